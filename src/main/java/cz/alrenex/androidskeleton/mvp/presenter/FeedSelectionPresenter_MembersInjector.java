/*
 * Fills a FeedSelectionPresenter's injected fields from one provider per dependency. injectMembers
 * rejects null and lets the parent injector fill the TipPresenter fields first. Then it assigns
 * each of this class's own fields from its provider's get(). FeedSelectionPresenter.onCreate calls
 * it before using any of those fields.
 */
package cz.alrenex.androidskeleton.mvp.presenter;

import cz.alrenex.androidskeleton.db.dao.CategoryDao;
import cz.alrenex.androidskeleton.db.dao.TipsDisplayDao;
import cz.alrenex.androidskeleton.db.dao.UserCategoryDao;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.TipPresenter;
import cz.alrenex.androidskeleton.mvp.view.IFeedSelectionView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedSelectionPresenter_MembersInjector implements MembersInjector<FeedSelectionPresenter> {
  /**
   * Fills the fields declared on TipPresenter; the subclass's own fields are assigned after it.
   */
  public final MembersInjector<TipPresenter<IFeedSelectionView>> parentMembersInjector;
  public final Provider<CategoryDao> categoryDaoProvider;
  public final Provider<UserCategoryDao> userCategoryDaoProvider;
  public final Provider<SPInteractor> spInteractorProvider;
  public final Provider<TipsDisplayDao> tipsDisplayDaoProvider;
  public final Provider<IApiInteractor> apiInteractorProvider;
  public final Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider;

  public FeedSelectionPresenter_MembersInjector(
      MembersInjector<TipPresenter<IFeedSelectionView>> parentMembersInjector,
      Provider<CategoryDao> categoryDaoProvider,
      Provider<UserCategoryDao> userCategoryDaoProvider,
      Provider<SPInteractor> spInteractorProvider,
      Provider<TipsDisplayDao> tipsDisplayDaoProvider,
      Provider<IApiInteractor> apiInteractorProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider) {
    this.parentMembersInjector = parentMembersInjector;
    this.categoryDaoProvider = categoryDaoProvider;
    this.userCategoryDaoProvider = userCategoryDaoProvider;
    this.spInteractorProvider = spInteractorProvider;
    this.tipsDisplayDaoProvider = tipsDisplayDaoProvider;
    this.apiInteractorProvider = apiInteractorProvider;
    this.firebaseAnalyticsHelperProvider = firebaseAnalyticsHelperProvider;
  }

  @Override
  public void injectMembers(FeedSelectionPresenter instance) {
    // Fails with a clear message before the parent injector or the first field assignment would
    // dereference the null.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentMembersInjector.injectMembers(instance);
    // get() is called on each injection, so whether presenters share an instance depends on each
    // provider's scope.
    instance.categoryDao = categoryDaoProvider.get();
    instance.userCategoryDao = userCategoryDaoProvider.get();
    instance.spInteractor = spInteractorProvider.get();
    instance.mTipsDisplayDao = tipsDisplayDaoProvider.get();
    instance.mApiInteractor4 = apiInteractorProvider.get();
    instance.firebaseAnalyticsHelper = firebaseAnalyticsHelperProvider.get();
  }
}
