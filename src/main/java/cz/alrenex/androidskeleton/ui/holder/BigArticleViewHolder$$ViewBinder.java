/*
 * Binds the big article card's views into a BigArticleViewHolder and clears them again. bind looks
 * up each id in the inflated source through the ButterKnife finder, casts it to the field's type
 * and stores it on the target; unbind nulls the same eighteen fields. bind also wires the bookmark
 * image's click, which flips the article's saved flag, so the holder's article and
 * menuClickListener must be set before the first tap.
 */
package cz.alrenex.androidskeleton.ui.holder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tapmedia.tapito.R;

public class BigArticleViewHolder$$ViewBinder<T extends BigArticleViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is missing from the layout;
    // plain View fields like this one need no castView.
    view = finder.findRequiredView(source, R.id.layout_content, "field 'mContent'");
    target.mContent = view;
    view = finder.findRequiredView(source, R.id.img_main_image, "field 'mImgArticle'");
    target.mImgArticle = finder.castView(view, R.id.img_main_image, "field 'mImgArticle'");
    view = finder.findRequiredView(source, R.id.txt_article_name, "field 'mTxtArticleName'");
    target.mTxtArticleName = finder.castView(view, R.id.txt_article_name, "field 'mTxtArticleName'");
    view = finder.findRequiredView(source, R.id.txt_article_text, "field 'mTxtArticleText'");
    target.mTxtArticleText = finder.castView(view, R.id.txt_article_text, "field 'mTxtArticleText'");
    view = finder.findRequiredView(source, R.id.txt_category_name, "field 'mTxtCategory'");
    target.mTxtCategory = finder.castView(view, R.id.txt_category_name, "field 'mTxtCategory'");
    view = finder.findRequiredView(source, R.id.txt_source_name, "field 'mTxtSourceName'");
    target.mTxtSourceName = finder.castView(view, R.id.txt_source_name, "field 'mTxtSourceName'");
    view = finder.findRequiredView(source, R.id.txt_posted_at, "field 'mTxtPostedAt'");
    target.mTxtPostedAt = finder.castView(view, R.id.txt_posted_at, "field 'mTxtPostedAt'");
    view = finder.findRequiredView(source, R.id.img_seen, "field 'mImgSeen'");
    target.mImgSeen = finder.castView(view, R.id.img_seen, "field 'mImgSeen'");
    view = finder.findRequiredView(source, R.id.img_source, "field 'mImgSource'");
    target.mImgSource = finder.castView(view, R.id.img_source, "field 'mImgSource'");
    // txt_articles_title may be absent from the layout, so it is fetched with findOptionalView and
    // mTxtTitle can end up null.
    view = finder.findOptionalView(source, R.id.txt_articles_title, null);
    target.mTxtTitle = finder.castView(view, R.id.txt_articles_title, "field 'mTxtTitle'");
    view = finder.findRequiredView(source, R.id.btn_feed_kebab, "field 'mBtnKebab'");
    target.mBtnKebab = finder.castView(view, R.id.btn_feed_kebab, "field 'mBtnKebab'");
    view = finder.findRequiredView(source, R.id.img_placeholder, "field 'mImgPlaceholder'");
    target.mImgPlaceholder = finder.castView(view, R.id.img_placeholder, "field 'mImgPlaceholder'");
    view = finder.findRequiredView(source, R.id.layout_img_container, "field 'mImageContainer'");
    target.mImageContainer = view;
    view = finder.findRequiredView(source, R.id.layout_youtube_play, "field 'mLayoutYoutubePlay'");
    target.mLayoutYoutubePlay = view;
    view = finder.findRequiredView(source, R.id.bg_youtube_play, "field 'mBgYoutubePlay'");
    target.mBgYoutubePlay = finder.castView(view, R.id.bg_youtube_play, "field 'mBgYoutubePlay'");
    // Same optional lookup; showArticle checks mLayoutText for null before changing its width.
    view = finder.findOptionalView(source, R.id.layout_text, null);
    target.mLayoutText = view;
    view = finder.findRequiredView(source, R.id.layout_source_texts, "field 'mLayoutSourceTexts'");
    target.mLayoutSourceTexts = finder.castView(view, R.id.layout_source_texts, "field 'mLayoutSourceTexts'");
    // The description names both the field and the click handler because this one view carries
    // both.
    view = finder.findRequiredView(source, R.id.img_saved, "field 'mImgSaved' and method 'onSaveClicked'");
    target.mImgSaved = finder.castView(view, R.id.img_saved, "field 'mImgSaved'");
    // DebouncingOnClickListener ignores a repeat tap that arrives before the current one has been
    // handled, so a quick double tap cannot toggle the bookmark twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The listener receives the new state, the negation of the current flag, before the model
        // changes; an unsaved article reports true and then becomes saved.
        target.menuClickListener.onArticleChecked(target.article, !target.article.isSaved());
        target.article.setSaved(!target.article.isSaved());
        // Must follow setSaved because refreshBookmarkIcon picks the icon from the updated flag.
        target.refreshBookmarkIcon();
      }
    });
  }

  /**
   * Nulls every field set in bind so the holder stops referencing the views.
   */
  @Override public void unbind(T target) {
    target.mContent = null;
    target.mImgArticle = null;
    target.mTxtArticleName = null;
    target.mTxtArticleText = null;
    target.mTxtCategory = null;
    target.mTxtSourceName = null;
    target.mTxtPostedAt = null;
    target.mImgSeen = null;
    target.mImgSource = null;
    target.mTxtTitle = null;
    target.mBtnKebab = null;
    target.mImgPlaceholder = null;
    target.mImageContainer = null;
    target.mLayoutYoutubePlay = null;
    target.mBgYoutubePlay = null;
    target.mLayoutText = null;
    target.mLayoutSourceTexts = null;
    target.mImgSaved = null;
  }
}
