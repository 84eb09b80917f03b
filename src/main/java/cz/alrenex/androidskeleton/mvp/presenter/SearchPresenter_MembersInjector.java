/*
 * Dagger members injector for SearchPresenter. It holds one provider per injectable field plus the
 * base-class injector. Each injectMembers call sets the base members first, then assigns each
 * field from its provider. SearchPresenter.onCreate obtains it from the app component and calls it
 * on itself, so the presenter's DAOs and interactors are null until then.
 */
package cz.alrenex.androidskeleton.mvp.presenter;

import cz.alrenex.androidskeleton.db.dao.ArticleDao;
import cz.alrenex.androidskeleton.db.dao.CategoryDao;
import cz.alrenex.androidskeleton.db.dao.SavedArticleDao;
import cz.alrenex.androidskeleton.db.dao.SeenArticleDao;
import cz.alrenex.androidskeleton.db.dao.SourceDao;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.db.dao.favorites.CategoryFavoriteDao;
import cz.alrenex.androidskeleton.db.dao.favorites.SourceFavoriteDao;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.ISearchView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchPresenter_MembersInjector implements MembersInjector<SearchPresenter> {
  /**
   * Handles the fields BaseRxPresenter declares, so this class covers only SearchPresenter's own
   * fields.
   */
  public final MembersInjector<BaseRxPresenter<ISearchView>> baseInjector;

  public final Provider<CategoryDao> categoryDaoProvider;

  public final Provider<SourceDao> sourceDaoProvider;

  public final Provider<CategoryFavoriteDao> categoryFavoriteDaoProvider;

  public final Provider<SourceFavoriteDao> sourceFavoriteDaoProvider;

  public final Provider<ArticleDao> articleDaoProvider;

  public final Provider<UserDao> userDaoProvider;

  public final Provider<SeenArticleDao> seenArticleDaoProvider;

  public final Provider<SavedArticleDao> savedArticleDaoProvider;

  /**
   * Supplies the API layer that fetchSearch queries.
   */
  public final Provider<IApiInteractor> apiInteractorProvider;

  /**
   * Supplies the SPInteractor whose countries are sent with each search request.
   */
  public final Provider<SPInteractor> spInteractorProvider;

  /**
   * Supplies the helper that fetchSearch uses to track each query.
   */
  public final Provider<FirebaseAnalyticsHelper> analyticsHelperProvider;

  /**
   * Arguments are stored as given, in the same order as the assignments in injectMembers.
   */
  public SearchPresenter_MembersInjector(
      MembersInjector<BaseRxPresenter<ISearchView>> baseInjector,
      Provider<CategoryDao> categoryDaoProvider,
      Provider<SourceDao> sourceDaoProvider,
      Provider<CategoryFavoriteDao> categoryFavoriteDaoProvider,
      Provider<SourceFavoriteDao> sourceFavoriteDaoProvider,
      Provider<ArticleDao> articleDaoProvider,
      Provider<UserDao> userDaoProvider,
      Provider<SeenArticleDao> seenArticleDaoProvider,
      Provider<SavedArticleDao> savedArticleDaoProvider,
      Provider<IApiInteractor> apiInteractorProvider,
      Provider<SPInteractor> spInteractorProvider,
      Provider<FirebaseAnalyticsHelper> analyticsHelperProvider) {
    this.baseInjector = baseInjector;
    this.categoryDaoProvider = categoryDaoProvider;
    this.sourceDaoProvider = sourceDaoProvider;
    this.categoryFavoriteDaoProvider = categoryFavoriteDaoProvider;
    this.sourceFavoriteDaoProvider = sourceFavoriteDaoProvider;
    this.articleDaoProvider = articleDaoProvider;
    this.userDaoProvider = userDaoProvider;
    this.seenArticleDaoProvider = seenArticleDaoProvider;
    this.savedArticleDaoProvider = savedArticleDaoProvider;
    this.apiInteractorProvider = apiInteractorProvider;
    this.spInteractorProvider = spInteractorProvider;
    this.analyticsHelperProvider = analyticsHelperProvider;
  }

  /**
   * Providers are queried anew on each call, so whether two presenters share an instance depends
   * on each binding's scope.
   */
  @Override
  public void injectMembers(SearchPresenter instance) {
    // Rejects a null target before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base members go first, so the superclass is ready before subclass fields are set.
    baseInjector.injectMembers(instance);
    // Each assignment writes a public field directly, so the names here must match
    // SearchPresenter's declarations.
    instance.categoryDao = categoryDaoProvider.get();
    instance.sourceDao = sourceDaoProvider.get();
    instance.categoryFavoriteDao = categoryFavoriteDaoProvider.get();
    instance.sourceFavoriteDao = sourceFavoriteDaoProvider.get();
    instance.articleDao = articleDaoProvider.get();
    instance.userDao = userDaoProvider.get();
    instance.seenArticleDao = seenArticleDaoProvider.get();
    instance.savedArticleDao = savedArticleDaoProvider.get();
    instance.apiInteractor = apiInteractorProvider.get();
    instance.spInteractor = spInteractorProvider.get();
    instance.analyticsHelper = analyticsHelperProvider.get();
  }
}
