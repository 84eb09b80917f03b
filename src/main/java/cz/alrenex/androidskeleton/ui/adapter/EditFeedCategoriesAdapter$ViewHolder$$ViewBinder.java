/*
 * Looks up the four views of a category row by resource id and stores them in the holder's public
 * fields. unbind clears those same fields. If an id is missing from the layout, findRequiredView
 * fails with a message that names the field in quotes, and castView does the same for a view of
 * the wrong class.
 */
package cz.alrenex.androidskeleton.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

public class EditFeedCategoriesAdapter$ViewHolder$$ViewBinder<T extends EditFeedCategoriesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_name, "field 'mTxtName'");
    target.mTxtName = finder.<TextView>castView(view, R.id.txt_name, "field 'mTxtName'");
    view = finder.findRequiredView(source, R.id.txt_type_name, "field 'mTxtTypeName'");
    target.mTxtTypeName = finder.<TextView>castView(view, R.id.txt_type_name, "field 'mTxtTypeName'");
    view = finder.findRequiredView(source, R.id.btn_edit, "field 'mBtnEdit'");
    target.mBtnEdit = view;
    view = finder.findRequiredView(source, R.id.btn_reorder, "field 'mBtnReorder'");
    target.mBtnReorder = view;
  }

  /**
   * Nulls each field that bind set, so the holder no longer keeps the row's views.
   */
  @Override public void unbind(T target) {
    target.mTxtName = null;
    target.mTxtTypeName = null;
    target.mBtnEdit = null;
    target.mBtnReorder = null;
  }
}
