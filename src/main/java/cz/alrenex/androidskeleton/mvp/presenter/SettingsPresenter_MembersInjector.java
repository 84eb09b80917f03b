/*
 * Dagger members injector for SettingsPresenter. It keeps the base-class injector and one provider
 * per injectable field. Each injectMembers call fills the base members first, then each field of
 * the presenter from its provider. SettingsPresenter.onCreate calls it through the app component
 * before it uses any of these fields.
 */
package cz.alrenex.androidskeleton.mvp.presenter;

import cz.alrenex.androidskeleton.db.dao.CategoryDao;
import cz.alrenex.androidskeleton.db.dao.RegionDao;
import cz.alrenex.androidskeleton.db.dao.SourceDao;
import cz.alrenex.androidskeleton.db.dao.TrendDao;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.ISettingsView;
import cz.alrenex.androidskeleton.remoteconfig.RemoteConfigManager;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsPresenter_MembersInjector implements MembersInjector<SettingsPresenter> {
  /**
   * Covers the fields declared on BaseRxPresenter.
   */
  public final MembersInjector<BaseRxPresenter<ISettingsView>> baseInjector;

  /**
   * Supplies the preference store that holds the lockscreen state and the countries.
   */
  public final Provider<SPInteractor> spInteractorProvider;

  public final Provider<IApiInteractor> apiInteractorProvider;

  public final Provider<UserDao> userDaoProvider;

  public final Provider<RegionDao> regionDaoProvider;

  public final Provider<SourceDao> sourceDaoProvider;

  public final Provider<CategoryDao> categoryDaoProvider;

  public final Provider<TrendDao> trendDaoProvider;

  public final Provider<FirebaseAnalyticsHelper> analyticsHelperProvider;

  /**
   * Supplies the remote config that onTakeView reads to enable the lockscreen switch.
   */
  public final Provider<RemoteConfigManager> remoteConfigManagerProvider;

  public SettingsPresenter_MembersInjector(
      MembersInjector<BaseRxPresenter<ISettingsView>> baseInjector,
      Provider<SPInteractor> spInteractorProvider,
      Provider<IApiInteractor> apiInteractorProvider,
      Provider<UserDao> userDaoProvider,
      Provider<RegionDao> regionDaoProvider,
      Provider<SourceDao> sourceDaoProvider,
      Provider<CategoryDao> categoryDaoProvider,
      Provider<TrendDao> trendDaoProvider,
      Provider<FirebaseAnalyticsHelper> analyticsHelperProvider,
      Provider<RemoteConfigManager> remoteConfigManagerProvider) {
    this.baseInjector = baseInjector;
    this.spInteractorProvider = spInteractorProvider;
    this.apiInteractorProvider = apiInteractorProvider;
    this.userDaoProvider = userDaoProvider;
    this.regionDaoProvider = regionDaoProvider;
    this.sourceDaoProvider = sourceDaoProvider;
    this.categoryDaoProvider = categoryDaoProvider;
    this.trendDaoProvider = trendDaoProvider;
    this.analyticsHelperProvider = analyticsHelperProvider;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
  }

  /**
   * Each call queries every provider afresh; instance sharing is decided by the bindings' scopes.
   */
  @Override
  public void injectMembers(SettingsPresenter instance) {
    // A null target fails before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members go first.
    baseInjector.injectMembers(instance);
    // Fields are assigned directly, so they must stay public in SettingsPresenter.
    instance.spInteractor = spInteractorProvider.get();
    instance.apiInteractor = apiInteractorProvider.get();
    instance.userDao = userDaoProvider.get();
    instance.regionDao = regionDaoProvider.get();
    instance.sourceDao = sourceDaoProvider.get();
    instance.categoryDao = categoryDaoProvider.get();
    instance.trendDao = trendDaoProvider.get();
    instance.analyticsHelper = analyticsHelperProvider.get();
    instance.remoteConfigManager = remoteConfigManagerProvider.get();
  }
}
