/*
 * Binds MainNavigationActivity's drawer layout and navigation view, and clears them again. bind
 * looks up each required view by id and casts it into the target's field, and unbind sets both
 * fields to null.
 */
package cz.alrenex.androidskeleton.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

public class MainNavigationActivity$$ViewBinder<T extends MainNavigationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, when the layout has no view with this id.
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.nav_view, "field 'mNavigationView'");
    target.mNavigationView = finder.castView(view, R.id.nav_view, "field 'mNavigationView'");
  }

  @Override
  public void unbind(final T target) {
    target.mDrawerLayout = null;
    target.mNavigationView = null;
  }
}
