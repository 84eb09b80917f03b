/*
 * Builds an IApiInteractor by taking one value from each of seven providers and passing them to
 * InteractorsModule.apiInteractor. The constructor only stores the providers. Nothing is fetched
 * until get, and every get resolves all seven again and calls the module again. A null from the
 * module is rejected with NullPointerException, so callers never receive null.
 */
package cz.alrenex.androidskeleton.di;

import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.domain.rest.ApiDescription;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.oauth.OAuthManager;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.weather.OpenWeatherApiDescription;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class InteractorsModule_ProvideApiInteractorFactory implements Factory<IApiInteractor> {
  public final InteractorsModule module;

  public final Provider<ApiDescription> apiDescriptionProvider;

  public final Provider<OAuthManager> oAuthManagerProvider;

  public final Provider<UserDao> userDaoProvider;

  public final Provider<OpenWeatherApiDescription> openWeatherApiDescriptionProvider;

  public final Provider<FirebaseAnalyticsHelper> analyticsHelperProvider;

  public final Provider<SPInteractor> spInteractorProvider;

  public final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * The providers are stored without null checks. A null provider fails only later, when get
   * dereferences it.
   */
  public InteractorsModule_ProvideApiInteractorFactory(
      InteractorsModule module,
      Provider<ApiDescription> apiDescriptionProvider,
      Provider<OAuthManager> oAuthManagerProvider,
      Provider<UserDao> userDaoProvider,
      Provider<OpenWeatherApiDescription> openWeatherApiDescriptionProvider,
      Provider<FirebaseAnalyticsHelper> analyticsHelperProvider,
      Provider<SPInteractor> spInteractorProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.apiDescriptionProvider = apiDescriptionProvider;
    this.oAuthManagerProvider = oAuthManagerProvider;
    this.userDaoProvider = userDaoProvider;
    this.openWeatherApiDescriptionProvider = openWeatherApiDescriptionProvider;
    this.analyticsHelperProvider = analyticsHelperProvider;
    this.spInteractorProvider = spInteractorProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public IApiInteractor get() {
    // The arguments are evaluated left to right in the module method's parameter order: API
    // description, OAuth manager, user DAO, weather API description, analytics helper, preferences
    // interactor, HTTP client. If one provider throws, the later providers are not called and
    // apiInteractor is never reached.
    IApiInteractor provided = module.apiInteractor(apiDescriptionProvider.get(), oAuthManagerProvider.get(),
        userDaoProvider.get(), openWeatherApiDescriptionProvider.get(), analyticsHelperProvider.get(),
        spInteractorProvider.get(), okHttpClientProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }
}
