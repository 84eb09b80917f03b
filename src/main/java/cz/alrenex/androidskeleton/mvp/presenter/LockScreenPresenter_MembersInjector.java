/*
 * Dagger members injector that fills each injected field of LockScreenPresenter from its own
 * Provider, after letting the TipPresenter injector fill the inherited ones.
 * LockScreenPresenter.onCreate reaches it through the app component and calls injectMembers on
 * itself after super.onCreate. Until that call, every injected field of the presenter is null, so
 * nothing in the presenter may use them earlier.
 */
package cz.alrenex.androidskeleton.mvp.presenter;

import android.app.Application;

import cz.alrenex.androidskeleton.db.dao.ArticleDao;
import cz.alrenex.androidskeleton.db.dao.LockscreenDao;
import cz.alrenex.androidskeleton.db.dao.SeenArticleDao;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.interactor.ForceUpdateInteractor;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.interactor.ads.IAdsInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.TipPresenter;
import cz.alrenex.androidskeleton.mvp.view.ILockscreenView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.weather.WeatherRetriever;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LockScreenPresenter_MembersInjector implements MembersInjector<LockScreenPresenter> {
  /**
   * Injects the members TipPresenter declares; it runs before any field of this class is set.
   */
  public final MembersInjector<TipPresenter<ILockscreenView>> parentInjector;
  public final Provider<ArticleDao> articleDaoProvider;
  public final Provider<SeenArticleDao> seenArticleDaoProvider;
  public final Provider<WeatherRetriever> weatherRetrieverProvider;
  public final Provider<IApiInteractor> apiInteractorProvider;
  public final Provider<Application> applicationProvider;
  public final Provider<LockscreenDao> lockscreenDaoProvider;
  public final Provider<SPInteractor> spInteractorProvider;
  public final Provider<IAdsInteractor> adsInteractorProvider;
  public final Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider;
  public final Provider<ForceUpdateInteractor> forceUpdateInteractorProvider;
  public final Provider<UserDao> userDaoProvider;

  /**
   * Only stores the providers; none is called until injectMembers, so each field receives whatever
   * its provider returns at injection time.
   */
  public LockScreenPresenter_MembersInjector(MembersInjector<TipPresenter<ILockscreenView>> parentInjector, Provider<ArticleDao> articleDaoProvider, Provider<SeenArticleDao> seenArticleDaoProvider, Provider<WeatherRetriever> weatherRetrieverProvider, Provider<IApiInteractor> apiInteractorProvider, Provider<Application> applicationProvider, Provider<LockscreenDao> lockscreenDaoProvider, Provider<SPInteractor> spInteractorProvider, Provider<IAdsInteractor> adsInteractorProvider, Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider, Provider<ForceUpdateInteractor> forceUpdateInteractorProvider, Provider<UserDao> userDaoProvider) {  
    this.parentInjector = parentInjector;
    this.articleDaoProvider = articleDaoProvider;
    this.seenArticleDaoProvider = seenArticleDaoProvider;
    this.weatherRetrieverProvider = weatherRetrieverProvider;
    this.apiInteractorProvider = apiInteractorProvider;
    this.applicationProvider = applicationProvider;
    this.lockscreenDaoProvider = lockscreenDaoProvider;
    this.spInteractorProvider = spInteractorProvider;
    this.adsInteractorProvider = adsInteractorProvider;
    this.firebaseAnalyticsHelperProvider = firebaseAnalyticsHelperProvider;
    this.forceUpdateInteractorProvider = forceUpdateInteractorProvider;
    this.userDaoProvider = userDaoProvider;
  }

  @Override
  public void injectMembers(LockScreenPresenter instance) {
    // A null target fails at once with NullPointerException, before any provider or the parent
    // injector is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent members first, then the eleven fields of LockScreenPresenter, each from one get()
    // call. adsInteractor receives whatever IAdsInteractor its provider returns, which loadDigest
    // later casts to AdsInteractor.
    parentInjector.injectMembers(instance);
    instance.articleDao = articleDaoProvider.get();
    instance.seenArticleDao = seenArticleDaoProvider.get();
    instance.weatherRetriever = weatherRetrieverProvider.get();
    instance.apiInteractor = apiInteractorProvider.get();
    instance.application = applicationProvider.get();
    instance.lockscreenDao = lockscreenDaoProvider.get();
    instance.spInteractor = spInteractorProvider.get();
    instance.adsInteractor = adsInteractorProvider.get();
    instance.firebaseAnalyticsHelper = firebaseAnalyticsHelperProvider.get();
    instance.forceUpdateInteractor = forceUpdateInteractorProvider.get();
    instance.userDao = userDaoProvider.get();
  }
}
