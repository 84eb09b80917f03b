/*
 * Shows a list of regions with a country spinner and its own toolbar, backed by a
 * RegionsPresenter. onViewCreated builds the list: phones get a vertical list with dividers, and
 * tablets get a grid of 4 or 5 columns in which the header row spans the full width. Tapping any
 * row except the header opens the detail screen for the matching presenter region. Favorite
 * toggles from the adapter arrive in setFavorite, which adds or removes the favorite through
 * FavoriteUtils and reports the result back to the presenter.
 */
package cz.alrenex.androidskeleton.ui.fragment.region;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Spinner;

import butterknife.Bind;

import cz.alrenex.androidskeleton.tracking.GoogleAnalyticsHelper;
import com.tapmedia.tapito.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import cz.alrenex.androidskeleton.domain.model.Country;
import cz.alrenex.androidskeleton.domain.model.Region;
import cz.alrenex.androidskeleton.mvp.presenter.RegionDetailPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.RegionsPresenter;
import cz.alrenex.androidskeleton.mvp.view.IRegionsView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.activity.base.BaseFragmentActivity;
import cz.alrenex.androidskeleton.ui.activity.base.NoToolbarBaseFragmentActivity;
import cz.alrenex.androidskeleton.ui.adapter.CountryAdapter;
import cz.alrenex.androidskeleton.ui.adapter.RegionsAdapter;
import cz.alrenex.androidskeleton.ui.fragment.SearchFragment;
import cz.alrenex.androidskeleton.ui.fragment.base.BaseNucleusFragment;
import cz.alrenex.androidskeleton.ui.view.ItemClickSupport;
import cz.alrenex.androidskeleton.ui.view.OneViewFrameLayout;
import cz.alrenex.androidskeleton.utils.FavoriteType;
import cz.alrenex.androidskeleton.utils.FavoriteUtils;
import cz.alrenex.androidskeleton.utils.UiUtils;

import nucleus.factory.RequiresPresenter;

import rx.functions.Action1;

/**
 * Nucleus uses this annotation to create the RegionsPresenter that getPresenter() returns.
 */
@RequiresPresenter(RegionsPresenter.class)
public class RegionsFragment extends BaseNucleusFragment<RegionsPresenter> implements IRegionsView, RegionsAdapter.OnFavoriteRegionChangeListener {

    @Bind(R.id.spinner_country)
    public Spinner mSpinnerCountry;
    @Bind(R.id.toolbar_frame)
    public OneViewFrameLayout mToolbarFrame;
    @Bind(R.id.toolbar)
    public Toolbar mToolbar;
    @Bind(android.R.id.list)
    public RecyclerView mRecyclerView;

