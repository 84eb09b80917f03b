/*
 * Hands the graph the LockscreenDao that the module keeps in its lockscreenDao field, reading the
 * field again on every get.
 */
package cz.alrenex.androidskeleton.di;

import cz.alrenex.androidskeleton.db.dao.LockscreenDao;

import dagger.internal.Factory;

public final class AppModule_ProvideLockscreenDeaoFactory implements Factory<LockscreenDao> {
  public final AppModule module;

  public AppModule_ProvideLockscreenDeaoFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public LockscreenDao get() {
    LockscreenDao provided = module.lockscreenDao;
    // The field must be set before get runs; if it is still null, get throws NullPointerException.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }
}
