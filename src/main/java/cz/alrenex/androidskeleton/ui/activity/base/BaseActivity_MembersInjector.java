/*
 * Injects a BaseActivity, as BaseActivity.onCreate does through the component's
 * baseActivityMembersInjector. It checks for null, injects AppCompatActivity members through
 * supertypeInjector, and then sets spInteractor.
 */
package cz.alrenex.androidskeleton.ui.activity.base;

import android.support.v7.app.AppCompatActivity;

import cz.alrenex.androidskeleton.interactor.SPInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  public final MembersInjector<AppCompatActivity> supertypeInjector;

  public final Provider<SPInteractor> spInteractorProvider;

  public BaseActivity_MembersInjector(MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<SPInteractor> spInteractorProvider) {
    this.supertypeInjector = supertypeInjector;
    this.spInteractorProvider = spInteractorProvider;
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype goes first, so inherited members are in place before the activity's own field.
    supertypeInjector.injectMembers(instance);
    // Each injection calls get once more. Whether activities share one SPInteractor depends on the
    // provider.
    instance.spInteractor = spInteractorProvider.get();
  }
}
