/*
 * Binds a CategoryHolder's name text view and pin button to the views with ids txt_category_name
 * and btn_pin, and clears both on unbind.
 */
package cz.alrenex.androidskeleton.ui.adapter.onboarding;

import android.view.View;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

public class CategoryModel$CategoryHolder$$ViewBinder<T extends CategoryModel.CategoryHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup fails, naming the field, if its view is absent.
        view = finder.findRequiredView(source, R.id.txt_category_name, "field 'mTxtCategory'");
        target.mTxtCategory = finder.castView(view, R.id.txt_category_name, "field 'mTxtCategory'");
        view = finder.findRequiredView(source, R.id.btn_pin, "field 'mBtnPin'");
        target.mBtnPin = finder.castView(view, R.id.btn_pin, "field 'mBtnPin'");
    }

    @Override
    public void unbind(final T target) {
        // Nulling the fields drops the holder's references to the views.
        target.mTxtCategory = null;
        target.mBtnPin = null;
    }
}
