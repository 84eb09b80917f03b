/*
 * Sets the presenter's injected fields, holding one Provider per field plus an injector for the
 * BaseRxPresenter part. injectMembers rejects null, lets the base injector run first and then
 * assigns each field from its Provider in a fixed order. Whether a get() call returns a shared or
 * a new instance is up to each Provider.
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
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.ICategoriesOnboardingView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CategoriesOnboardingPresenter_MembersInjector implements MembersInjector<CategoriesOnboardingPresenter> {
  /**
   * Injects the fields declared by BaseRxPresenter, ahead of the presenter's own.
   */
  public final MembersInjector<BaseRxPresenter<ICategoriesOnboardingView>> baseMembersInjector;
  /**
   * Providers are held and queried on each injectMembers call, not resolved at construction.
   */
  public final Provider<CategoryDao> categoryDaoProvider;
  public final Provider<CategoryFavoriteDao> categoryFavoriteDaoProvider;
  public final Provider<UserDao> userDaoProvider;
  public final Provider<IApiInteractor> apiInteractorProvider;
  public final Provider<UserCategoryDao> userCategoryDaoProvider;
  public final Provider<Application> applicationProvider;
  public final Provider<Pinner> pinnerProvider;
  public final Provider<TipsDisplayDao> tipsDisplayDaoProvider;
  public final Provider<SPInteractor> spInteractorProvider;
  public final Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider;

  /**
   * Only stores its arguments; nothing is resolved until injectMembers runs.
   */
  public CategoriesOnboardingPresenter_MembersInjector(
      MembersInjector<BaseRxPresenter<ICategoriesOnboardingView>> baseMembersInjector,
      Provider<CategoryDao> categoryDaoProvider,
      Provider<CategoryFavoriteDao> categoryFavoriteDaoProvider,
      Provider<UserDao> userDaoProvider,
      Provider<IApiInteractor> apiInteractorProvider,
      Provider<UserCategoryDao> userCategoryDaoProvider,
      Provider<Application> applicationProvider,
      Provider<Pinner> pinnerProvider,
      Provider<TipsDisplayDao> tipsDisplayDaoProvider,
      Provider<SPInteractor> spInteractorProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider) {
    this.baseMembersInjector = baseMembersInjector;
    this.categoryDaoProvider = categoryDaoProvider;
    this.categoryFavoriteDaoProvider = categoryFavoriteDaoProvider;
    this.userDaoProvider = userDaoProvider;
    this.apiInteractorProvider = apiInteractorProvider;
    this.userCategoryDaoProvider = userCategoryDaoProvider;
    this.applicationProvider = applicationProvider;
    this.pinnerProvider = pinnerProvider;
    this.tipsDisplayDaoProvider = tipsDisplayDaoProvider;
    this.spInteractorProvider = spInteractorProvider;
    this.firebaseAnalyticsHelperProvider = firebaseAnalyticsHelperProvider;
  }

  @Override
  public void injectMembers(CategoriesOnboardingPresenter instance) {
    // Fails fast with a message naming the null target, rather than failing at the first field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields go first, so superclass members are set before the presenter's own.
    baseMembersInjector.injectMembers(instance);
    // Each field receives whatever its Provider returns at this moment; a presenter injected twice
    // gets a fresh get() per field.
    instance.categoryDao = categoryDaoProvider.get();
    instance.categoryFavoriteDao = categoryFavoriteDaoProvider.get();
    instance.userDao = userDaoProvider.get();
    instance.apiInteractor = apiInteractorProvider.get();
    instance.userCategoryDao = userCategoryDaoProvider.get();
    instance.application = applicationProvider.get();
    instance.pinner = pinnerProvider.get();
    instance.tipsDisplayDao = tipsDisplayDaoProvider.get();
    instance.spInteractor = spInteractorProvider.get();
    instance.firebaseAnalyticsHelper = firebaseAnalyticsHelperProvider.get();
  }
}
