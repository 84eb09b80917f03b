/*
 * Dagger field injector for ArticlesDownloadIntentService. It holds one Provider for each injected
 * field and a superInjector for the IntentService parent. injectMembers first runs the parent
 * injector and then sets each field from a fresh get() call. The service calls it from its own
 * constructor.
 */
package cz.alrenex.androidskeleton.service;

import android.app.IntentService;

import cz.alrenex.androidskeleton.db.dao.ArticleDao;
import cz.alrenex.androidskeleton.db.dao.ArticleImageDao;
import cz.alrenex.androidskeleton.db.dao.UserCategoryDao;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.interactor.ads.IAdsInteractor;
import cz.alrenex.androidskeleton.remoteconfig.RemoteConfigManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ArticlesDownloadIntentService_MembersInjector implements MembersInjector<ArticlesDownloadIntentService> {
  /**
   * Injects whatever the IntentService parent type needs before the subclass fields are set.
   */
  public final MembersInjector<IntentService> superInjector;
  public final Provider<IApiInteractor> apiInteractorProvider;
  public final Provider<ArticleDao> articleDaoProvider;
  public final Provider<ArticleImageDao> articleImageDaoProvider;
  public final Provider<UserDao> userDaoProvider;
  public final Provider<IAdsInteractor> adsInteractorProvider;
  public final Provider<UserCategoryDao> userCategoryDaoProvider;
  public final Provider<SPInteractor> spInteractorProvider;
  public final Provider<RemoteConfigManager> remoteConfigManagerProvider;

  /**
   * The argument order must match the field order the component passes in; all eight providers
   * plus the parent injector are stored as given.
   */
  public ArticlesDownloadIntentService_MembersInjector(MembersInjector<IntentService> superInjector, Provider<IApiInteractor> apiInteractorProvider, Provider<ArticleDao> articleDaoProvider, Provider<ArticleImageDao> articleImageDaoProvider, Provider<UserDao> userDaoProvider, Provider<IAdsInteractor> adsInteractorProvider, Provider<UserCategoryDao> userCategoryDaoProvider, Provider<SPInteractor> spInteractorProvider, Provider<RemoteConfigManager> remoteConfigManagerProvider) {  
    this.superInjector = superInjector;
    this.apiInteractorProvider = apiInteractorProvider;
    this.articleDaoProvider = articleDaoProvider;
    this.articleImageDaoProvider = articleImageDaoProvider;
    this.userDaoProvider = userDaoProvider;
    this.adsInteractorProvider = adsInteractorProvider;
    this.userCategoryDaoProvider = userCategoryDaoProvider;
    this.spInteractorProvider = spInteractorProvider;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
  }

  @Override
  public void injectMembers(ArticlesDownloadIntentService instance) {
    // A null target is rejected at once, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superInjector.injectMembers(instance);
    // Each get() runs at injection time, so a provider that creates new objects gives each service
    // instance its own copy.
    instance.apiInteractor = apiInteractorProvider.get();
    instance.articleDao = articleDaoProvider.get();
    instance.articleImageDao = articleImageDaoProvider.get();
    instance.userDao = userDaoProvider.get();
    instance.adsInteractor = adsInteractorProvider.get();
    instance.userCategoryDao = userCategoryDaoProvider.get();
    instance.spInteractor = spInteractorProvider.get();
    instance.remoteConfigManager = remoteConfigManagerProvider.get();
  }

}
