/*
 * Copies the card layout's child views into an ArticleCardView's public fields and undoes that
 * again. bind looks up each id in the source through the Finder and casts it to the field's type.
 * It also hangs the save click handler on img_saved. unbind sets the same fields back to null.
 * ArticleCardView.initView runs the binding right after inflating view_article_card, so the ids
 * exist by the time they are looked up.
 */
package cz.alrenex.androidskeleton.ui.view;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.makeramen.roundedimageview.RoundedImageView;
import com.tapmedia.tapito.R;

// Generated code from Butter Knife. Do not modify!
public class ArticleCardView$$ViewBinder<T extends ArticleCardView> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup except txt_articles_title goes through findRequiredView, so a missing id stops
   * binding at once. The quoted description names the field in the resulting error. The fields are
   * assigned in source order.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Kept as a local so the img_saved view found once can both fill mImgSaved and receive the
    // click listener below.
    View view;
    target.mContent = (View) finder.findRequiredView(source, R.id.layout_content, "field 'mContent'");
    target.mImgArticle = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_main_image, "field 'mImgArticle'"), R.id.img_main_image, "field 'mImgArticle'");
    target.mTxtArticleName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_article_name, "field 'mTxtArticleName'"), R.id.txt_article_name, "field 'mTxtArticleName'");
    target.mTxtArticleText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_article_text, "field 'mTxtArticleText'"), R.id.txt_article_text, "field 'mTxtArticleText'");
    target.mTxtCategory = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_category_name, "field 'mTxtCategory'"), R.id.txt_category_name, "field 'mTxtCategory'");
    target.mTxtSourceName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_source_name, "field 'mTxtSourceName'"), R.id.txt_source_name, "field 'mTxtSourceName'");
    target.mTxtPostedAt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_posted_at, "field 'mTxtPostedAt'"), R.id.txt_posted_at, "field 'mTxtPostedAt'");
    target.mImgSeen = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_seen, "field 'mImgSeen'"), R.id.img_seen, "field 'mImgSeen'");
    target.mImgSource = (RoundedImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_source, "field 'mImgSource'"), R.id.img_source, "field 'mImgSource'");
    // Only this id is looked up with findOptionalView and no description, so a layout without
    // txt_articles_title is accepted and mTxtTitle stays null there.
    target.mTxtTitle = (TextView) finder.castView((View) finder.findOptionalView(source, R.id.txt_articles_title, null), R.id.txt_articles_title, "field 'mTxtTitle'");
    target.mBtnKebab = (ImageButton) finder.castView((View) finder.findRequiredView(source, R.id.btn_feed_kebab, "field 'mBtnKebab'"), R.id.btn_feed_kebab, "field 'mBtnKebab'");
    target.mImgPlaceholder = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_placeholder, "field 'mImgPlaceholder'"), R.id.img_placeholder, "field 'mImgPlaceholder'");
    target.mImageContainer = (View) finder.findRequiredView(source, R.id.layout_img_container, "field 'mImageContainer'");
    target.mLayoutYoutubePlay = (View) finder.findRequiredView(source, R.id.layout_youtube_play, "field 'mLayoutYoutubePlay'");
    target.mBgYoutubePlay = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.bg_youtube_play, "field 'mBgYoutubePlay'"), R.id.bg_youtube_play, "field 'mBgYoutubePlay'");
    target.mLayoutCard = (CardView) finder.castView((View) finder.findRequiredView(source, R.id.layout_card, "field 'mLayoutCard'"), R.id.layout_card, "field 'mLayoutCard'");
    // The description names both the field and the click method, so an error for a missing
    // img_saved points at both bindings that need it.
    view = (View) finder.findRequiredView(source, R.id.img_saved, "field 'mImgSaved' and method 'onSaveClicked'");
    target.mImgSaved = (ImageView) finder.castView(view, R.id.img_saved, "field 'mImgSaved'");
    // Butter Knife's DebouncingOnClickListener drops further clicks that arrive before it
    // re-enables itself, so a quick double tap calls onSaveClicked once instead of toggling the
    // saved state twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onSaveClicked();
      }
    });
  }

  /**
   * Clears each field that bind assigned, mTxtTitle included. The click listener set on img_saved
   * is not touched here. ArticleCardView methods that read these fields need bind to run again
   * after this.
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
    target.mLayoutCard = null;
    target.mImgSaved = null;
  }
}
