/*
 * Presents the region list screen. onCreate watches the chosen country codes from SPInteractor,
 * loads the matching countries from the database and shows them in the fragment's country spinner.
 * Picking a country runs loadRegions, which queries that country's regions and fills the regions
 * adapter. This happens through the spinner, or automatically when exactly one country is
 * available. Database work runs on the io scheduler, and deliverLatestCache delivers results on
 * the main thread, paired with the view. Only one region query is live at a time.
 */
package cz.alrenex.androidskeleton.mvp.presenter;

import android.os.Bundle;

import com.jakewharton.rxbinding.widget.RxAdapterView;
import com.hannesdorfmann.sqlbrite.dao.sql.select.GROUP_BY;
import com.hannesdorfmann.sqlbrite.dao.sql.select.ON;
import com.hannesdorfmann.sqlbrite.dao.sql.select.ORDER_BY;
import com.hannesdorfmann.sqlbrite.dao.sql.select.WHERE;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.db.dao.CountryDao;
import cz.alrenex.androidskeleton.db.dao.RegionDao;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.db.dao.favorites.RegionFavoriteDao;
import cz.alrenex.androidskeleton.domain.model.Country;
import cz.alrenex.androidskeleton.domain.model.Region;
import cz.alrenex.androidskeleton.domain.model.RegionMapper;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.IRegionsView;
import cz.alrenex.androidskeleton.ui.adapter.RegionsAdapter;
import cz.alrenex.androidskeleton.ui.fragment.region.RegionsFragment;

import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegionsPresenter extends BaseRxPresenter<IRegionsView> {

    //region INJECTS
    @Inject
    public RegionDao regionDao;
    @Inject
    public CountryDao countryDao;
    @Inject
    public UserDao userDao;
    @Inject
    public RegionFavoriteDao regionFavoriteDao;
    @Inject
    public IApiInteractor apiInteractor;
    @Inject
    public SPInteractor spInteractor;
    //endregion INJECTS
    //region FIELDS
    public List<Region> regions;
    /**
     * Current region query. Each loadRegions call unsubscribes it before storing a new one, so
     * results for an earlier country stop arriving.
     */
    private Subscription regionsSubscription;
    //endregion FIELDS

    //region LIFECYCLE
    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Must run before the chain below, which reads spInteractor and countryDao.
        App.appInstance.appComponent.inject(this);

        // flatMap turns each emission of country codes into a database lookup for those countries.
        Subscription sub = spInteractor.observeCountries()
                .flatMap(codes -> countryDao.getCountriesByCodes(codes))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(deliverLatestCache())
                .subscribe(split(this::showCountries, this::showCountriesError), Throwable::printStackTrace);
        add(sub);
    }

    @Override
    public void onTakeView(IRegionsView view) {
        super.onTakeView(view);
        // The view is cast to RegionsFragment, so only that fragment can be attached.
        RegionsFragment frag = (RegionsFragment) view;
        // Set up on each attach. Spinner selections are filtered by isValidId, mapped to a
        // Country, passed through skipWhileViewDetached and then handed to loadRegions.
        RxAdapterView.itemSelections(frag.mSpinnerCountry)
                .filter(RegionsFragment::isValidId)
                .map(index -> {
                    return frag.getCountryAt(index);
                })
                .compose(this::skipWhileViewDetached)
                .subscribe(this::loadRegions,
                        Throwable::printStackTrace);
    }

    /**
     * Replaces the spinner contents. With exactly one country, the toolbar shows the title instead
     * of the spinner and that country's regions load at once. With zero or several, the spinner is
     * shown.
     */
    public final void showCountries(IRegionsView view, List<Country> countries) {
        RegionsFragment frag = (RegionsFragment) view;
        frag.countryAdapter.clear();
        frag.countryAdapter.addAll(countries);
        if (countries != null && countries.size() == 1) {
            frag.mToolbarFrame.setVisibleChild(R.id.txt_title);
            Country country = countries.get(0);
            frag.getPresenter().loadRegions(country);
        }
        else {
            frag.mToolbarFrame.setVisibleChild(R.id.spinner_country);
        }
    }

    public final void showCountriesError(IRegionsView iRegionsView, Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * Queries regionDao's join, filtered by the country code bound as an argument, with one row
     * per regions.id. Rows are sorted by the id cast to int, so ids "2" and "10" come out as 2
     * then 10 rather than in text order.
     */
    public void loadRegions(Country country) {
        String countryCode = country.getCode();

        //get regions
        ON on = regionDao.buildJoinQuery();
        WHERE where = new WHERE(on, "country = ?");
        GROUP_BY groupBy = new GROUP_BY(where, "regions.id");
        if (regionsSubscription != null) {
            regionsSubscription.unsubscribe();
        }
        regionsSubscription = regionDao.query(new ORDER_BY(groupBy, "CAST(regions.id as int) asc"))
                .args(countryCode)
                .run()
                .mapToList(RegionMapper.MAPPER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(deliverLatestCache())
                .subscribe(split(this::showRegions, this::showRegionsError), Throwable::printStackTrace);
    }

    /**
     * Keeps the list on the presenter and hands the same list to the adapter before refreshing it.
     */
    public final void showRegions(IRegionsView view, List<Region> regions) {
        this.regions = regions;
        RegionsAdapter adapter = ((RegionsFragment) view).adapter;
        adapter.regions = regions;
        adapter.notifyDataSetChanged();
    }

    public final void showRegionsError(IRegionsView iRegionsView, Throwable throwable) {
        throwable.printStackTrace();
    }
    //endregion LIFECYCLE

    //region TOSH
    public void showRegionUnfollowed(Region region, String errMsg) {
        // this.application is not declared in this class, so it comes from the base presenter.
        showMessage(String.format(this.application.getString(R.string.region_unfollow), region.getName()));
    }

    public void showRegionFollowed(Region region, String errMsg) {
        showMessage(String.format(this.application.getString(R.string.region_follow), region.getName()));
    }
    //endregion TOSH
}
