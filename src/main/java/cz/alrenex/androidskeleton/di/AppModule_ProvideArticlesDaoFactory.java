/*
 * Returns the module's one ArticleDao, the same instance that SeenArticleDao and AdDao hold. A
 * null field raises NullPointerException instead of being injected.
 */
package cz.alrenex.androidskeleton.di;

import cz.alrenex.androidskeleton.db.dao.ArticleDao;

import dagger.internal.Factory;

public final class AppModule_ProvideArticlesDaoFactory implements Factory<ArticleDao> {
  public final AppModule module;

  public AppModule_ProvideArticlesDaoFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ArticleDao get() {
    ArticleDao provided = module.articleDao;
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }
}
