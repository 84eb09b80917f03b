/*
 * Binds the helper's list, empty and progress views to the platform ids android.R.id.list, empty
 * and progress, so any layout using those standard ids works. bind fails if one of them is
 * missing, and unbind nulls all three fields.
 */
package cz.alrenex.androidskeleton.ui.fragment.helper;

import android.view.View;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class RecyclerViewHelper$$ViewBinder<T extends RecyclerViewHelper> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, android.R.id.list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, android.R.id.empty, "field 'mEmpty'");
    target.mEmpty = finder.castView(view, android.R.id.empty, "field 'mEmpty'");
    view = finder.findRequiredView(source, android.R.id.progress, "field 'mProgressView'");
    target.mProgressView = finder.castView(view, android.R.id.progress, "field 'mProgressView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mEmpty = null;
    target.mProgressView = null;
  }
}
