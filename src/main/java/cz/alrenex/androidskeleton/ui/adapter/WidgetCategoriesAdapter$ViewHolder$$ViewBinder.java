/*
 * Wires a WidgetCategoriesAdapter row for ButterKnife: bind finds the required txt_title and
 * chck_simple views and casts them into mTitle and mCheckFollow, failing when either is missing,
 * and unbind nulls both fields.
 */
package cz.alrenex.androidskeleton.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

public class WidgetCategoriesAdapter$ViewHolder$$ViewBinder<T extends WidgetCategoriesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.txt_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.chck_simple, "field 'mCheckFollow'");
    target.mCheckFollow = finder.castView(view, R.id.chck_simple, "field 'mCheckFollow'");
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mCheckFollow = null;
  }
}
