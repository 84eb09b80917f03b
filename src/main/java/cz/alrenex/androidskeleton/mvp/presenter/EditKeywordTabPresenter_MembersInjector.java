/*
 * Fills the injected fields of an EditKeywordTabPresenter. The base injector runs first and
 * handles what BaseRxPresenter declares. Then each of the four providers supplies the field of the
 * same name. The providers are fixed at construction and are asked again on every call to
 * injectMembers.
 */
package cz.alrenex.androidskeleton.mvp.presenter;

import cz.alrenex.androidskeleton.db.dao.KeywordGroupDao;
import cz.alrenex.androidskeleton.db.dao.UserCategoryDao;
import cz.alrenex.androidskeleton.domain.model.Pinner;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.IEditKeywordTabFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditKeywordTabPresenter_MembersInjector implements MembersInjector<EditKeywordTabPresenter> {
  /**
   * Covers the fields declared by BaseRxPresenter, so those are set before this class's own
   * fields.
   */
  public final MembersInjector<BaseRxPresenter<IEditKeywordTabFragment>> baseInjector;

  public final Provider<IApiInteractor> apiInteractorProvider;

  public final Provider<KeywordGroupDao> keywordGroupDaoProvider;

  public final Provider<Pinner> pinnerProvider;

  public final Provider<UserCategoryDao> userCategoryDaoProvider;

  public EditKeywordTabPresenter_MembersInjector(MembersInjector<BaseRxPresenter<IEditKeywordTabFragment>> baseInjector, Provider<IApiInteractor> apiInteractorProvider, Provider<KeywordGroupDao> keywordGroupDaoProvider, Provider<Pinner> pinnerProvider, Provider<UserCategoryDao> userCategoryDaoProvider) {
    this.baseInjector = baseInjector;
    this.apiInteractorProvider = apiInteractorProvider;
    this.keywordGroupDaoProvider = keywordGroupDaoProvider;
    this.pinnerProvider = pinnerProvider;
    this.userCategoryDaoProvider = userCategoryDaoProvider;
  }

  @Override
  public void injectMembers(EditKeywordTabPresenter instance) {
    // A null target throws before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseInjector.injectMembers(instance);
    // Each get() is a fresh request to its provider, and the binding decides whether the result is
    // shared.
    instance.apiInteractor = apiInteractorProvider.get();
    instance.keywordGroupDao = keywordGroupDaoProvider.get();
    instance.pinner = pinnerProvider.get();
    instance.userCategoryDao = userCategoryDaoProvider.get();
  }
}
