/*
 * Declares interactors, each method marked @Singleton: an IApiInteractor built from both REST
 * descriptions, OAuth, the user DAO, SPInteractor, analytics and an OkHttpClient; an SPInteractor
 * built from the Application; and ads and force-update interactors that both take the
 * IApiInteractor as input. The SPInteractor therefore has to be supplied before the API
 * interactor, and the API interactor before the other two.
 */
package cz.alrenex.androidskeleton.di;

import android.app.Application;

import cz.alrenex.androidskeleton.db.dao.AdDao;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.domain.rest.ApiDescription;
import cz.alrenex.androidskeleton.interactor.ApiInteractorImpl;
import cz.alrenex.androidskeleton.interactor.ForceUpdateInteractor;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.interactor.ads.AdsInteractor;
import cz.alrenex.androidskeleton.interactor.ads.IAdsInteractor;
import cz.alrenex.androidskeleton.oauth.OAuthManager;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.weather.OpenWeatherApiDescription;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

/**
 * Module that provides interactors.
 */
public class InteractorsModule {

	@Singleton
	public IApiInteractor apiInteractor(
			ApiDescription apiDescription,
			OAuthManager mOAuthManager,
			UserDao userDao,
			OpenWeatherApiDescription openWeatherApiDescription,
			FirebaseAnalyticsHelper analyticsHelper,
			SPInteractor spInteractor,
			OkHttpClient okHttpClient
			) {
		// The constructor takes arguments in a different order from this method's parameters: the
		// user DAO comes before the OAuth manager, and the SPInteractor before the analytics
		// helper.
		return new ApiInteractorImpl(apiDescription, userDao, mOAuthManager, openWeatherApiDescription, spInteractor, analyticsHelper, okHttpClient);
	}

	@Singleton
	public SPInteractor spInteractor(Application application) {
		return new SPInteractor(application);
	}

	@Singleton
	public IAdsInteractor adsInteractor(IApiInteractor apiInteractor, AdDao adDao, FirebaseAnalyticsHelper analyticsHelper) {
		// Ads handling combines the shared API interactor with AdDao storage and analytics
		// tracking.
		return new AdsInteractor(apiInteractor, adDao, analyticsHelper);
	}

	@Singleton
	public ForceUpdateInteractor forceUpdateInteractor(IApiInteractor apiInteractor, SPInteractor spInteractor) {
		// Takes the same IApiInteractor and SPInteractor instances given to other consumers, so it
		// shares their state.
		return new ForceUpdateInteractor(apiInteractor, spInteractor);
	}
}
