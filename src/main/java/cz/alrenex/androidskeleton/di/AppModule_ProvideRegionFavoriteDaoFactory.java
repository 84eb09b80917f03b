/*
 * Returns the RegionFavoriteDao kept in the module's regionFavoriteDao field; every get call
 * yields that same stored reference.
 */
package cz.alrenex.androidskeleton.di;

import cz.alrenex.androidskeleton.db.dao.favorites.RegionFavoriteDao;

import dagger.internal.Factory;

public final class AppModule_ProvideRegionFavoriteDaoFactory implements Factory<RegionFavoriteDao> {
  public final AppModule module;

  public AppModule_ProvideRegionFavoriteDaoFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public RegionFavoriteDao get() {
    RegionFavoriteDao dao = module.regionFavoriteDao;
    // If the field is still null, get throws NullPointerException rather than injecting null.
    if (dao == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return dao;
  }
}
