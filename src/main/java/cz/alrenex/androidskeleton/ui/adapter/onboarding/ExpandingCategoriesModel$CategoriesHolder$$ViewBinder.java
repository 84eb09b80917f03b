/*
 * Looks up the categories container in a bound view, casts it to AnimatingLabelContainer and
 * stores it on the holder. Unbind clears that reference again.
 */
package cz.alrenex.androidskeleton.ui.adapter.onboarding;

import android.view.View;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.ui.view.AnimatingLabelContainer;

public class ExpandingCategoriesModel$CategoriesHolder$$ViewBinder<T extends ExpandingCategoriesModel.CategoriesHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field description is what ButterKnife reports if the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.layout_categories, "field 'mLayoutCategories'");
    target.mLayoutCategories = finder.<AnimatingLabelContainer>castView(view, R.id.layout_categories, "field 'mLayoutCategories'");
  }

  @Override
  public void unbind(T target) {
    target.mLayoutCategories = null;
  }
}
