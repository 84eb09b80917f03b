/*
 * Fills every @Inject field of CategoryDetailPresenter. It first runs the injector for the
 * TipPresenter supertype and then sets each of the presenter's eleven fields from its own
 * Provider. CategoryDetailPresenter.onCreate calls injectMembers through the app component before
 * loadData uses any DAO. Provider.get() is called anew on every injection, so whether presenters
 * share instances depends on how each provider is scoped.
 */
package cz.alrenex.androidskeleton.mvp.presenter;

import cz.alrenex.androidskeleton.db.dao.ArticleDao;
import cz.alrenex.androidskeleton.db.dao.CategoryDao;
import cz.alrenex.androidskeleton.db.dao.SourceDao;
import cz.alrenex.androidskeleton.db.dao.TipsDisplayDao;
import cz.alrenex.androidskeleton.db.dao.UserCategoryDao;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.db.dao.favorites.CategoryFavoriteDao;
import cz.alrenex.androidskeleton.db.dao.favorites.SourceFavoriteDao;
import cz.alrenex.androidskeleton.domain.model.Pinner;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.TipPresenter;
import cz.alrenex.androidskeleton.mvp.view.ICategoryDetailView;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds one Provider per injected field, plus the supertype injector.
 */
public final class CategoryDetailPresenter_MembersInjector implements MembersInjector<CategoryDetailPresenter> {
  /**
   * Covers the injected fields declared in TipPresenter, which the presenter's own providers do
   * not set.
   */
  public final MembersInjector<TipPresenter<ICategoryDetailView>> supertypeInjector;
  public final Provider<CategoryDao> categoryDaoProvider;
  public final Provider<SourceDao> sourceDaoProvider;
  public final Provider<ArticleDao> articleDaoProvider;
  public final Provider<UserDao> userDaoProvider;
  public final Provider<IApiInteractor> apiInteractorProvider;
  public final Provider<SPInteractor> spInteractorProvider;
  public final Provider<CategoryFavoriteDao> categoryFavoriteDaoProvider;
  public final Provider<SourceFavoriteDao> sourceFavoriteDaoProvider;
  public final Provider<UserCategoryDao> userCategoryDaoProvider;
  public final Provider<TipsDisplayDao> tipsDisplayDaoProvider;
  public final Provider<Pinner> pinnerProvider;

  /**
   * Stores the injector and the providers unchanged; nothing is fetched from them until
   * injectMembers runs.
   */
  public CategoryDetailPresenter_MembersInjector(
      MembersInjector<TipPresenter<ICategoryDetailView>> supertypeInjector,
      Provider<CategoryDao> categoryDaoProvider,
      Provider<SourceDao> sourceDaoProvider,
      Provider<ArticleDao> articleDaoProvider,
      Provider<UserDao> userDaoProvider,
      Provider<IApiInteractor> apiInteractorProvider,
      Provider<SPInteractor> spInteractorProvider,
      Provider<CategoryFavoriteDao> categoryFavoriteDaoProvider,
      Provider<SourceFavoriteDao> sourceFavoriteDaoProvider,
      Provider<UserCategoryDao> userCategoryDaoProvider,
      Provider<TipsDisplayDao> tipsDisplayDaoProvider,
      Provider<Pinner> pinnerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.categoryDaoProvider = categoryDaoProvider;
    this.sourceDaoProvider = sourceDaoProvider;
    this.articleDaoProvider = articleDaoProvider;
    this.userDaoProvider = userDaoProvider;
    this.apiInteractorProvider = apiInteractorProvider;
    this.spInteractorProvider = spInteractorProvider;
    this.categoryFavoriteDaoProvider = categoryFavoriteDaoProvider;
    this.sourceFavoriteDaoProvider = sourceFavoriteDaoProvider;
    this.userCategoryDaoProvider = userCategoryDaoProvider;
    this.tipsDisplayDaoProvider = tipsDisplayDaoProvider;
    this.pinnerProvider = pinnerProvider;
  }

  @Override
  public void injectMembers(CategoryDetailPresenter instance) {
    // A null instance is rejected before any provider is called, so no provider runs for a failed
    // injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are set first, so TipPresenter's dependencies are in place before the
    // subclass fields are assigned.
    supertypeInjector.injectMembers(instance);
    // Each field receives the value its provider returns at injection time, in declaration order.
    instance.categoryDao = categoryDaoProvider.get();
    instance.sourceDao = sourceDaoProvider.get();
    instance.articleDao = articleDaoProvider.get();
    instance.userDao = userDaoProvider.get();
    instance.apiInteractor = apiInteractorProvider.get();
    instance.spInteractor = spInteractorProvider.get();
    instance.categoryFavoriteDao = categoryFavoriteDaoProvider.get();
    instance.sourceFavoriteDao = sourceFavoriteDaoProvider.get();
    instance.userCategoryDao = userCategoryDaoProvider.get();
    instance.tipsDisplayDao = tipsDisplayDaoProvider.get();
    instance.pinner = pinnerProvider.get();
  }
}
