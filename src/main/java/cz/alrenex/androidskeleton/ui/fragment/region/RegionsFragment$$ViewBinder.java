/*
 * Binds the four views of RegionsFragment from a layout source. Each view is looked up by resource
 * id as a required view and cast to its field's type, and unbind sets the same four fields back to
 * null.
 */
package cz.alrenex.androidskeleton.ui.fragment.region;

import android.view.View;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

public class RegionsFragment$$ViewBinder<T extends RegionsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.spinner_country, "field 'mSpinnerCountry'");
    target.mSpinnerCountry = finder.castView(view, R.id.spinner_country, "field 'mSpinnerCountry'");
    view = finder.findRequiredView(source, R.id.toolbar_frame, "field 'mToolbarFrame'");
    target.mToolbarFrame = finder.castView(view, R.id.toolbar_frame, "field 'mToolbarFrame'");
    // The list comes from the platform id android.R.id.list, not from an id in the app's R class.
    view = finder.findRequiredView(source, android.R.id.list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, android.R.id.list, "field 'mRecyclerView'");
  }

  /**
   * Clearing the fields means the fragment keeps no references to views from a torn-down layout.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mSpinnerCountry = null;
    target.mToolbarFrame = null;
    target.mRecyclerView = null;
  }
}
