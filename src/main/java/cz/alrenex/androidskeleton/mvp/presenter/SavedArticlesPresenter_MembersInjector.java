/*
 * Fills the injectable fields of a SavedArticlesPresenter from Dagger providers. The base-class
 * injector runs first, then each field receives the result of get() on its provider.
 */
package cz.alrenex.androidskeleton.mvp.presenter;

import cz.alrenex.androidskeleton.db.dao.ArticleDao;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.ISavedArticlesView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SavedArticlesPresenter_MembersInjector
    implements MembersInjector<SavedArticlesPresenter> {
  /**
   * Injects the fields declared on BaseRxPresenter.
   */
  public final MembersInjector<BaseRxPresenter<ISavedArticlesView>> baseInjector;

  public final Provider<IApiInteractor> apiInteractorProvider;

  public final Provider<ArticleDao> articleDaoProvider;

  public final Provider<FirebaseAnalyticsHelper> analyticsHelperProvider;

  public SavedArticlesPresenter_MembersInjector(
      MembersInjector<BaseRxPresenter<ISavedArticlesView>> baseInjector,
      Provider<IApiInteractor> apiInteractorProvider,
      Provider<ArticleDao> articleDaoProvider,
      Provider<FirebaseAnalyticsHelper> analyticsHelperProvider) {
    this.baseInjector = baseInjector;
    this.apiInteractorProvider = apiInteractorProvider;
    this.articleDaoProvider = articleDaoProvider;
    this.analyticsHelperProvider = analyticsHelperProvider;
  }

  @Override
  public void injectMembers(SavedArticlesPresenter instance) {
    // A null target fails with a NullPointerException before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base members go first so superclass fields are set before this class's. The presenter calls
    // this from onCreate, so its fields are null before then.
    baseInjector.injectMembers(instance);
    instance.apiInteractor = apiInteractorProvider.get();
    instance.articleDao = articleDaoProvider.get();
    instance.analyticsHelper = analyticsHelperProvider.get();
  }
}