    /**
     * Created in onViewCreated; the click listener and the grid span lookup both read view types
     * from it.
     */
    public RegionsAdapter adapter;
    /**
     * Built over mSpinnerCountry in onViewCreated, so getCountryAt works only after the view has
     * been created.
     */
    public CountryAdapter countryAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_regions;
    }

    @Override
    public CharSequence getTitleText() {
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sent in onCreate, so the screen is reported once per fragment instance, not each time
        // the view is recreated.
        GoogleAnalyticsHelper.sendScreen("Regiony");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_regions, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Search opens SearchFragment in an activity without a toolbar; the item still goes to
        // super, whose result is returned.
        if (item.getItemId() == R.id.menu_search) {
            startActivity(NoToolbarBaseFragmentActivity.createIntent(getActivity(), SearchFragment.class.getName(), null));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The linear manager is the phone layout; on tablets it is replaced by the grid manager
        // further down.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter starts with null data.
        adapter = new RegionsAdapter(null, getContext());
        mRecyclerView.setAdapter(adapter);
        // Registering this fragment routes favorite toggles from the adapter into setFavorite.
        adapter.favoriteChangeListener = this;

        ItemClickSupport.get(mRecyclerView).itemClickListener = (recyclerView1, position, v) -> {
            // view type 0 is the header row, which opens nothing
            if (adapter.getItemViewType(position) != 0) {
                // The offset assumes one header row at position 0, so tapping position 3 opens
                // regions.get(2).
                BaseFragmentActivity.startFragmentActivity(
                        getActivity(),
                        RegionDetailFragment.class.getName(),
                        RegionDetailPresenter.createArguments(getPresenter().regions.get(position - 1))
                );
            }
        };

        // On phones, dividers are inset by base_margin on both sides and drawn inside each item.
        if (!UiUtils.isTablet(getContext())) {

            mRecyclerView.addItemDecoration(
                    new HorizontalDividerItemDecoration.Builder(getContext())
                            .color(-2829100)
                            .marginResId(R.dimen.base_margin, R.dimen.base_margin)
                            .positionInsideItem(true)
                            .build());
        } else {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), getSpanCount());

            // Region cells take one span and the header takes the full span count, so in tablet
            // landscape the header fills all 5 columns.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // the header row spans the whole width
                    return (adapter.getItemViewType(position) != 0) ?
                            1 : getSpanCount();
                }
            });

            mRecyclerView.setLayoutManager(gridLayoutManager);

            // Tablets get 80dp of side padding in landscape and 30dp in portrait, plus 16dp at the
            // bottom and none at the top.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mRecyclerView.setPadding(UiUtils.dpToPx(getContext(), 80),
                        0,
                        UiUtils.dpToPx(getContext(), 80),
                        UiUtils.dpToPx(getContext(), 16));
            } else {
                mRecyclerView.setPadding(UiUtils.dpToPx(getContext(), 30),
                        0,
                        UiUtils.dpToPx(getContext(), 30),
                        UiUtils.dpToPx(getContext(), 16));
            }
        }

        // The country adapter also receives the spinner it will serve.
        countryAdapter = new CountryAdapter(getActivity(), mSpinnerCountry);
        mSpinnerCountry.setAdapter(countryAdapter);

    }

    public Country getCountryAt(Integer position) {
        return countryAdapter.getItem(position);
    }

    @Override
    public FirebaseAnalyticsHelper.ScreenName getScreenName() {
        return FirebaseAnalyticsHelper.ScreenName.REGIONS_LIST;
    }

    /**
     * -1 means no id, so any other value is valid; a null id throws a NullPointerException when
     * unboxed for the comparison.
     */
    public static Boolean isValidId(Integer id) {
        return id != -1;
    }

    @Override
    public void configureActionBar(ActionBar actionBar) {
        // The passed ActionBar is ignored; the fragment's own toolbar is set up and given the
        // drawer icon.
        setupToolbar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_drawer);

    }

    public final int getSpanCount() {
        // Returns 1 on phones, 4 on tablets in portrait and 5 on tablets in landscape; the grid
        // takes this value when it is built in onViewCreated.
        return UiUtils.isTablet(getContext()) ? getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 5 : 4 : 1;
    }


    /**
     * When checked, sends an analytics event, adds a region favorite using the presenter's DAOs
     * and API interactor, and passes the result to showRegionFollowed. When unchecked, removes the
     * favorite and calls showRegionUnfollowed with the result. In both cases errors are only
     * printed.
     */
    public void setFavorite(Region region, boolean checked) {
        if (checked) {
            GoogleAnalyticsHelper.sendEvent("Sledovani regionu", "Ze seznamu");
            RegionsPresenter presenter = getPresenter();
            FavoriteUtils.addFavorite(
                    region,
                    presenter.regionFavoriteDao,
                    presenter.userDao,
                    presenter.apiInteractor,
                    FavoriteType.REGION)
                    .subscribe(favorite -> presenter.showRegionFollowed(region, favorite), (Action1<Throwable>) Throwable::printStackTrace);

        } else {
            RegionsPresenter presenter = getPresenter();
            FavoriteUtils.removeFavorite(
                    region,
                    presenter.regionFavoriteDao,
                    presenter.userDao,
                    presenter.apiInteractor,
                    FavoriteType.REGION)
                    .subscribe(r -> presenter.showRegionUnfollowed(region, r), (Action1<Throwable>) Throwable::printStackTrace);
        }

    }
}
