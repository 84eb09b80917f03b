/*
 * Dagger members injector that fills the @Inject fields of a RegionDetailPresenter. The
 * constructor keeps the injector for the BaseRxPresenter supertype plus one Provider per field.
 * injectMembers runs the supertype injector first and then assigns each field from its provider's
 * get(), so every field is resolved at injection time rather than at construction. The provider
 * list has to stay in step with the presenter's @Inject fields, because each one is written
 * directly by name.
 */
package cz.alrenex.androidskeleton.mvp.presenter;

import android.app.Application;

import cz.alrenex.androidskeleton.db.dao.ArticleDao;
import cz.alrenex.androidskeleton.db.dao.RegionDao;
import cz.alrenex.androidskeleton.db.dao.SourceDao;
import cz.alrenex.androidskeleton.db.dao.UserCategoryDao;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.db.dao.favorites.RegionFavoriteDao;
import cz.alrenex.androidskeleton.db.dao.favorites.SourceFavoriteDao;
import cz.alrenex.androidskeleton.domain.model.Pinner;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.IRegionDetailView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegionDetailPresenter_MembersInjector implements MembersInjector<RegionDetailPresenter> {
  /**
   * Fills the fields declared on BaseRxPresenter. It runs before this class assigns its own
   * fields.
   */
  public final MembersInjector<BaseRxPresenter<IRegionDetailView>> superMembersInjector;

  public final Provider<UserCategoryDao> userCategoryDaoProvider;

  public final Provider<RegionFavoriteDao> regionFavoriteDaoProvider;

  public final Provider<RegionDao> regionDaoProvider;

  public final Provider<Pinner> pinnerProvider;

  public final Provider<SourceFavoriteDao> sourceFavoriteDaoProvider;

  public final Provider<UserDao> userDaoProvider;

  public final Provider<ArticleDao> articleDaoProvider;

  public final Provider<SourceDao> sourceDaoProvider;

  public final Provider<IApiInteractor> apiInteractorProvider;

  /**
   * Supplies the application field declared on RegionDetailPresenter itself. That field is
   * separate from the one the presenter reaches as super.application.
   */
  public final Provider<Application> applicationProvider;

  /**
   * Only stores the providers. Nothing is resolved until injectMembers runs.
   */
  public RegionDetailPresenter_MembersInjector(
      MembersInjector<BaseRxPresenter<IRegionDetailView>> superMembersInjector,
      Provider<UserCategoryDao> userCategoryDaoProvider,
      Provider<RegionFavoriteDao> regionFavoriteDaoProvider,
      Provider<RegionDao> regionDaoProvider,
      Provider<Pinner> pinnerProvider,
      Provider<SourceFavoriteDao> sourceFavoriteDaoProvider,
      Provider<UserDao> userDaoProvider,
      Provider<ArticleDao> articleDaoProvider,
      Provider<SourceDao> sourceDaoProvider,
      Provider<IApiInteractor> apiInteractorProvider,
      Provider<Application> applicationProvider) {
    this.superMembersInjector = superMembersInjector;
    this.userCategoryDaoProvider = userCategoryDaoProvider;
    this.regionFavoriteDaoProvider = regionFavoriteDaoProvider;
    this.regionDaoProvider = regionDaoProvider;
    this.pinnerProvider = pinnerProvider;
    this.sourceFavoriteDaoProvider = sourceFavoriteDaoProvider;
    this.userDaoProvider = userDaoProvider;
    this.articleDaoProvider = articleDaoProvider;
    this.sourceDaoProvider = sourceDaoProvider;
    this.apiInteractorProvider = apiInteractorProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public void injectMembers(RegionDetailPresenter instance) {
    // A null instance fails with a message before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are filled first, so the base presenter's members are set before the
    // subclass fields.
    superMembersInjector.injectMembers(instance);
    instance.userCategoryDao = userCategoryDaoProvider.get();
    instance.regionFavoriteDao = regionFavoriteDaoProvider.get();
    instance.regionDao = regionDaoProvider.get();
    instance.pinner = pinnerProvider.get();
    instance.sourceFavoriteDao = sourceFavoriteDaoProvider.get();
    instance.userDao = userDaoProvider.get();
    instance.articleDao = articleDaoProvider.get();
    instance.sourceDao = sourceDaoProvider.get();
    instance.apiInteractor = apiInteractorProvider.get();
    instance.application = applicationProvider.get();
  }
}
