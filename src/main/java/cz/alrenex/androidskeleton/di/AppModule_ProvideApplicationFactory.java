/*
 * Hands out the App through provideApplication. Every get returns that same object, and a null
 * result raises NullPointerException.
 */
package cz.alrenex.androidskeleton.di;

import android.app.Application;

import dagger.internal.Factory;

public final class AppModule_ProvideApplicationFactory implements Factory<Application> {
  public final AppModule module;

  public AppModule_ProvideApplicationFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    Application provided = module.provideApplication();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }
}
