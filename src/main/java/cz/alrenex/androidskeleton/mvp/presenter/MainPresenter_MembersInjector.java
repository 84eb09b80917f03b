/*
 * Sets MainPresenter's injected fields. The constructor keeps one Provider per field, plus an
 * injector for the RxPresenter superclass. injectMembers rejects null, runs the superclass
 * injector first, then assigns each field from its provider's get(). Each call asks the providers
 * again, so whether two presenters share an object depends on how each provider is scoped.
 * MainPresenter.onCreate calls it through the app component.
 */
package cz.alrenex.androidskeleton.mvp.presenter;

import android.app.Application;

import cz.alrenex.androidskeleton.db.dao.CategoryDao;
import cz.alrenex.androidskeleton.db.dao.CountryDao;
import cz.alrenex.androidskeleton.db.dao.KeywordGroupDao;
import cz.alrenex.androidskeleton.db.dao.RegionDao;
import cz.alrenex.androidskeleton.db.dao.SeenArticleDao;
import cz.alrenex.androidskeleton.db.dao.SourceDao;
import cz.alrenex.androidskeleton.db.dao.TipsDisplayDao;
import cz.alrenex.androidskeleton.db.dao.TrendDao;
import cz.alrenex.androidskeleton.db.dao.UserCategoryDao;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.domain.model.FollowSourcesListener;
import cz.alrenex.androidskeleton.interactor.ForceUpdateInteractor;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.interactor.ads.IAdsInteractor;
import cz.alrenex.androidskeleton.mvp.view.IMainView;
import cz.alrenex.androidskeleton.oauth.OAuthManager;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

import nucleus.presenter.RxPresenter;

public final class MainPresenter_MembersInjector implements MembersInjector<MainPresenter> {
  /**
   * Applied before the subclass fields, so the superclass members are set first.
   */
  public final MembersInjector<RxPresenter<IMainView>> parentInjector;
  public final Provider<OAuthManager> oAuthManagerProvider;
  public final Provider<SPInteractor> spInteractorProvider;
  public final Provider<UserDao> userDaoProvider;
  public final Provider<CategoryDao> categoryDaoProvider;
  public final Provider<UserCategoryDao> userCategoryDaoProvider;
  public final Provider<RegionDao> regionDaoProvider;
  public final Provider<CountryDao> countryDaoProvider;
  public final Provider<SourceDao> sourceDaoProvider;
  public final Provider<KeywordGroupDao> keywordGroupDaoProvider;
  public final Provider<TrendDao> trendDaoProvider;
  public final Provider<SeenArticleDao> seenArticleDaoProvider;
  public final Provider<IApiInteractor> apiInteractorProvider;
  public final Provider<Application> applicationProvider;
  public final Provider<TipsDisplayDao> tipsDisplayDaoProvider;
  public final Provider<IAdsInteractor> adsInteractorProvider;
  public final Provider<FollowSourcesListener> followSourcesListenerProvider;
  public final Provider<ForceUpdateInteractor> forceUpdateInteractorProvider;
  public final Provider<FirebaseAnalyticsHelper> analyticsHelperProvider;

  /**
   * Stores the providers in the order given; each one must match its field's type, because
   * injectMembers assigns them one by one without checks.
   */
  public MainPresenter_MembersInjector(
      MembersInjector<RxPresenter<IMainView>> parentInjector,
      Provider<OAuthManager> oAuthManagerProvider,
      Provider<SPInteractor> spInteractorProvider,
      Provider<UserDao> userDaoProvider,
      Provider<CategoryDao> categoryDaoProvider,
      Provider<UserCategoryDao> userCategoryDaoProvider,
      Provider<RegionDao> regionDaoProvider,
      Provider<CountryDao> countryDaoProvider,
      Provider<SourceDao> sourceDaoProvider,
      Provider<KeywordGroupDao> keywordGroupDaoProvider,
      Provider<TrendDao> trendDaoProvider,
      Provider<SeenArticleDao> seenArticleDaoProvider,
      Provider<IApiInteractor> apiInteractorProvider,
      Provider<Application> applicationProvider,
      Provider<TipsDisplayDao> tipsDisplayDaoProvider,
      Provider<IAdsInteractor> adsInteractorProvider,
      Provider<FollowSourcesListener> followSourcesListenerProvider,
      Provider<ForceUpdateInteractor> forceUpdateInteractorProvider,
      Provider<FirebaseAnalyticsHelper> analyticsHelperProvider) {
    this.parentInjector = parentInjector;
    this.oAuthManagerProvider = oAuthManagerProvider;
    this.spInteractorProvider = spInteractorProvider;
    this.userDaoProvider = userDaoProvider;
    this.categoryDaoProvider = categoryDaoProvider;
    this.userCategoryDaoProvider = userCategoryDaoProvider;
    this.regionDaoProvider = regionDaoProvider;
    this.countryDaoProvider = countryDaoProvider;
    this.sourceDaoProvider = sourceDaoProvider;
    this.keywordGroupDaoProvider = keywordGroupDaoProvider;
    this.trendDaoProvider = trendDaoProvider;
    this.seenArticleDaoProvider = seenArticleDaoProvider;
    this.apiInteractorProvider = apiInteractorProvider;
    this.applicationProvider = applicationProvider;
    this.tipsDisplayDaoProvider = tipsDisplayDaoProvider;
    this.adsInteractorProvider = adsInteractorProvider;
    this.followSourcesListenerProvider = followSourcesListenerProvider;
    this.forceUpdateInteractorProvider = forceUpdateInteractorProvider;
    this.analyticsHelperProvider = analyticsHelperProvider;
  }

  @Override
  public void injectMembers(MainPresenter instance) {
    // Fails fast with a NullPointerException instead of leaving the fields unset.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentInjector.injectMembers(instance);
    // get() is called on every injection, so each field receives whatever its provider yields at
    // that moment.
    instance.oAuthManager = oAuthManagerProvider.get();
    instance.spInteractor = spInteractorProvider.get();
    instance.userDao = userDaoProvider.get();
    instance.categoryDao = categoryDaoProvider.get();
    instance.userCategoryDao = userCategoryDaoProvider.get();
    instance.regionDao = regionDaoProvider.get();
    instance.countryDao = countryDaoProvider.get();
    instance.sourceDao = sourceDaoProvider.get();
    instance.keywordGroupDao = keywordGroupDaoProvider.get();
    instance.trendDao = trendDaoProvider.get();
    instance.seenArticleDao = seenArticleDaoProvider.get();
    instance.apiInteractor = apiInteractorProvider.get();
    instance.application = applicationProvider.get();
    instance.tipsDisplayDao = tipsDisplayDaoProvider.get();
    instance.adsInteractor = adsInteractorProvider.get();
    instance.followSourcesListener = followSourcesListenerProvider.get();
    instance.forceUpdateInteractor = forceUpdateInteractorProvider.get();
    instance.analyticsHelper = analyticsHelperProvider.get();
  }
}
