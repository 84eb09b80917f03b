/*
 * Fills the injected fields of an EditFeedCategoriesPresenter from a fixed set of providers.
 * injectMembers first hands the instance to the base injector, which covers the fields declared by
 * TipPresenter, and then assigns one provider result to each field of the presenter itself. The
 * providers are handed in through the constructor and kept for the life of the injector, so one
 * injector can fill any number of presenters.
 */
package cz.alrenex.androidskeleton.mvp.presenter;

import cz.alrenex.androidskeleton.db.dao.KeywordGroupDao;
import cz.alrenex.androidskeleton.db.dao.SourceDao;
import cz.alrenex.androidskeleton.db.dao.TipsDisplayDao;
import cz.alrenex.androidskeleton.db.dao.UserCategoryDao;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.domain.model.Pinner;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.TipPresenter;
import cz.alrenex.androidskeleton.mvp.view.IEditFeedCategoriesView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditFeedCategoriesPresenter_MembersInjector implements MembersInjector<EditFeedCategoriesPresenter> {
  /**
   * Sets the fields that the TipPresenter supertype declares, so those exist before the subclass
   * fields are filled.
   */
  public final MembersInjector<TipPresenter<IEditFeedCategoriesView>> baseInjector;

  public final Provider<IApiInteractor> apiInteractorProvider;

  public final Provider<UserCategoryDao> userCategoryDaoProvider;

  public final Provider<KeywordGroupDao> keywordGroupDaoProvider;

  public final Provider<SourceDao> sourceDaoProvider;

  public final Provider<TipsDisplayDao> tipsDisplayDaoProvider;

  public final Provider<UserDao> userDaoProvider;

  public final Provider<Pinner> pinnerProvider;

  public EditFeedCategoriesPresenter_MembersInjector(MembersInjector<TipPresenter<IEditFeedCategoriesView>> baseInjector, Provider<IApiInteractor> apiInteractorProvider, Provider<UserCategoryDao> userCategoryDaoProvider, Provider<KeywordGroupDao> keywordGroupDaoProvider, Provider<SourceDao> sourceDaoProvider, Provider<TipsDisplayDao> tipsDisplayDaoProvider, Provider<UserDao> userDaoProvider, Provider<Pinner> pinnerProvider) {
    this.baseInjector = baseInjector;
    this.apiInteractorProvider = apiInteractorProvider;
    this.userCategoryDaoProvider = userCategoryDaoProvider;
    this.keywordGroupDaoProvider = keywordGroupDaoProvider;
    this.sourceDaoProvider = sourceDaoProvider;
    this.tipsDisplayDaoProvider = tipsDisplayDaoProvider;
    this.userDaoProvider = userDaoProvider;
    this.pinnerProvider = pinnerProvider;
  }

  @Override
  public void injectMembers(EditFeedCategoriesPresenter instance) {
    // A null instance fails at once, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype is filled first, so a presenter never has its own fields set while its
    // inherited ones are still empty.
    baseInjector.injectMembers(instance);
    // get() is called again on every injection, and the provider binding decides whether each call
    // returns the same object or a new one.
    instance.apiInteractor = apiInteractorProvider.get();
    instance.userCategoryDao = userCategoryDaoProvider.get();
    instance.keywordGroupDao = keywordGroupDaoProvider.get();
    instance.sourceDao = sourceDaoProvider.get();
    instance.tipsDisplayDao = tipsDisplayDaoProvider.get();
    instance.userDao = userDaoProvider.get();
    instance.pinner = pinnerProvider.get();
  }
}
