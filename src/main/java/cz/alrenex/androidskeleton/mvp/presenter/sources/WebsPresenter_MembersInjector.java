/*
 * Fills WebsPresenter's public @Inject fields for Dagger. The constructor stores the base-class
 * injector and one Provider per field. injectMembers rejects null, runs the base injector so
 * BaseRxPresenter's own injected fields are set first, then assigns each field from its provider.
 * WebsPresenter.onCreate reaches this injector through the app component before it uses any of
 * these fields.
 */
package cz.alrenex.androidskeleton.mvp.presenter.sources;

import cz.alrenex.androidskeleton.db.dao.CategoryDao;
import cz.alrenex.androidskeleton.db.dao.SourceDao;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.db.dao.favorites.SourceFavoriteDao;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.sources.IWebView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebsPresenter_MembersInjector implements MembersInjector<WebsPresenter> {
  /**
   * Injector for the BaseRxPresenter<IWebView> superclass; it runs before the subclass fields are
   * assigned.
   */
  public final MembersInjector<BaseRxPresenter<IWebView>> baseInjector;

  public final Provider<CategoryDao> categoryDaoProvider;

  public final Provider<SourceDao> sourceDaoProvider;

  public final Provider<SPInteractor> spInteractorProvider;

  public final Provider<IApiInteractor> apiInteractorProvider;

  public final Provider<SourceFavoriteDao> sourceFavoriteDaoProvider;

  public final Provider<UserDao> userDaoProvider;

  public final Provider<FirebaseAnalyticsHelper> analyticsHelperProvider;

  public WebsPresenter_MembersInjector(
      MembersInjector<BaseRxPresenter<IWebView>> baseInjector,
      Provider<CategoryDao> categoryDaoProvider,
      Provider<SourceDao> sourceDaoProvider,
      Provider<SPInteractor> spInteractorProvider,
      Provider<IApiInteractor> apiInteractorProvider,
      Provider<SourceFavoriteDao> sourceFavoriteDaoProvider,
      Provider<UserDao> userDaoProvider,
      Provider<FirebaseAnalyticsHelper> analyticsHelperProvider) {
    this.baseInjector = baseInjector;
    this.categoryDaoProvider = categoryDaoProvider;
    this.sourceDaoProvider = sourceDaoProvider;
    this.spInteractorProvider = spInteractorProvider;
    this.apiInteractorProvider = apiInteractorProvider;
    this.sourceFavoriteDaoProvider = sourceFavoriteDaoProvider;
    this.userDaoProvider = userDaoProvider;
    this.analyticsHelperProvider = analyticsHelperProvider;
  }

  /**
   * Each field takes a fresh get() from its Provider, so whether an instance is shared with other
   * consumers depends on how the component binds that type.
   */
  @Override
  public void injectMembers(WebsPresenter instance) {
    // A null instance is rejected with an explicit message before any provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseInjector.injectMembers(instance);
    instance.categoryDao = categoryDaoProvider.get();
    instance.sourceDao = sourceDaoProvider.get();
    instance.spInteractor = spInteractorProvider.get();
    instance.apiInteractor = apiInteractorProvider.get();
    instance.sourceFavoriteDao = sourceFavoriteDaoProvider.get();
    instance.userDao = userDaoProvider.get();
    instance.analyticsHelper = analyticsHelperProvider.get();
  }
}
