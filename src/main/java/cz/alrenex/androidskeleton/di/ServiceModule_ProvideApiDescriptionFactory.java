/*
 * Dagger factory that builds an ApiDescription from an OAuthManager, an SPInteractor and a
 * LastModifiedManager taken from their providers, passing them to ServiceModule.apiDescription.
 * Nothing is cached here. Each get() call asks the providers again and runs the module method
 * again, so any reuse depends on the providers and the module.
 */
package cz.alrenex.androidskeleton.di;

import cz.alrenex.androidskeleton.domain.model.LastModifiedManager;
import cz.alrenex.androidskeleton.domain.rest.ApiDescription;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.oauth.OAuthManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceModule_ProvideApiDescriptionFactory implements Factory {
   public final ServiceModule module;
   public final Provider<OAuthManager> oAuthManagerProvider;
   public final Provider<SPInteractor> spInteractorProvider;
   public final Provider<LastModifiedManager> lastModifiedManagerProvider;

   public ServiceModule_ProvideApiDescriptionFactory(ServiceModule module, Provider<OAuthManager> oAuthManagerProvider, Provider<SPInteractor> spInteractorProvider, Provider<LastModifiedManager> lastModifiedManagerProvider) {
      this.module = module;
      this.oAuthManagerProvider = oAuthManagerProvider;
      this.spInteractorProvider = spInteractorProvider;
      this.lastModifiedManagerProvider = lastModifiedManagerProvider;
   }

   @Override
   public Object get() {
      ApiDescription description = this.module.apiDescription(this.oAuthManagerProvider.get(), this.spInteractorProvider.get(), this.lastModifiedManagerProvider.get());
      // A null from the module is turned into a NullPointerException, so callers of get() always
      // receive a non-null ApiDescription.
      if(description != null) {
         return description;
      } else {
         throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      }
   }
}
