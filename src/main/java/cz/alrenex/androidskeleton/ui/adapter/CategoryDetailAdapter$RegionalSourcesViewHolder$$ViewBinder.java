/*
 * Binds and releases the two views of CategoryDetailAdapter's regional sources row: the horizontal
 * list and its header text. bind requires both ids in the row and casts each view to its field's
 * type, and unbind sets both fields back to null.
 */
package cz.alrenex.androidskeleton.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

public class CategoryDetailAdapter$RegionalSourcesViewHolder$$ViewBinder<T extends CategoryDetailAdapter.RegionalSourcesViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_regional_sources, "field 'mRecyclerviewRegionals'");
    target.mRecyclerviewRegionals = finder.castView(view, R.id.list_regional_sources, "field 'mRecyclerviewRegionals'");
    view = finder.findRequiredView(source, R.id.txt_region_header, "field 'txtRegionHeader'");
    target.txtRegionHeader = finder.castView(view, R.id.txt_region_header, "field 'txtRegionHeader'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerviewRegionals = null;
    target.txtRegionHeader = null;
  }
}
