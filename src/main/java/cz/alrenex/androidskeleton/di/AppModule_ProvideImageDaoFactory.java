/*
 * Hands the graph the ArticleImageDao that the module keeps in its articleImageDao field, reading
 * the field again on every get.
 */
package cz.alrenex.androidskeleton.di;

import cz.alrenex.androidskeleton.db.dao.ArticleImageDao;

import dagger.internal.Factory;

public final class AppModule_ProvideImageDaoFactory implements Factory<ArticleImageDao> {
  public final AppModule module;

  public AppModule_ProvideImageDaoFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ArticleImageDao get() {
    ArticleImageDao provided = module.articleImageDao;
    // The field must be set before get runs; if it is still null, get throws instead of returning
    // it.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }
}
