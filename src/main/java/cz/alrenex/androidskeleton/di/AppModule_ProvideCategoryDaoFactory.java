/*
 * Returns the module's one CategoryDao, which SourceDao, ArticleDao and several others also use. A
 * null field raises NullPointerException.
 */
package cz.alrenex.androidskeleton.di;

import cz.alrenex.androidskeleton.db.dao.CategoryDao;

import dagger.internal.Factory;

public final class AppModule_ProvideCategoryDaoFactory implements Factory<CategoryDao> {
  public final AppModule module;

  public AppModule_ProvideCategoryDaoFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public CategoryDao get() {
    CategoryDao provided = module.categoryDao;
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }
}
