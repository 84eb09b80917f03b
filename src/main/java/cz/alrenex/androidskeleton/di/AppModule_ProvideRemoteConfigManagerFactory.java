/*
 * Builds the remote config manager by calling the module's createRemoteConfigManager with a
 * FirebaseRemoteConfig taken from the injected provider; the result is typed only as Object.
 */
package cz.alrenex.androidskeleton.di;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppModule_ProvideRemoteConfigManagerFactory
    implements Factory {
  public final AppModule module;

  public final Provider<FirebaseRemoteConfig> remoteConfigProvider;

  public AppModule_ProvideRemoteConfigManagerFactory(
      AppModule module, Provider<FirebaseRemoteConfig> remoteConfigProvider) {
    this.module = module;
    this.remoteConfigProvider = remoteConfigProvider;
  }

  @Override
  public Object get() {
    // The config instance comes from whatever binding backs remoteConfigProvider, and it is
    // fetched anew on each get call.
    return module.createRemoteConfigManager(remoteConfigProvider.get());  }
}
