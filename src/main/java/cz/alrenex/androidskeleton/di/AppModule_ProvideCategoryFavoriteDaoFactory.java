/*
 * Returns the module's one CategoryFavoriteDao, the same instance UserDao received when the module
 * was built. A null field raises NullPointerException.
 */
package cz.alrenex.androidskeleton.di;

import cz.alrenex.androidskeleton.db.dao.favorites.CategoryFavoriteDao;

import dagger.internal.Factory;

public final class AppModule_ProvideCategoryFavoriteDaoFactory implements Factory<CategoryFavoriteDao> {
  public final AppModule module;

  public AppModule_ProvideCategoryFavoriteDaoFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public CategoryFavoriteDao get() {
    CategoryFavoriteDao provided = module.categoryFavoriteDao;
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }
}
