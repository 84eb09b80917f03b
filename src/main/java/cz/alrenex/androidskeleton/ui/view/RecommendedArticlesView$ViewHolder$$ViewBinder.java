/*
 * Binds a RecommendedArticlesView.ViewHolder's image field to img_main_image and its two text
 * fields to txt_article_name and txt_category, looking each up in the given source, and nulls all
 * three fields on unbind.
 */
package cz.alrenex.androidskeleton.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

public class RecommendedArticlesView$ViewHolder$$ViewBinder<T extends cz.alrenex.androidskeleton.ui.view.RecommendedArticlesView.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_main_image, "field 'mMainImage'");
    // castView converts the found view to the field's type and uses the field description in the
    // error if the view has another type.
    target.mMainImage = finder.<ImageView>castView(view, R.id.img_main_image, "field 'mMainImage'");
    view = finder.findRequiredView(source, R.id.txt_article_name, "field 'mName'");
    target.mName = finder.<TextView>castView(view, R.id.txt_article_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.txt_category, "field 'mCategory'");
    target.mCategory = finder.<TextView>castView(view, R.id.txt_category, "field 'mCategory'");
  }

  /**
   * After unbind the holder's fields are null, so bindArticle cannot run until the holder is bound
   * again.
   */
  @Override public void unbind(T target) {
    target.mMainImage = null;
    target.mName = null;
    target.mCategory = null;
  }
}
