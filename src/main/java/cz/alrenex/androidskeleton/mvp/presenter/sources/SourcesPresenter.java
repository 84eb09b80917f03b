/*
 * Keeps the country spinner on the sources screen in step with the stored country codes. Each list
 * of codes that SPInteractor emits is turned into Country rows by CountryDao on an IO thread. The
 * rows are delivered on the main thread through deliverLatestCache and passed to showCountries.
 * showCountries refills the spinner adapter and restores the selected index.
 */
package cz.alrenex.androidskeleton.mvp.presenter.sources;

import android.os.Bundle;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.db.dao.CountryDao;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.model.Country;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.sources.ISourcesView;
import cz.alrenex.androidskeleton.ui.fragment.sources.SourcesFragment;

import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SourcesPresenter extends BaseRxPresenter<ISourcesView> {
    @Inject
    public CountryDao countryDao;

    @Inject
    public SPInteractor spInteractor;

    /**
     * Spinner index to restore; showCountries resets it to 0 when it is out of range.
     */
    public int selectedCountry;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        ((DaggerAppComponent)App.appInstance.appComponent).inject(this);

        // flatMap sends each new code list to getCountriesByCodes; split routes data to
        // showCountries and errors to printError.
        Subscription countriesSubscription = spInteractor.observeCountries()
                    .flatMap((codes)->{
                        return countryDao.getCountriesByCodes(codes);
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(deliverLatestCache())
                    .subscribe(split(this::showCountries, this::printError), Throwable::printStackTrace);

        add(countriesSubscription);
    }

    /**
     * Clamps the index before use. With selectedCountry 3 and two countries it becomes 0, and a
     * null list also gives 0. The view must be a SourcesFragment.
     */
    public final void showCountries(ISourcesView view, List<Country> countries) {
        if (countries != null) {
            if (selectedCountry >= countries.size()) selectedCountry = 0;
        } else {
            selectedCountry = 0;
        }
        int pos = selectedCountry;

        SourcesFragment sourcesFragment = (SourcesFragment) view;

        sourcesFragment.countryAdapter.clear();
        sourcesFragment.countryAdapter.addAll(countries);
        sourcesFragment.countryAdapter.notifyDataSetChanged();

        // Refreshes the toolbar for the pager page currently on screen.
        sourcesFragment.updateToolbarForPage(sourcesFragment.mViewPager.getCurrentItem());

        // Both selection calls use the clamped index; the second passes animate as true.
        sourcesFragment.mSpinnerCountry.setSelection(pos);
        sourcesFragment.mSpinnerCountry.setSelection(pos, true);

    }

    public final void printError(ISourcesView view, Throwable throwable) {
        throwable.printStackTrace();
    }
}
