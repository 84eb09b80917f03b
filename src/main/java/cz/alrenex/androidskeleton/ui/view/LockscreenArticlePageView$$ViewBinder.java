/*
 * Connects seven views of a lock-screen article page to its fields. bind finds each required id
 * inside source, and for the five typed fields it casts the view to the field's type. unbind nulls
 * the same seven fields so the page no longer holds its views.
 */
package cz.alrenex.androidskeleton.ui.view;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

// Note: this class was generated code by ButterKnife
public class LockscreenArticlePageView$$ViewBinder<T extends LockscreenArticlePageView>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each line nests the required lookup inside the cast. A missing id or a view of the wrong
        // type fails with a message naming the field.
        target.mTxtArticleName = finder.castView(finder.findRequiredView(source, R.id.txt_article_name, "field 'mTxtArticleName'"), R.id.txt_article_name, "field 'mTxtArticleName'");
        target.mArticleImage = finder.castView(finder.findRequiredView(source, R.id.img_article, "field 'mArticleImage'"), R.id.img_article, "field 'mArticleImage'");
        target.mTxtCategory = finder.castView(finder.findRequiredView(source, R.id.txt_category, "field 'mTxtCategory'"), R.id.txt_category, "field 'mTxtCategory'");
        target.mTxtArticleDate = finder.castView(finder.findRequiredView(source, R.id.txt_article_date, "field 'mTxtArticleDate'"), R.id.txt_article_date, "field 'mTxtArticleDate'");
        target.mLayoutArticleTexts = finder.castView(finder.findRequiredView(source, R.id.layout_article_texts, "field 'mLayoutArticleTexts'"), R.id.layout_article_texts, "field 'mLayoutArticleTexts'");
        // No cast here, because both shadow fields take the plain View.
        target.mTopShadow = finder.findRequiredView(source, R.id.top_shadow, "field 'mTopShadow'");
        target.mBottomShadow = finder.findRequiredView(source, R.id.bottom_shadow, "field 'mBottomShadow'");
    }

    @Override public void unbind(T target) {
        target.mTxtArticleName = null;
        target.mArticleImage = null;
        target.mTxtCategory = null;
        target.mTxtArticleDate = null;
        target.mLayoutArticleTexts = null;
        target.mTopShadow = null;
        target.mBottomShadow = null;
    }
}
