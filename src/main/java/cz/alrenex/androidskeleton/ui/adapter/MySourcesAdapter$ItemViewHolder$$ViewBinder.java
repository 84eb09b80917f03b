/*
 * Fills the four views of an ItemViewHolder, the phone row for one source. The title text,
 * category text, follow checkbox and edit button are each found by id in the source and cast to
 * their widget type. unbind nulls the same four fields, so a released holder keeps no views.
 */
package cz.alrenex.androidskeleton.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

public class MySourcesAdapter$ItemViewHolder$$ViewBinder<T extends cz.alrenex.androidskeleton.ui.adapter.MySourcesAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.txt_title, "field \'mTitle\'");
        target.mTitle = (TextView) finder.castView(view, R.id.txt_title, "field \'mTitle\'");
        view = finder.findRequiredView(source, R.id.txt_category, "field \'mCategory\'");
        target.mCategory = (TextView) finder.castView(view, R.id.txt_category, "field \'mCategory\'");
        // check_follow must be present in the row layout even though MySourcesAdapter hides it on
        // phones, because findRequiredView does not accept a missing view.
        view = finder.findRequiredView(source, R.id.check_follow, "field \'mCheckFollow\'");
        target.mCheckFollow = (CheckBox) finder.castView(view, R.id.check_follow, "field \'mCheckFollow\'");
        view = finder.findRequiredView(source, R.id.btn_edit, "field \'mBtnEdit\'");
        target.mBtnEdit = (ImageButton) finder.castView(view, R.id.btn_edit, "field \'mBtnEdit\'");
    }

    @Override public void unbind(T target) {
        target.mTitle = null;
        target.mCategory = null;
        target.mCheckFollow = null;
        target.mBtnEdit = null;
    }
}
