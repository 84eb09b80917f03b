/*
 * Supplies the RegionDao stored in the module's regionDao field rather than building a new one.
 */
package cz.alrenex.androidskeleton.di;

import cz.alrenex.androidskeleton.db.dao.RegionDao;

import dagger.internal.Factory;

public final class AppModule_ProvideRegionDaoFactory implements Factory<RegionDao> {
  public final AppModule module;

  public AppModule_ProvideRegionDaoFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public RegionDao get() {
    RegionDao dao = module.regionDao;
    // Null is rejected with NullPointerException, so consumers never receive a null DAO.
    if (dao == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return dao;
  }
}
