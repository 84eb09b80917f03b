/*
 * Fills the injected fields of an EditProfilePresenter: base-class members first through
 * superInjector, then one value from each provider into mUserDao and mApiInteractor.
 * EditProfilePresenter.onCreate calls it before using either field.
 */
package cz.alrenex.androidskeleton.mvp.presenter.profile;

import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.profile.IEditProfileView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditProfilePresenter_MembersInjector implements MembersInjector<EditProfilePresenter> {
  public final MembersInjector<BaseRxPresenter<IEditProfileView>> superInjector;
  public final Provider<UserDao> userDaoProvider;
  public final Provider<IApiInteractor> apiInteractorProvider;

  public EditProfilePresenter_MembersInjector(
      MembersInjector<BaseRxPresenter<IEditProfileView>> superInjector,
      Provider<UserDao> userDaoProvider,
      Provider<IApiInteractor> apiInteractorProvider) {
    this.superInjector = superInjector;
    this.userDaoProvider = userDaoProvider;
    this.apiInteractorProvider = apiInteractorProvider;
  }

  @Override
  public void injectMembers(EditProfilePresenter instance) {
    // A null target is rejected at once, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are filled before this class's own, so they are already set when the DAO
    // and interactor are assigned.
    superInjector.injectMembers(instance);
    instance.mUserDao = userDaoProvider.get();
    instance.mApiInteractor = apiInteractorProvider.get();
  }
}
