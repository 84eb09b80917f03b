/*
 * Supplies the module's single AdDao on each get. If the field is null it throws
 * NullPointerException, so the failure shows at injection rather than later.
 */
package cz.alrenex.androidskeleton.di;

import cz.alrenex.androidskeleton.db.dao.AdDao;

import dagger.internal.Factory;

public final class AppModule_ProvideAdDaoFactory implements Factory<AdDao> {
  public final AppModule module;

  public AppModule_ProvideAdDaoFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AdDao get() {
    AdDao provided = module.adDao;
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }
}
