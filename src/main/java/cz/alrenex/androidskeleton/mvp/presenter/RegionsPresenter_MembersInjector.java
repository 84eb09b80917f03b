/*
 * Dagger members injector for RegionsPresenter. It holds the supertype injector and one Provider
 * per @Inject field. injectMembers runs the supertype injector first and then assigns each field
 * from its provider's get(). Unlike the region detail injector it has no application provider,
 * because RegionsPresenter declares no application field of its own.
 */
package cz.alrenex.androidskeleton.mvp.presenter;

import cz.alrenex.androidskeleton.db.dao.CountryDao;
import cz.alrenex.androidskeleton.db.dao.RegionDao;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.db.dao.favorites.RegionFavoriteDao;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.IRegionsView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegionsPresenter_MembersInjector implements MembersInjector<RegionsPresenter> {
  /**
   * Fills the fields declared on BaseRxPresenter before this class's own fields are set.
   */
  public final MembersInjector<BaseRxPresenter<IRegionsView>> superMembersInjector;

  public final Provider<RegionDao> regionDaoProvider;

  public final Provider<CountryDao> countryDaoProvider;

  public final Provider<UserDao> userDaoProvider;

  public final Provider<RegionFavoriteDao> regionFavoriteDaoProvider;

  public final Provider<IApiInteractor> apiInteractorProvider;

  public final Provider<SPInteractor> spInteractorProvider;

  /**
   * Only stores the providers; nothing is resolved here.
   */
  public RegionsPresenter_MembersInjector(
      MembersInjector<BaseRxPresenter<IRegionsView>> superMembersInjector,
      Provider<RegionDao> regionDaoProvider,
      Provider<CountryDao> countryDaoProvider,
      Provider<UserDao> userDaoProvider,
      Provider<RegionFavoriteDao> regionFavoriteDaoProvider,
      Provider<IApiInteractor> apiInteractorProvider,
      Provider<SPInteractor> spInteractorProvider) {
    this.superMembersInjector = superMembersInjector;
    this.regionDaoProvider = regionDaoProvider;
    this.countryDaoProvider = countryDaoProvider;
    this.userDaoProvider = userDaoProvider;
    this.regionFavoriteDaoProvider = regionFavoriteDaoProvider;
    this.apiInteractorProvider = apiInteractorProvider;
    this.spInteractorProvider = spInteractorProvider;
  }

  @Override
  public void injectMembers(RegionsPresenter instance) {
    // Fails with a message before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Runs the supertype injector first, so the base presenter's members are in place before the
    // subclass fields.
    superMembersInjector.injectMembers(instance);
    instance.regionDao = regionDaoProvider.get();
    instance.countryDao = countryDaoProvider.get();
    instance.userDao = userDaoProvider.get();
    instance.regionFavoriteDao = regionFavoriteDaoProvider.get();
    instance.apiInteractor = apiInteractorProvider.get();
    instance.spInteractor = spInteractorProvider.get();
  }
}
