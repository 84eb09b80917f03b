/*
 * Dagger field injector for FirebaseLogoutHelper. It sets only pushServer from its provider, with
 * no parent injector because the helper extends no injected type.
 */
package cz.alrenex.androidskeleton.service;

import cz.alrenex.pushserver.PushServer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FirebaseLogoutHelper_MembersInjector implements MembersInjector<FirebaseLogoutHelper> {
  public final Provider<PushServer> pushServerProvider;

  public FirebaseLogoutHelper_MembersInjector(Provider<PushServer> pushServerProvider) {  
    this.pushServerProvider = pushServerProvider;
  }

  @Override
  public void injectMembers(FirebaseLogoutHelper instance) {
    // Rejects a null target before calling the provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.pushServer = pushServerProvider.get();
  }

}
