/*
 * Hosts the three-tab sources screen: a ViewPager of category, web and personal-source pages under
 * a tab bar, with a toolbar that swaps between a title and a country spinner. onViewCreated builds
 * the pager adapter, links the tabs and sets up the spinner's selection stream, which onResume
 * later connects. Each page change reports the page title to analytics and calls
 * updateToolbarForPage, which picks the toolbar child from the page index and the spinner's item
 * count. Selected spinner positions are stored on the presenter before being mapped to Country
 * items.
 */
package cz.alrenex.androidskeleton.ui.fragment.sources;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import butterknife.Bind;

import com.jakewharton.rxbinding.widget.RxAdapterView;
import cz.alrenex.androidskeleton.tracking.GoogleAnalyticsHelper;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.Country;
import cz.alrenex.androidskeleton.mvp.presenter.sources.SourcesPresenter;
import cz.alrenex.androidskeleton.mvp.view.sources.ISourcesView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.activity.base.NoToolbarBaseFragmentActivity;
import cz.alrenex.androidskeleton.ui.adapter.CountryAdapter;
import cz.alrenex.androidskeleton.ui.fragment.SearchFragment;
import cz.alrenex.androidskeleton.ui.fragment.base.BaseNucleusFragment;
import cz.alrenex.androidskeleton.ui.view.OneViewFrameLayout;

import java.util.ArrayList;

import nucleus.factory.RequiresPresenter;

import rx.functions.Action1;
import rx.observables.ConnectableObservable;

@RequiresPresenter(SourcesPresenter.class)
public class SourcesFragment extends BaseNucleusFragment<SourcesPresenter> implements ISourcesView{

    @Bind(R.id.view_pager) public ViewPager mViewPager;
    @Bind(R.id.tab_layout) public TabLayout mTabLayout;
    @Bind(R.id.app_bar) public AppBarLayout mAppBarLayout;
    @Bind(R.id.toolbar) public Toolbar mToolbar;
    @Bind(R.id.spinner_country) public Spinner mSpinnerCountry;
    @Bind(R.id.toolbar_frame) public OneViewFrameLayout mToolbarFrame;

    /**
     * Both adapters are created in onViewCreated, so they are null before the view exists.
     */
    public SourcesPagerAdapter pagerAdapter;
    public CountryAdapter countryAdapter;
    /**
     * Built in onViewCreated and connected in onResume. Because it is a replay, nothing flows
     * until connect, and later subscribers still get the earlier selections.
     */
    public ConnectableObservable<Country> countrySelection;

    @Override public int getLayoutId() {
        return R.layout.fragment_sources;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleAnalyticsHelper.sendScreen("Zdroje");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_sources, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The search action opens SearchFragment in a separate activity with no arguments; other items
     * go to the superclass.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                startActivity(NoToolbarBaseFragmentActivity.createIntent(getActivity(), SearchFragment.class.getName(), null));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Relies on onViewCreated having run first, since countrySelection is only assigned there; a
     * null here would throw.
     */
    @Override public void onResume() {
        super.onResume();
        countrySelection.connect();
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.setBackgroundColor(Color.WHITE);

        FragmentManager childFragmentManager = getChildFragmentManager();
        pagerAdapter = new SourcesPagerAdapter(childFragmentManager);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            // getPageTitle throws for indexes outside 0 to 2, and getCount of 3 keeps the pager
            // from selecting any other index.
            @Override public void onPageSelected(int position) {
                GoogleAnalyticsHelper.sendScreen("Zdroje", pagerAdapter.getPageTitle(position).toString());
                updateToolbarForPage(position);
            }

            @Override public void onPageScrollStateChanged(int state) {}
        });
        // Tabs take their labels from pagerAdapter.getPageTitle, so they follow the same three
        // indexes.
        mTabLayout.setupWithViewPager(mViewPager);

        // Starts from an empty list, so the spinner has no items until the adapter is given some.
        countryAdapter = new CountryAdapter(getActivity(), getString(R.string.sources), new ArrayList<>(), mSpinnerCountry);
        mSpinnerCountry.setAdapter(countryAdapter);
        // Each pick passes two filters, one for the spinner's no-selection value and one for stale
        // positions. Its index is then written to presenter.selectedCountry before being mapped to
        // the Country at that index. For example, with three countries position 5 is dropped,
        // while position 2 sets selectedCountry to 2 and emits item 2.
        countrySelection = RxAdapterView.itemSelections(mSpinnerCountry)
                .filter(pos -> pos != AdapterView.INVALID_POSITION)
                .filter(pos -> pos < countryAdapter.getCount()) // ignore positions the adapter no longer holds
                .doOnNext((Action1<Integer>) pos -> getPresenter().selectedCountry = pos)
                .map(pos -> countryAdapter.getItem(pos))
                .cache()
                .replay();
    }

    /**
     * Uses the fragment's own toolbar from the layout rather than the passed action bar, and gives
     * it the drawer icon.
     */
    @Override public void configureActionBar(ActionBar actionBar) {
        setupToolbar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_drawer);
    }

    /**
     * Opts out of the Firebase screen name; this screen reports to GoogleAnalyticsHelper instead,
     * in onCreate and on each page change.
     */
    @Override public FirebaseAnalyticsHelper.ScreenName getScreenName() {
        return FirebaseAnalyticsHelper.ScreenName.DONT_TRACK;
    }

    @Override public CharSequence getTitleText() {
        return "";
    }

    // The country spinner is shown only on the second tab and only when there is a choice
    public final void updateToolbarForPage(int position) {
        // Index 1 is the WebsFragment page in SourcesPagerAdapter, so reordering the pages means
        // changing this check too. With two countries, that page shows the spinner; pages 0 and 2
        // always show the title.
        if (position != 1) {
            mToolbarFrame.setVisibleChild(R.id.txt_title);
        } else {
            // A count of 1 or less shows the title instead of the spinner.
            if (mSpinnerCountry.getCount() <= 1) {
                mToolbarFrame.setVisibleChild(R.id.txt_title);
            } else {
                mToolbarFrame.setVisibleChild(R.id.spinner_country);
            }
        }
    }

    public class SourcesPagerAdapter extends FragmentPagerAdapter {

        public SourcesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns a new fragment on each call; every index of 2 and above gives MySourcesFragment.
         */
        @Override public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new CategoriesFragment();
                case 1:
                    return new WebsFragment();
                default:
                    return new MySourcesFragment();
            }
        }

        @Override public int getCount() {
            return 3;
        }

        /**
         * Unlike getItem, any index past 2 throws rather than falling back.
         */
        @Override public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.sources_categories);
                case 1:
                    return getString(R.string.sources_webs);
                case 2:
                    return getString(R.string.sources_my_sources);
                default:
                    throw new RuntimeException("Invalid tab index");
            }
        }
    }
}
