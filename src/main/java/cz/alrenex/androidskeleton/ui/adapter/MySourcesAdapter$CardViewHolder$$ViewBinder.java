/*
 * Connects a CardViewHolder to btn_add_source, the same button id the phone holder uses, because
 * both inflate item_add_source. bind finds that view in the source and stores it in mBtn as a
 * TextDrawableButton, and unbind sets mBtn back to null.
 */
package cz.alrenex.androidskeleton.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.ui.view.TextDrawableButton;

public class MySourcesAdapter$CardViewHolder$$ViewBinder<T extends cz.alrenex.androidskeleton.ui.adapter.MySourcesAdapter.CardViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btn_add_source, "field \'mBtn\'");
        target.mBtn = (TextDrawableButton) finder.castView(view, R.id.btn_add_source, "field \'mBtn\'");
    }

    @Override public void unbind(T target) {
        target.mBtn = null;
    }
}
