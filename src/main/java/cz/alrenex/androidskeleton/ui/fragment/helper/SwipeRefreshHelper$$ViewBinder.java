/*
 * Finds the swipe-refresh layout in the bound view and stores it in mSwipeRefresh; unbind clears
 * that field again.
 */
package cz.alrenex.androidskeleton.ui.fragment.helper;

import android.view.View;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

// Generated code from Butter Knife. Do not modify!
public class SwipeRefreshHelper$$ViewBinder<T extends SwipeRefreshHelper> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, if the view has no such id.
    view = finder.findRequiredView(source, R.id.layout_swipe_refresh, "field 'mSwipeRefresh'");
    target.mSwipeRefresh = finder.castView(view, R.id.layout_swipe_refresh, "field 'mSwipeRefresh'");
  }

  @Override public void unbind(T target) {
    target.mSwipeRefresh = null;
  }
}
