/*
 * Copies the six views that SourcesFragment marks with @Bind out of an inflated hierarchy into its
 * public fields, and clears them again. bind runs one lookup-then-cast pair per field, and unbind
 * nulls the same six fields so the fragment stops holding those views.
 */
package cz.alrenex.androidskeleton.ui.fragment.sources;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.ui.view.OneViewFrameLayout;

public class SourcesFragment$$ViewBinder<T extends cz.alrenex.androidskeleton.ui.fragment.sources.SourcesFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. findRequiredView throws when an id is missing and
    // castView checks the type, and each names the quoted field in its error.
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.<ViewPager>castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.mTabLayout = finder.<TabLayout>castView(view, R.id.tab_layout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.app_bar, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.<AppBarLayout>castView(view, R.id.app_bar, "field 'mAppBarLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.<Toolbar>castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.spinner_country, "field 'mSpinnerCountry'");
    target.mSpinnerCountry = finder.<Spinner>castView(view, R.id.spinner_country, "field 'mSpinnerCountry'");
    view = finder.findRequiredView(source, R.id.toolbar_frame, "field 'mToolbarFrame'");
    target.mToolbarFrame = finder.<OneViewFrameLayout>castView(view, R.id.toolbar_frame, "field 'mToolbarFrame'");
  }

  /**
   * Must list the same fields that bind sets, or a view would stay referenced after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.mViewPager = null;
    target.mTabLayout = null;
    target.mAppBarLayout = null;
    target.mToolbar = null;
    target.mSpinnerCountry = null;
    target.mToolbarFrame = null;
  }
}
