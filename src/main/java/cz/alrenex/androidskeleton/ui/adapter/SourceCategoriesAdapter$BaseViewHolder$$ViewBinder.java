/*
 * Wires the name text view of a SourceCategoriesAdapter holder for ButterKnife: bind finds the
 * required view with id txt_category, failing when it is missing, and casts it into mTxtName,
 * while unbind sets that field back to null.
 */
package cz.alrenex.androidskeleton.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

public class SourceCategoriesAdapter$BaseViewHolder$$ViewBinder<T extends SourceCategoriesAdapter.BaseViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_category, "field 'mTxtName'");
    target.mTxtName = finder.castView(view, R.id.txt_category, "field 'mTxtName'");
  }

  @Override public void unbind(T target) {
    target.mTxtName = null;
  }
}
