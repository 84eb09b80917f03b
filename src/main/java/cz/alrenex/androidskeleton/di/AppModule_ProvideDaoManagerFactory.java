/*
 * Returns the DaoManager built in the module's constructor. Every get gives the same manager, and
 * a null field raises NullPointerException.
 */
package cz.alrenex.androidskeleton.di;

import com.hannesdorfmann.sqlbrite.dao.DaoManager;

import dagger.internal.Factory;

public final class AppModule_ProvideDaoManagerFactory implements Factory<DaoManager> {
  public final AppModule module;

  public AppModule_ProvideDaoManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public DaoManager get() {
    DaoManager provided = module.daoManager;
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }
}
