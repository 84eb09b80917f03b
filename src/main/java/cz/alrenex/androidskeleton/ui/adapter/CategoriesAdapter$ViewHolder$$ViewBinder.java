/*
 * Fills a CategoriesAdapter$ViewHolder's view fields from an inflated row and clears them again.
 * bind looks up each view by id through findRequiredView, which fails when the id is absent, and
 * castView casts the view to its field's type. unbind sets every field back to null so the holder
 * stops referencing its views.
 */
package cz.alrenex.androidskeleton.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

public class CategoriesAdapter$ViewHolder$$ViewBinder<T extends CategoriesAdapter$ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mContainer = view;
    view = finder.findRequiredView(source, R.id.img_category, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.img_category, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.img_icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.img_icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.txt_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.txt_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.checkbox_follow, "field 'mCheckPin'");
    target.mCheckPin = finder.castView(view, R.id.checkbox_follow, "field 'mCheckPin'");
  }

  @Override public void unbind(T target) {
    target.mContainer = null;
    target.mImage = null;
    target.mIcon = null;
    target.mTitle = null;
    target.mCheckPin = null;
  }
}
