/*
 * Binds CategoriesFragment's list and progress views by platform ids. The list is cast to its
 * field type, the progress view is stored as a plain View without a cast, and unbind nulls both
 * fields.
 */
package cz.alrenex.androidskeleton.ui.fragment.sources;

import android.view.View;

import butterknife.ButterKnife;

public class CategoriesFragment$$ViewBinder<T extends CategoriesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, android.R.id.list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, android.R.id.progress, "field 'mProgress'");
    target.mProgress = view;
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mProgress = null;
  }
}
