/*
 * Fills AddSourcePresenter's @Inject fields. The constructor stores one Provider per field and an
 * injector for the superclass. injectMembers runs the superclass injector first, then assigns each
 * field from its provider's get(). AddSourcePresenter.onCreate calls it through the app component.
 * Whether a field gets a shared or a fresh object depends on how each provider is bound.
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
import cz.alrenex.androidskeleton.mvp.view.IAddSourceView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddSourcePresenter_MembersInjector implements MembersInjector<AddSourcePresenter> {
  /**
   * Injects whatever BaseRxPresenter itself declares, so that part is not repeated here.
   */
  public final MembersInjector<BaseRxPresenter<IAddSourceView>> baseInjector;

  public final Provider<IApiInteractor> apiInteractorProvider;

  public final Provider<SourceDao> sourceDaoProvider;

  public final Provider<UserCategoryDao> userCategoryDaoProvider;

  public final Provider<SourceFavoriteDao> sourceFavoriteDaoProvider;

  public final Provider<UserDao> userDaoProvider;

  public final Provider<Pinner> pinnerProvider;

  public final Provider<CategoryDao> categoryDaoProvider;

  public final Provider<FirebaseAnalyticsHelper> analyticsHelperProvider;

  public AddSourcePresenter_MembersInjector(
      MembersInjector<BaseRxPresenter<IAddSourceView>> baseInjector,
      Provider<IApiInteractor> apiInteractorProvider,
      Provider<SourceDao> sourceDaoProvider,
      Provider<UserCategoryDao> userCategoryDaoProvider,
      Provider<SourceFavoriteDao> sourceFavoriteDaoProvider,
      Provider<UserDao> userDaoProvider,
      Provider<Pinner> pinnerProvider,
      Provider<CategoryDao> categoryDaoProvider,
      Provider<FirebaseAnalyticsHelper> analyticsHelperProvider) {
    this.baseInjector = baseInjector;
    this.apiInteractorProvider = apiInteractorProvider;
    this.sourceDaoProvider = sourceDaoProvider;
    this.userCategoryDaoProvider = userCategoryDaoProvider;
    this.sourceFavoriteDaoProvider = sourceFavoriteDaoProvider;
    this.userDaoProvider = userDaoProvider;
    this.pinnerProvider = pinnerProvider;
    this.categoryDaoProvider = categoryDaoProvider;
    this.analyticsHelperProvider = analyticsHelperProvider;
  }

  @Override
  public void injectMembers(AddSourcePresenter instance) {
    // A null target is rejected before anything is assigned, so a failed call leaves no partial
    // state.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are set before the subclass fields that follow.
    baseInjector.injectMembers(instance);
    // Each get() is called once per injection, and that object stays in the field for the
    // presenter's life.
    instance.apiInteractor = apiInteractorProvider.get();
    instance.sourceDao = sourceDaoProvider.get();
    instance.userCategoryDao = userCategoryDaoProvider.get();
    instance.sourceFavoriteDao = sourceFavoriteDaoProvider.get();
    instance.userDao = userDaoProvider.get();
    instance.pinner = pinnerProvider.get();
    instance.categoryDao = categoryDaoProvider.get();
    instance.analyticsHelper = analyticsHelperProvider.get();
  }
}
