/*
 * Connects FeedFragment to its layout. bind looks up the required new-content button, stores it in
 * the fragment and attaches a click handler. unbind clears the field again.
 */
package cz.alrenex.androidskeleton.ui.fragment.feed;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cz.alrenex.androidskeleton.tracking.GoogleAnalyticsHelper;
import com.tapmedia.tapito.R;

public class FeedFragment$$ViewBinder<T extends FeedFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btn_new_content, "field 'btnNewContent' and method 'onNewContentClicked'");
        target.btnNewContent = finder.castView(view, R.id.btn_new_content, "field 'btnNewContent'");
        // A click refreshes the feed through the presenter, shows the swipe-refresh spinner, hides
        // this button and sends an analytics event. DebouncingOnClickListener drops rapid repeated
        // clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
              target.getPresenter().refreshFeed();
              target.setRefreshing2(true);
              target.btnNewContent.setVisibility(View.GONE);
              GoogleAnalyticsHelper.sendEvent("General", "Nove clanky - button click");
            }
        });
    }

    @Override public void unbind(T target) {
        target.btnNewContent = null;
    }
}
