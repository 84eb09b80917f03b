/*
 * Supplies the SourceFavoriteDao stored in the module's sourceFavoriteDao field; every get call
 * returns that same stored reference.
 */
package cz.alrenex.androidskeleton.di;

import cz.alrenex.androidskeleton.db.dao.favorites.SourceFavoriteDao;

import dagger.internal.Factory;

public final class AppModule_ProvideSourceFavoriteDaoFactory implements Factory<SourceFavoriteDao> {
  public final AppModule module;

  public AppModule_ProvideSourceFavoriteDaoFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SourceFavoriteDao get() {
    SourceFavoriteDao dao = module.sourceFavoriteDao;
    // If the field has not been set, get throws NullPointerException instead of injecting null.
    if (dao == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return dao;
  }
}
