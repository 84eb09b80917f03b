/*
 * Supplies an OAuthManager. On each get it takes the Application from applicationProvider and
 * passes it to module.createOAuthManager.
 */
package cz.alrenex.androidskeleton.di;

import android.app.Application;

import cz.alrenex.androidskeleton.oauth.OAuthManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppModule_ProvideOauthManagerFactory implements Factory<OAuthManager> {
  public final AppModule module;

  public final Provider<Application> applicationProvider;

  public AppModule_ProvideOauthManagerFactory(AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public OAuthManager get() {
    // The Application is fetched anew on each call, and nothing is cached here.
    OAuthManager provided = module.createOAuthManager(applicationProvider.get());
    // A null from the module is rejected with NullPointerException rather than returned.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }
}
