/*
 * Dagger factory that builds the pinner object on every get call by pulling one instance from each
 * of four providers and passing them to the module's createPinner method; the result is typed only
 * as Object.
 */
package cz.alrenex.androidskeleton.di;

import cz.alrenex.androidskeleton.db.dao.UserCategoryDao;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppModule_ProvidePinnerFactory implements Factory {
  public final AppModule module;

  public final Provider<IApiInteractor> apiInteractorProvider;

  public final Provider<UserDao> userDaoProvider;

  public final Provider<UserCategoryDao> userCategoryDaoProvider;

  public final Provider<FirebaseAnalyticsHelper> analyticsHelperProvider;

  public AppModule_ProvidePinnerFactory(
      AppModule module,
      Provider<IApiInteractor> apiInteractorProvider,
      Provider<UserDao> userDaoProvider,
      Provider<UserCategoryDao> userCategoryDaoProvider,
      Provider<FirebaseAnalyticsHelper> analyticsHelperProvider) {
    this.module = module;
    this.apiInteractorProvider = apiInteractorProvider;
    this.userDaoProvider = userDaoProvider;
    this.userCategoryDaoProvider = userCategoryDaoProvider;
    this.analyticsHelperProvider = analyticsHelperProvider;
  }

  @Override
  public Object get() {
    // Providers are resolved in createPinner's parameter order (API interactor, user DAO, user
    // category DAO, analytics helper); whether each is fresh or shared depends on how that
    // provider is bound, not on this factory.
    return module.createPinner(apiInteractorProvider.get(), userDaoProvider.get(), userCategoryDaoProvider.get(), analyticsHelperProvider.get());  }
}
