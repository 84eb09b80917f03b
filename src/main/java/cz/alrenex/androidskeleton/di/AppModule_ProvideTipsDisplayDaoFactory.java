/*
 * Returns the TipsDisplayDao held in the module's tipsDisplayDao field; the factory reads the
 * field and builds nothing.
 */
package cz.alrenex.androidskeleton.di;

import cz.alrenex.androidskeleton.db.dao.TipsDisplayDao;

import dagger.internal.Factory;

public final class AppModule_ProvideTipsDisplayDaoFactory implements Factory<TipsDisplayDao> {
  public final AppModule module;

  public AppModule_ProvideTipsDisplayDaoFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public TipsDisplayDao get() {
    TipsDisplayDao dao = module.tipsDisplayDao;
    // A null field fails fast with NullPointerException at injection time.
    if (dao == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return dao;
  }
}
