/*
 * Fills the injected fields of an EditSourcePresenter. The base injector runs first and covers
 * what BaseRxPresenter declares. Then the seven providers kept from the constructor each supply
 * the presenter field of the same name: the API interactor, five DAOs and the Pinner. Because the
 * providers are held rather than their values, every call to injectMembers asks each provider
 * again.
 */
package cz.alrenex.androidskeleton.mvp.presenter;

import cz.alrenex.androidskeleton.db.dao.CategoryDao;
import cz.alrenex.androidskeleton.db.dao.SourceDao;
import cz.alrenex.androidskeleton.db.dao.UserCategoryDao;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.db.dao.favorites.SourceFavoriteDao;
import cz.alrenex.androidskeleton.domain.model.Pinner;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.IEditSourceView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditSourcePresenter_MembersInjector implements MembersInjector<EditSourcePresenter> {
  /**
   * Sets the inherited BaseRxPresenter fields, which must be in place before the presenter's own
   * fields.
   */
  public final MembersInjector<BaseRxPresenter<IEditSourceView>> baseInjector;

  public final Provider<IApiInteractor> apiInteractorProvider;

  public final Provider<SourceDao> sourceDaoProvider;

  public final Provider<UserCategoryDao> userCategoryDaoProvider;

  public final Provider<SourceFavoriteDao> sourceFavoriteDaoProvider;

  public final Provider<UserDao> userDaoProvider;

  public final Provider<CategoryDao> categoryDaoProvider;

  public final Provider<Pinner> pinnerProvider;

  public EditSourcePresenter_MembersInjector(MembersInjector<BaseRxPresenter<IEditSourceView>> baseInjector, Provider<IApiInteractor> apiInteractorProvider, Provider<SourceDao> sourceDaoProvider, Provider<UserCategoryDao> userCategoryDaoProvider, Provider<SourceFavoriteDao> sourceFavoriteDaoProvider, Provider<UserDao> userDaoProvider, Provider<CategoryDao> categoryDaoProvider, Provider<Pinner> pinnerProvider) {
    this.baseInjector = baseInjector;
    this.apiInteractorProvider = apiInteractorProvider;
    this.sourceDaoProvider = sourceDaoProvider;
    this.userCategoryDaoProvider = userCategoryDaoProvider;
    this.sourceFavoriteDaoProvider = sourceFavoriteDaoProvider;
    this.userDaoProvider = userDaoProvider;
    this.categoryDaoProvider = categoryDaoProvider;
    this.pinnerProvider = pinnerProvider;
  }

  @Override
  public void injectMembers(EditSourcePresenter instance) {
    // A null target is rejected before the base injector or any provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calling the base injector first means the whole inherited state exists before the subclass
    // dependencies are assigned.
    baseInjector.injectMembers(instance);
    // The order of these assignments only matters if a provider's get() has side effects, since
    // each field is written once from its own provider.
    instance.apiInteractor = apiInteractorProvider.get();
    instance.sourceDao = sourceDaoProvider.get();
    instance.userCategoryDao = userCategoryDaoProvider.get();
    instance.sourceFavoriteDao = sourceFavoriteDaoProvider.get();
    instance.userDao = userDaoProvider.get();
    instance.categoryDao = categoryDaoProvider.get();
    instance.pinner = pinnerProvider.get();
  }
}
