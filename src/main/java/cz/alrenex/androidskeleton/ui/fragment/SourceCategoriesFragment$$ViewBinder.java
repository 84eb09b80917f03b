/*
 * ButterKnife view binder for SourceCategoriesFragment: bind finds the required list view and
 * casts it into mRecyclerView, stores the required progress view uncast in mEmpty, and unbind
 * nulls both fields.
 */
package cz.alrenex.androidskeleton.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

public class SourceCategoriesFragment$$ViewBinder<T extends SourceCategoriesFragment>
        implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, android.R.id.list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, android.R.id.progress, "field 'mEmpty'");
    target.mEmpty = view;
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.mEmpty = null;
  }
}
