/*
 * Looks up the category row's five views through the ButterKnife finder and stores them on a
 * CategoryViewHolder, casting all but the container to their field types; unbind nulls the same
 * fields. Every lookup is required, so a layout lacking any of these ids fails at bind time. No
 * click listeners are wired here.
 */
package cz.alrenex.androidskeleton.ui.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

public class CategoryViewHolder$$ViewBinder<T extends CategoryViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_name, "field 'mTxtName'");
    target.mTxtName = finder.castView(view, R.id.txt_name, "field 'mTxtName'");
    view = finder.findRequiredView(source, R.id.txt_categories_title, "field 'mTxtTitle'");
    target.mTxtTitle = finder.castView(view, R.id.txt_categories_title, "field 'mTxtTitle'");
    view = finder.findRequiredView(source, R.id.check_follow, "field 'mCheckFollow'");
    target.mCheckFollow = finder.castView(view, R.id.check_follow, "field 'mCheckFollow'");
    view = finder.findRequiredView(source, R.id.img_category, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.img_category, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.layout_item, "field 'mContainer'");
    target.mContainer = view;
  }

  @Override public void unbind(T target) {
    target.mTxtName = null;
    target.mTxtTitle = null;
    target.mCheckFollow = null;
    target.mImage = null;
    target.mContainer = null;
  }
}
