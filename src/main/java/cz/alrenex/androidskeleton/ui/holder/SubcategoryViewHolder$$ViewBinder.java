/*
 * Binds the name, section title, info text, follow checkbox and item container of a subcategory
 * row to the holder, and clears them on unbind. Every id must be present in the layout.
 */
package cz.alrenex.androidskeleton.ui.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

public class SubcategoryViewHolder$$ViewBinder<T extends SubcategoryViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_name, "field 'mTxtName'");
    target.mTxtName = finder.castView(view, R.id.txt_name, "field 'mTxtName'");
    view = finder.findRequiredView(source, R.id.txt_subcategories_title, "field 'mTxtTitle'");
    target.mTxtTitle = finder.castView(view, R.id.txt_subcategories_title, "field 'mTxtTitle'");
    view = finder.findRequiredView(source, R.id.txt_info, "field 'mTxtInfo'");
    target.mTxtInfo = finder.castView(view, R.id.txt_info, "field 'mTxtInfo'");
    // This checkbox id differs from the source row's checkbox_source_follow, so the two layouts
    // cannot stand in for each other.
    view = finder.findRequiredView(source, R.id.check_follow, "field 'mCheckFollow'");
    target.mCheckFollow = finder.castView(view, R.id.check_follow, "field 'mCheckFollow'");
    view = finder.findRequiredView(source, R.id.layout_item, "field 'mContainer'");
    // No cast is needed because mContainer is a plain View.
    target.mContainer = view;
  }

  @Override public void unbind(T target) {
    target.mTxtName = null;
    target.mTxtTitle = null;
    target.mTxtInfo = null;
    target.mCheckFollow = null;
    target.mContainer = null;
  }
}
