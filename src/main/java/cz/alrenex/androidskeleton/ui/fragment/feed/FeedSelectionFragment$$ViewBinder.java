/*
 * Copies views out of the fragment's inflated layout into its public fields, and clears them again
 * later. bind looks up each view by resource id with findRequiredView, which fails with the quoted
 * field name if the id is missing, and then casts the view to the field's type. unbind sets the
 * same fields back to null, so no view stays referenced after teardown.
 */
package cz.alrenex.androidskeleton.ui.fragment.feed;

import android.view.View;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

public class FeedSelectionFragment$$ViewBinder<T extends FeedSelectionFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
        target.mTabLayout = finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
        view = finder.findRequiredView(source, R.id.app_bar, "field 'mAppBarLayout'");
        target.mAppBarLayout = finder.castView(view, R.id.app_bar, "field 'mAppBarLayout'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        // The progress view is stored as a plain View, so no cast is needed.
        view = finder.findRequiredView(source, android.R.id.progress, "field 'mProgress'");
        target.mProgress = view;
        view = finder.findRequiredView(source, R.id.coordinator_layout, "field 'mContent'");
        target.mContent = finder.castView(view, R.id.coordinator_layout, "field 'mContent'");
        view = finder.findRequiredView(source, R.id.tutorial_feed, "field 'mTutorial'");
        target.mTutorial = finder.castView(view, R.id.tutorial_feed, "field 'mTutorial'");
    }

    /**
     * Clears exactly the seven fields that bind assigns.
     */
    @Override public void unbind(T target) {
        target.mViewPager = null;
        target.mTabLayout = null;
        target.mAppBarLayout = null;
        target.mToolbar = null;
        target.mProgress = null;
        target.mContent = null;
        target.mTutorial = null;
    }
}
