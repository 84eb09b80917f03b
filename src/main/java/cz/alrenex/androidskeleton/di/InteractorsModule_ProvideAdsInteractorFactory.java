/*
 * Dagger factory that builds an IAdsInteractor by pulling an IApiInteractor, an AdDao and a
 * FirebaseAnalyticsHelper from their providers and passing them to
 * InteractorsModule.adsInteractor. Each get call asks the providers again, so any reuse of the
 * interactor comes from scoping outside this class.
 */
package cz.alrenex.androidskeleton.di;

import cz.alrenex.androidskeleton.db.dao.AdDao;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.ads.IAdsInteractor;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InteractorsModule_ProvideAdsInteractorFactory
    implements Factory<IAdsInteractor> {
  public final InteractorsModule module;

  public final Provider<IApiInteractor> apiInteractorProvider;

  public final Provider<AdDao> adDaoProvider;

  public final Provider<FirebaseAnalyticsHelper> analyticsHelperProvider;

  public InteractorsModule_ProvideAdsInteractorFactory(
      InteractorsModule module,
      Provider<IApiInteractor> apiInteractorProvider,
      Provider<AdDao> adDaoProvider,
      Provider<FirebaseAnalyticsHelper> analyticsHelperProvider) {
    this.module = module;
    this.apiInteractorProvider = apiInteractorProvider;
    this.adDaoProvider = adDaoProvider;
    this.analyticsHelperProvider = analyticsHelperProvider;
  }

  @Override
  public IAdsInteractor get() {
    // Arguments follow adsInteractor's parameter order exactly; reordering the providers would not
    // compile, because the three types differ.
    return module.adsInteractor(
        apiInteractorProvider.get(), adDaoProvider.get(), analyticsHelperProvider.get());
  }
}
