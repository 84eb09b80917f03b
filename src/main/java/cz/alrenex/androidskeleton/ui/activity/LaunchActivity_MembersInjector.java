/*
 * Fills LaunchActivity's injected field. After a null check, it runs the AppCompatActivity base
 * injector, then sets interactor from the SPInteractor provider.
 */
package cz.alrenex.androidskeleton.ui.activity;

import android.support.v7.app.AppCompatActivity;

import cz.alrenex.androidskeleton.interactor.SPInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LaunchActivity_MembersInjector implements MembersInjector<LaunchActivity> {
  public final MembersInjector<AppCompatActivity> baseMembersInjector;

  public final Provider<SPInteractor> spInteractorProvider;

  public LaunchActivity_MembersInjector(
      MembersInjector<AppCompatActivity> baseMembersInjector,
      Provider<SPInteractor> spInteractorProvider) {
    this.baseMembersInjector = baseMembersInjector;
    this.spInteractorProvider = spInteractorProvider;
  }

  @Override
  public void injectMembers(LaunchActivity instance) {
    // A null instance throws before the base injector or the provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base injection runs first, so any superclass fields are set before this class's own
    // field.
    baseMembersInjector.injectMembers(instance);
    instance.interactor = spInteractorProvider.get();
  }

}
