/*
 * Supplies a LastModifiedManager by calling module.createLastModifiedManager, with no arguments,
 * on every get.
 */
package cz.alrenex.androidskeleton.di;

import cz.alrenex.androidskeleton.domain.model.LastModifiedManager;

import dagger.internal.Factory;

public final class AppModule_ProvideLastModifiedManagerFactory implements Factory<LastModifiedManager> {
  public final AppModule module;

  public AppModule_ProvideLastModifiedManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public LastModifiedManager get() {
    // No result is kept between calls, so two gets can return different managers unless the module
    // returns the same one.
    LastModifiedManager provided = module.createLastModifiedManager();
    // A null from the module is rejected with NullPointerException.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }
}
