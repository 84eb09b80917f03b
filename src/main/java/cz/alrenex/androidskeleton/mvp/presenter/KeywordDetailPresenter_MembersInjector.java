/*
 * Fills a KeywordDetailPresenter's injected fields, using one provider per field. injectMembers
 * rejects a null instance and lets the parent injector fill the BaseRxPresenter fields. It then
 * assigns the API interactor, the preference interactor and the three DAOs from their providers.
 * KeywordDetailPresenter.onCreate runs it, so those fields are null before that call.
 */
package cz.alrenex.androidskeleton.mvp.presenter;

import cz.alrenex.androidskeleton.db.dao.ArticleDao;
import cz.alrenex.androidskeleton.db.dao.SavedArticleDao;
import cz.alrenex.androidskeleton.db.dao.SeenArticleDao;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.IKeywordDetailView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class KeywordDetailPresenter_MembersInjector implements MembersInjector<KeywordDetailPresenter> {
  /**
   * Handles the fields declared on BaseRxPresenter and runs before this class's own assignments.
   */
  public final MembersInjector<BaseRxPresenter<IKeywordDetailView>> parentMembersInjector;
  public final Provider<IApiInteractor> apiInteractorProvider;
  public final Provider<SPInteractor> spInteractorProvider;
  public final Provider<ArticleDao> articleDaoProvider;
  public final Provider<SeenArticleDao> seenArticleDaoProvider;
  public final Provider<SavedArticleDao> savedArticleDaoProvider;

  public KeywordDetailPresenter_MembersInjector(
      MembersInjector<BaseRxPresenter<IKeywordDetailView>> parentMembersInjector,
      Provider<IApiInteractor> apiInteractorProvider,
      Provider<SPInteractor> spInteractorProvider,
      Provider<ArticleDao> articleDaoProvider,
      Provider<SeenArticleDao> seenArticleDaoProvider,
      Provider<SavedArticleDao> savedArticleDaoProvider) {
    this.parentMembersInjector = parentMembersInjector;
    this.apiInteractorProvider = apiInteractorProvider;
    this.spInteractorProvider = spInteractorProvider;
    this.articleDaoProvider = articleDaoProvider;
    this.seenArticleDaoProvider = seenArticleDaoProvider;
    this.savedArticleDaoProvider = savedArticleDaoProvider;
  }

  @Override
  public void injectMembers(KeywordDetailPresenter instance) {
    // Rejects null before the parent injector or any field assignment is reached.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentMembersInjector.injectMembers(instance);
    // get() is called again on each injection; whether the same object comes back depends on each
    // provider's scope.
    instance.apiInteractor = apiInteractorProvider.get();
    instance.spInteractor = spInteractorProvider.get();
    instance.articleDao = articleDaoProvider.get();
    instance.seenArticleDao = seenArticleDaoProvider.get();
    instance.savedArticleDao = savedArticleDaoProvider.get();
  }
}
