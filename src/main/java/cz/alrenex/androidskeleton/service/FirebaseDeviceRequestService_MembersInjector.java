/*
 * Dagger field injector for FirebaseDeviceRequestService. It runs the IntentService parent
 * injector first, then sets spInteractor and pushServer from their providers. The service calls it
 * from its constructor.
 */
package cz.alrenex.androidskeleton.service;

import android.app.IntentService;

import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.pushserver.PushServer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FirebaseDeviceRequestService_MembersInjector implements MembersInjector<FirebaseDeviceRequestService> {
  public final MembersInjector<IntentService> superInjector;
  public final Provider<SPInteractor> spInteractorProvider;
  public final Provider<PushServer> pushServerProvider;

  public FirebaseDeviceRequestService_MembersInjector(MembersInjector<IntentService> superInjector, Provider<SPInteractor> spInteractorProvider, Provider<PushServer> pushServerProvider) {  
    this.superInjector = superInjector;
    this.spInteractorProvider = spInteractorProvider;
    this.pushServerProvider = pushServerProvider;
  }

  @Override
  public void injectMembers(FirebaseDeviceRequestService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent injector runs before the subclass fields, so the parent's fields are set first.
    superInjector.injectMembers(instance);
    instance.spInteractor = spInteractorProvider.get();
    instance.pushServer = pushServerProvider.get();
  }

}
