/*
 * Binds OnboardingActivity's four view fields to views found by id in source and wires the skip
 * button's click to goToApp; unbind clears the same fields. The description strings are what the
 * finder reports when a required view is missing or is not of the field's type.
 */
package cz.alrenex.androidskeleton.ui.activity;

import android.view.View;

import com.tapmedia.tapito.R;

public class OnboardingActivity$$ViewBinder<T extends cz.alrenex.androidskeleton.ui.activity.OnboardingActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        target.mStatusBarStub = (View) finder.findRequiredView(source, R.id.space_status_bar, "field 'mStatusBarStub'");
        target.mPagerLayout = (com.ifttt.sparklemotion.SparkleViewPagerLayout) finder.castView((View) finder.findRequiredView(source, R.id.view_pager_layout, "field 'mPagerLayout'"), R.id.view_pager_layout, "field 'mPagerLayout'");
        target.mViewPager = (android.support.v4.view.ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.view_pager_inside, "field 'mViewPager'"), R.id.view_pager_inside, "field 'mViewPager'");
        View view;
        // One lookup serves both the mBtnSkip field and the click listener, which is why the
        // description names both.
        view = (View) finder.findRequiredView(source, R.id.btn_skip, "field 'mBtnSkip' and method 'goToApp'");
        target.mBtnSkip = (android.widget.Button) finder.castView(view, R.id.btn_skip, "field 'mBtnSkip'");
        // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the
        // main thread, so a double tap does not run goToApp twice.
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View v
                    ) {
                        target.goToApp();
                    }
                });
    }

    @Override
    public void unbind(T target) {
        // Clears each reference that bind wrote, the same four fields.
        target.mStatusBarStub = null;
        target.mPagerLayout = null;
        target.mViewPager = null;
        target.mBtnSkip = null;
    }
}
