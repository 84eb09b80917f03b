/*
 * Binds the four views of an ArticleShortView's layout to its public fields by id, and clears them
 * again in unbind.
 */
package cz.alrenex.androidskeleton.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

// Generated code from Butter Knife. Do not modify!
public class ArticleShortView$$ViewBinder<T extends ArticleShortView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is not found in source.
    // castView then converts the view to the field's type.
    view = finder.findRequiredView(source, R.id.img_main_image, "field 'mMainImage'");
    target.mMainImage = finder.castView(view, R.id.img_main_image, "field 'mMainImage'");
    view = finder.findRequiredView(source, R.id.txt_article_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.txt_article_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.txt_article_source, "field 'mSource'");
    target.mSource = finder.castView(view, R.id.txt_article_source, "field 'mSource'");
    view = finder.findRequiredView(source, R.id.img_placeholder, "field 'mImgPlaceholder'");
    target.mImgPlaceholder = finder.castView(view, R.id.img_placeholder, "field 'mImgPlaceholder'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields drops the target's references to the bound views after unbind.
    target.mMainImage = null;
    target.mName = null;
    target.mSource = null;
    target.mImgPlaceholder = null;
  }
}
