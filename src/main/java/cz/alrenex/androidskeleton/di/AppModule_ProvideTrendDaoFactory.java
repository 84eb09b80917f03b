/*
 * Hands out the TrendDao kept in the module's trendDao field, the same reference on every get
 * call.
 */
package cz.alrenex.androidskeleton.di;

import cz.alrenex.androidskeleton.db.dao.TrendDao;

import dagger.internal.Factory;

public final class AppModule_ProvideTrendDaoFactory implements Factory<TrendDao> {
  public final AppModule module;

  public AppModule_ProvideTrendDaoFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public TrendDao get() {
    TrendDao dao = module.trendDao;
    // Null is turned into a NullPointerException so no consumer receives a null DAO.
    if (dao == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return dao;
  }
}
