/*
 * Fills the @Inject fields of WeatherPresenter. It holds the base-class injector and one Provider
 * for each of the four fields, all passed in through the constructor. injectMembers first runs the
 * BaseRxPresenter injector for the inherited fields, then assigns each field the value returned by
 * its provider's get(). A null instance is rejected with a NullPointerException before any
 * provider is used.
 */
package cz.alrenex.androidskeleton.mvp.presenter;

import android.app.Application;

import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.IWeatherView;
import cz.alrenex.androidskeleton.weather.WeatherRetriever;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WeatherPresenter_MembersInjector implements MembersInjector<WeatherPresenter> {
    /**
     * Fills the fields declared in BaseRxPresenter, which this class does not assign itself.
     */
    public final MembersInjector<BaseRxPresenter<IWeatherView>> membersInjector;
    public final Provider<WeatherRetriever> weatherRetrieverProvider;
    public final Provider<IApiInteractor> apiInteractorProvider;
    public final Provider<SPInteractor> spInteractorProvider;
    public final Provider<Application> applicationProvider;

    public WeatherPresenter_MembersInjector(MembersInjector<BaseRxPresenter<IWeatherView>> membersInjector, Provider<WeatherRetriever> weatherRetrieverProvider, Provider<IApiInteractor> apiInteractorProvider, Provider<SPInteractor> spInteractorProvider, Provider<Application> applicationProvider) {
        this.membersInjector = membersInjector;
        this.weatherRetrieverProvider = weatherRetrieverProvider;
        this.apiInteractorProvider = apiInteractorProvider;
        this.spInteractorProvider = spInteractorProvider;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public void injectMembers(WeatherPresenter instance) {
        // Rejects a null instance before any provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The base-class fields are set first, then the four WeatherPresenter fields.
            this.membersInjector.injectMembers(instance);
            // One get() call per field on each injection.
            instance.weatherRetriever = this.weatherRetrieverProvider.get();
            instance.apiInteractor = this.apiInteractorProvider.get();
            instance.spInteractor = this.spInteractorProvider.get();
            instance.application = this.applicationProvider.get();
        }
    }
}
