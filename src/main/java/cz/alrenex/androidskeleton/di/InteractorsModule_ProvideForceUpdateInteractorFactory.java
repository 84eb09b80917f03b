/*
 * Dagger factory for ForceUpdateInteractor that fetches an IApiInteractor and an SPInteractor from
 * their providers and hands both to InteractorsModule.forceUpdateInteractor. Nothing is cached
 * here, so each get call asks both providers again.
 */
package cz.alrenex.androidskeleton.di;

import cz.alrenex.androidskeleton.interactor.ForceUpdateInteractor;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InteractorsModule_ProvideForceUpdateInteractorFactory
    implements Factory<ForceUpdateInteractor> {
  public final InteractorsModule module;

  public final Provider<IApiInteractor> apiInteractorProvider;

  public final Provider<SPInteractor> spInteractorProvider;

  public InteractorsModule_ProvideForceUpdateInteractorFactory(
      InteractorsModule module,
      Provider<IApiInteractor> apiInteractorProvider,
      Provider<SPInteractor> spInteractorProvider) {
    this.module = module;
    this.apiInteractorProvider = apiInteractorProvider;
    this.spInteractorProvider = spInteractorProvider;
  }

  @Override
  public ForceUpdateInteractor get() {
    // Both dependencies are resolved at the moment get runs, not when the factory is built, so
    // providers may be wired before their instances exist.
    return module.forceUpdateInteractor(apiInteractorProvider.get(), spInteractorProvider.get());  }
}
