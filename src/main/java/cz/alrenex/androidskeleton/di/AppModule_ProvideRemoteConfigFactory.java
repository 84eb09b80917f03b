/*
 * Unlike the field-backed DAO factories, this one calls the module's createFirebaseRemoteConfig on
 * every get and returns whatever instance that method produces.
 */
package cz.alrenex.androidskeleton.di;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.internal.Factory;

public final class AppModule_ProvideRemoteConfigFactory
    implements Factory<FirebaseRemoteConfig> {
  public final AppModule module;

  public AppModule_ProvideRemoteConfigFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public FirebaseRemoteConfig get() {
    FirebaseRemoteConfig config = module.createFirebaseRemoteConfig();
    // A null result from createFirebaseRemoteConfig is turned into a NullPointerException here, at
    // injection time.
    if (config == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return config;
  }
}
