/*
 * Connects a ButtonViewHolder to its add-source button. bind finds the view with id btn_add_source
 * in the given source and stores it in mBtn as a TextDrawableButton, and unbind sets mBtn back to
 * null so the holder keeps no view.
 */
package cz.alrenex.androidskeleton.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.ui.view.TextDrawableButton;

public class MySourcesAdapter$ButtonViewHolder$$ViewBinder<T extends cz.alrenex.androidskeleton.ui.adapter.MySourcesAdapter.ButtonViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btn_add_source, "field \'mBtn\'");
        target.mBtn = (TextDrawableButton) finder.castView(view, R.id.btn_add_source, "field \'mBtn\'");
    }

    @Override public void unbind(T target) {
        target.mBtn = null;
    }
}
