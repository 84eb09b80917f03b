/*
 * Fills the injectable fields of a CategoriesPresenter from a set of Providers, under Dagger's
 * MembersInjector contract. The constructor stores one Provider per field, plus an injector for
 * the TipPresenter supertype. injectMembers runs the supertype injector first and then assigns
 * each field from its Provider. Each call to injectMembers calls get() once on every Provider, so
 * whether instances are shared depends on how each Provider is scoped.
 */
package cz.alrenex.androidskeleton.mvp.presenter.sources;

import android.app.Application;

import cz.alrenex.androidskeleton.db.dao.CategoryDao;
import cz.alrenex.androidskeleton.db.dao.TipsDisplayDao;
import cz.alrenex.androidskeleton.db.dao.UserCategoryDao;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.db.dao.favorites.CategoryFavoriteDao;
import cz.alrenex.androidskeleton.domain.model.Pinner;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.TipPresenter;
import cz.alrenex.androidskeleton.mvp.view.sources.ICategoriesView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CategoriesPresenter_MembersInjector implements MembersInjector<CategoriesPresenter> {
  /**
   * Injects the fields declared in TipPresenter; it runs before this class's own fields are set.
   */
  public final MembersInjector<TipPresenter<ICategoriesView>> supertypeInjector;
  public final Provider<CategoryDao> categoryDaoProvider;
  public final Provider<CategoryFavoriteDao> categoryFavoriteDaoProvider;
  public final Provider<UserDao> userDaoProvider;
  public final Provider<IApiInteractor> apiInteractorProvider;
  public final Provider<UserCategoryDao> userCategoryDaoProvider;
  public final Provider<Application> applicationProvider;
  public final Provider<Pinner> pinnerProvider;
  public final Provider<TipsDisplayDao> tipsDisplayDaoProvider;

  /**
   * Only stores the injectors; no Provider is asked for a value until injectMembers runs.
   */
  public CategoriesPresenter_MembersInjector(
      MembersInjector<TipPresenter<ICategoriesView>> supertypeInjector,
      Provider<CategoryDao> categoryDaoProvider,
      Provider<CategoryFavoriteDao> categoryFavoriteDaoProvider,
      Provider<UserDao> userDaoProvider,
      Provider<IApiInteractor> apiInteractorProvider,
      Provider<UserCategoryDao> userCategoryDaoProvider,
      Provider<Application> applicationProvider,
      Provider<Pinner> pinnerProvider,
      Provider<TipsDisplayDao> tipsDisplayDaoProvider) {
    this.supertypeInjector = supertypeInjector;
    this.categoryDaoProvider = categoryDaoProvider;
    this.categoryFavoriteDaoProvider = categoryFavoriteDaoProvider;
    this.userDaoProvider = userDaoProvider;
    this.apiInteractorProvider = apiInteractorProvider;
    this.userCategoryDaoProvider = userCategoryDaoProvider;
    this.applicationProvider = applicationProvider;
    this.pinnerProvider = pinnerProvider;
    this.tipsDisplayDaoProvider = tipsDisplayDaoProvider;
  }

  /**
   * A null instance fails fast with NullPointerException before any Provider is called.
   */
  @Override
  public void injectMembers(CategoriesPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype goes first, so base-class fields are in place before the subclass fields are
    // assigned in declaration order.
    supertypeInjector.injectMembers(instance);
    instance.categoryDao = categoryDaoProvider.get();
    instance.categoryFavoriteDao = categoryFavoriteDaoProvider.get();
    instance.userDao = userDaoProvider.get();
    instance.apiInteractor = apiInteractorProvider.get();
    instance.userCategoryDao = userCategoryDaoProvider.get();
    instance.application = applicationProvider.get();
    instance.pinner = pinnerProvider.get();
    instance.tipsDisplayDao = tipsDisplayDaoProvider.get();
  }
}
