/*
 * Binds a CategoriesHolder's label layout to the view with id layout_categories, and clears the
 * field on unbind.
 */
package cz.alrenex.androidskeleton.ui.adapter.onboarding;

import android.view.View;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

public class CategoriesModel$CategoriesHolder$$ViewBinder<T extends CategoriesModel.CategoriesHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Fails, naming the field, if the view is absent; castView then converts it to the field's
        // type.
        view = finder.findRequiredView(source, R.id.layout_categories, "field 'mLayoutCategories'");
        target.mLayoutCategories = finder.castView(view, R.id.layout_categories, "field 'mLayoutCategories'");
    }

    @Override
    public void unbind(final T target) {
        target.mLayoutCategories = null;
    }
}
