/*
 * Fills the spInteractor field of a BaseActivity.MyCrashManager. It rejects a null instance, lets
 * supertypeInjector handle members above the class, and then sets spInteractor from
 * spInteractorProvider.
 */
package cz.alrenex.androidskeleton.ui.activity.base;

import cz.alrenex.androidskeleton.interactor.SPInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity$MyCrashManager_MembersInjector implements MembersInjector<BaseActivity.MyCrashManager> {
  public final MembersInjector<Object> supertypeInjector;

  public final Provider<SPInteractor> spInteractorProvider;

  public BaseActivity$MyCrashManager_MembersInjector(MembersInjector<Object> supertypeInjector,
      Provider<SPInteractor> spInteractorProvider) {
    this.supertypeInjector = supertypeInjector;
    this.spInteractorProvider = spInteractorProvider;
  }

  @Override
  public void injectMembers(BaseActivity.MyCrashManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype injection runs first, so the class's own field is assigned after any inherited
    // members.
    supertypeInjector.injectMembers(instance);
    // The provider is asked once per injection.
    instance.spInteractor = spInteractorProvider.get();
  }
}
