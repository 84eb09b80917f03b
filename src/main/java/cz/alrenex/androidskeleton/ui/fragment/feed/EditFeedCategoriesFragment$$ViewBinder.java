/*
 * Copies the fragment's three views out of the inflated layout into its fields. findRequiredView
 * fails with the quoted field name when an id is missing, and castView checks the view's type. The
 * progress view is stored as a plain View, so it is not cast.
 */
package cz.alrenex.androidskeleton.ui.fragment.feed;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

public class EditFeedCategoriesFragment$$ViewBinder<T extends cz.alrenex.androidskeleton.ui.fragment.feed.EditFeedCategoriesFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The list, refresh layout and progress views are looked up in that order, each by its id within
   * source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.list, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, android.R.id.list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.layout_swipe_refresh, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.layout_swipe_refresh, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, android.R.id.progress, "field 'mProgress'");
    target.mProgress = view;
  }

  /**
   * Drops all three references so the fragment no longer holds the old views.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.mProgress = null;
  }
}
