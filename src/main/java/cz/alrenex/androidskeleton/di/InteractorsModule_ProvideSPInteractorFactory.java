/*
 * Dagger factory that creates an SPInteractor by passing the Application from its provider to
 * InteractorsModule.spInteractor. That method builds a new SPInteractor each time it is called.
 */
package cz.alrenex.androidskeleton.di;

import android.app.Application;

import cz.alrenex.androidskeleton.interactor.SPInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InteractorsModule_ProvideSPInteractorFactory implements Factory<SPInteractor> {
  public final InteractorsModule module;

  public final Provider<Application> applicationProvider;

  public InteractorsModule_ProvideSPInteractorFactory(
      InteractorsModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SPInteractor get() {
    // The Application is looked up lazily on each get rather than stored at construction.
    return module.spInteractor(applicationProvider.get());  }
}
