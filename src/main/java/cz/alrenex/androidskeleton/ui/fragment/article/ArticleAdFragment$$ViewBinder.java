/*
 * Connects ArticleAdFragment to its layout for ButterKnife. bind looks up each annotated view by
 * id, casts it and stores it in the fragment's public field, and wires the "see on web" button to
 * open the article's link in a custom tab. unbind clears those fields again. The id and field
 * pairs here must match the @Bind annotations in ArticleAdFragment.
 */
package cz.alrenex.androidskeleton.ui.fragment.article;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.utils.IntentUtils;

public class ArticleAdFragment$$ViewBinder<T extends ArticleAdFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the inflated layout; the description
    // string names the field in that error.
    view = finder.findRequiredView(source, R.id.view_scroll, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.view_scroll, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.txt_article_name, "field 'mTxtName'");
    target.mTxtName = finder.castView(view, R.id.txt_article_name, "field 'mTxtName'");
    view = finder.findRequiredView(source, R.id.txt_category, "field 'mTxtCategory'");
    target.mTxtCategory = finder.castView(view, R.id.txt_category, "field 'mTxtCategory'");
    view = finder.findRequiredView(source, R.id.txt_article_description, "field 'mTxtDescription'");
    target.mTxtDescription = finder.castView(view, R.id.txt_article_description, "field 'mTxtDescription'");
    view = finder.findRequiredView(source, R.id.txt_article_text, "field 'mTxtText'");
    target.mTxtText = finder.castView(view, R.id.txt_article_text, "field 'mTxtText'");
    view = finder.findRequiredView(source, R.id.img_gradient, "field 'mImgGradient'");
    target.mImgGradient = finder.castView(view, R.id.img_gradient, "field 'mImgGradient'");
    view = finder.findRequiredView(source, R.id.viewpager_gallery, "field 'mViewpagerGallery'");
    target.mViewpagerGallery = finder.castView(view, R.id.viewpager_gallery, "field 'mViewpagerGallery'");
    view = finder.findRequiredView(source, R.id.layout_gallery_dots, "field 'mGalleryDotsContainer'");
    target.mGalleryDotsContainer = finder.castView(view, R.id.layout_gallery_dots, "field 'mGalleryDotsContainer'");
    view = finder.findRequiredView(source, R.id.layout_gallery_container, "field 'mGalleryContainer'");
    target.mGalleryContainer = finder.castView(view, R.id.layout_gallery_container, "field 'mGalleryContainer'");
    // This button has no field; it is looked up only to receive the click listener.
    view = finder.findRequiredView(source, R.id.btn_see_on_web, "method 'onWebBtnClicked'");
    // DebouncingOnClickListener ignores a second tap that follows the first too quickly, so one
    // tap does not open the page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        // The article is read from the fragment's arguments at click time, not when the view is
        // bound.
        IntentUtils.openCustomTab(target.getActivity(), target.getArticle().getLink());
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the button's click listener stays attached to its
    // view.
    target.mScrollView = null;
    target.mTxtName = null;
    target.mTxtCategory = null;
    target.mTxtDescription = null;
    target.mTxtText = null;
    target.mImgGradient = null;
    target.mViewpagerGallery = null;
    target.mGalleryDotsContainer = null;
    target.mGalleryContainer = null;
  }
}
