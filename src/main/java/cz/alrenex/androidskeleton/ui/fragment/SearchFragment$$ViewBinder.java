/*
 * Fills SearchFragment's toolbar and search box fields by view id. unbind sets both fields back to
 * null, so the fragment stops holding the views.
 */
package cz.alrenex.androidskeleton.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

public class SearchFragment$$ViewBinder<T extends SearchFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout; the string names the field
    // in that error.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.edit_search, "field 'mEditSearch'");
    target.mEditSearch = finder.castView(view, R.id.edit_search, "field 'mEditSearch'");
  }

  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.mEditSearch = null;
  }
}
