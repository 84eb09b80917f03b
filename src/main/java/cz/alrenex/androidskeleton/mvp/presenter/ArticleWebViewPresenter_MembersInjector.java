/*
 * Fills ArticleWebViewPresenter's @Inject fields. It keeps a TipPresenter injector and one
 * Provider per field from construction; injectMembers runs the base injector first, then assigns
 * each field from get(). ArticleWebViewPresenter.onCreate calls it through the app component.
 */
package cz.alrenex.androidskeleton.mvp.presenter;

import cz.alrenex.androidskeleton.db.dao.ArticleDao;
import cz.alrenex.androidskeleton.db.dao.SeenArticleDao;
import cz.alrenex.androidskeleton.db.dao.TipsDisplayDao;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.TipPresenter;
import cz.alrenex.androidskeleton.mvp.view.IArticleWebviewView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ArticleWebViewPresenter_MembersInjector implements MembersInjector<ArticleWebViewPresenter> {
  /**
   * Fills the fields that TipPresenter declares, before this class sets its own.
   */
  public final MembersInjector<TipPresenter<IArticleWebviewView>> baseInjector;

  public final Provider<IApiInteractor> apiInteractorProvider;

  public final Provider<ArticleDao> articleDaoProvider;

  public final Provider<SeenArticleDao> seenArticleDaoProvider;

  public final Provider<SPInteractor> spInteractorProvider;

  public final Provider<TipsDisplayDao> tipsDisplayDaoProvider;

  public final Provider<FirebaseAnalyticsHelper> analyticsHelperProvider;

  public ArticleWebViewPresenter_MembersInjector(
      MembersInjector<TipPresenter<IArticleWebviewView>> baseInjector,
      Provider<IApiInteractor> apiInteractorProvider,
      Provider<ArticleDao> articleDaoProvider,
      Provider<SeenArticleDao> seenArticleDaoProvider,
      Provider<SPInteractor> spInteractorProvider,
      Provider<TipsDisplayDao> tipsDisplayDaoProvider,
      Provider<FirebaseAnalyticsHelper> analyticsHelperProvider) {
    this.baseInjector = baseInjector;
    this.apiInteractorProvider = apiInteractorProvider;
    this.articleDaoProvider = articleDaoProvider;
    this.seenArticleDaoProvider = seenArticleDaoProvider;
    this.spInteractorProvider = spInteractorProvider;
    this.tipsDisplayDaoProvider = tipsDisplayDaoProvider;
    this.analyticsHelperProvider = analyticsHelperProvider;
  }

  @Override
  public void injectMembers(ArticleWebViewPresenter instance) {
    // A null target fails before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseInjector.injectMembers(instance);
    // The provider names omit the trailing 2 of the apiInteractor2 and tipsDisplayDao2 fields, so
    // match them by type when changing bindings.
    instance.apiInteractor2 = apiInteractorProvider.get();
    instance.articleDao = articleDaoProvider.get();
    instance.seenArticleDao = seenArticleDaoProvider.get();
    instance.spInteractor = spInteractorProvider.get();
    instance.tipsDisplayDao2 = tipsDisplayDaoProvider.get();
    // Each get() runs once per injection call, and whether an instance is shared depends on its
    // binding.
    instance.analyticsHelper = analyticsHelperProvider.get();
  }
}
