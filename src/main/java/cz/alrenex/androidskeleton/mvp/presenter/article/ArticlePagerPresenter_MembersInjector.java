/*
 * Dagger members injector that fills the injected fields of an ArticlePagerPresenter.
 * injectMembers first runs the injector for the BaseRxPresenter part, then takes one value from
 * each provider and assigns it to the matching field. Each call asks the providers again, so
 * whether instances are shared between presenters depends on how those providers are scoped.
 */
package cz.alrenex.androidskeleton.mvp.presenter.article;

import cz.alrenex.androidskeleton.db.dao.ArticleDao;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.interactor.ads.IAdsInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.article.IArticlePagerView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ArticlePagerPresenter_MembersInjector implements MembersInjector<ArticlePagerPresenter> {
  public final MembersInjector<BaseRxPresenter<IArticlePagerView>> superInjector;
  public final Provider<ArticleDao> articleDaoProvider;
  public final Provider<IApiInteractor> apiInteractorProvider;
  public final Provider<SPInteractor> spInteractorProvider;
  public final Provider<IAdsInteractor> adsInteractorProvider;
  public final Provider<FirebaseAnalyticsHelper> analyticsHelperProvider;

  public ArticlePagerPresenter_MembersInjector(
      MembersInjector<BaseRxPresenter<IArticlePagerView>> superInjector,
      Provider<ArticleDao> articleDaoProvider,
      Provider<IApiInteractor> apiInteractorProvider,
      Provider<SPInteractor> spInteractorProvider,
      Provider<IAdsInteractor> adsInteractorProvider,
      Provider<FirebaseAnalyticsHelper> analyticsHelperProvider) {
    this.superInjector = superInjector;
    this.articleDaoProvider = articleDaoProvider;
    this.apiInteractorProvider = apiInteractorProvider;
    this.spInteractorProvider = spInteractorProvider;
    this.adsInteractorProvider = adsInteractorProvider;
    this.analyticsHelperProvider = analyticsHelperProvider;
  }

  @Override
  public void injectMembers(ArticlePagerPresenter instance) {
    // A null target is rejected up front rather than failing partway through the assignments.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are injected before this class's own fields.
    superInjector.injectMembers(instance);
    instance.articleDao = articleDaoProvider.get();
    instance.apiInteractor = apiInteractorProvider.get();
    instance.spInteractor = spInteractorProvider.get();
    instance.adsInteractor = adsInteractorProvider.get();
    instance.analyticsHelper = analyticsHelperProvider.get();
  }
}
