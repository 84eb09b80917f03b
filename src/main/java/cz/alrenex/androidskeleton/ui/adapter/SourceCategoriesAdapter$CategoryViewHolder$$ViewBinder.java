/*
 * Extends the base binder for category rows: bind lets the superclass fill mTxtName first, then
 * stores the required btn_expand view, uncast, in mBtnExpand; unbind clears the base field and
 * then the button.
 */
package cz.alrenex.androidskeleton.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

public class SourceCategoriesAdapter$CategoryViewHolder$$ViewBinder<T extends SourceCategoriesAdapter.CategoryViewHolder> extends SourceCategoriesAdapter$BaseViewHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.btn_expand, "field 'mBtnExpand'");
    target.mBtnExpand = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mBtnExpand = null;
  }
}
