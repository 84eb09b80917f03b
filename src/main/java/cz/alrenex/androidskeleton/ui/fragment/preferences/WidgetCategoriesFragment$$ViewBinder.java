/*
 * Connects the widget category layout to its fragment: bind looks up the title text view and the
 * save button in the source, stores the title in the target and sends debounced save clicks to
 * onSave; unbind clears only the title, since the button is never stored.
 */
package cz.alrenex.androidskeleton.ui.fragment.preferences;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tapmedia.tapito.R;

public class WidgetCategoriesFragment$$ViewBinder<T extends WidgetCategoriesFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.txt_title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.txt_title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.btn_save, "method 'onSave'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View clicked
            ) {
                target.onSave();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mTitle = null;
    }
}
