/*
 * Binds the sources row of CategoryDetailAdapter: the icon list and the info text are found by
 * required id and cast to their field types, and unbind drops both references by nulling them.
 */
package cz.alrenex.androidskeleton.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

public class CategoryDetailAdapter$SourcesViewHolder$$ViewBinder<T extends CategoryDetailAdapter.SourcesViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_sources, "field 'mRecyclerviewSources'");
    target.mRecyclerviewSources = finder.castView(view, R.id.list_sources, "field 'mRecyclerviewSources'");
    view = finder.findRequiredView(source, R.id.txt_info, "field 'mTxtInfo'");
    target.mTxtInfo = finder.castView(view, R.id.txt_info, "field 'mTxtInfo'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerviewSources = null;
    target.mTxtInfo = null;
  }
}
