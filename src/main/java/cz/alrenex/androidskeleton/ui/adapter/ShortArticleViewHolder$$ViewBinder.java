/*
 * Connects the views of a short article tile to the holder's fields. bind looks up each required
 * view by its id in the source, casts it and stores it in the matching field. unbind sets all four
 * fields back to null so the holder drops its views.
 */
package cz.alrenex.androidskeleton.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

public class ShortArticleViewHolder$$ViewBinder<T extends ShortArticleViewHolder>
    implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup gives the field name for the error raised when the view is missing from the
   * layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_article_name, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.txt_article_name, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.txt_article_source, "field 'mSource'");
    target.mSource = finder.castView(view, R.id.txt_article_source, "field 'mSource'");
    view = finder.findRequiredView(source, R.id.img_main_image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.img_main_image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.img_placeholder, "field 'mImgPlaceholder'");
    target.mImgPlaceholder = finder.castView(view, R.id.img_placeholder, "field 'mImgPlaceholder'");
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mSource = null;
    target.mImage = null;
    target.mImgPlaceholder = null;
  }
}
