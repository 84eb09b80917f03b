/*
 * Hands the graph the LikedArticleDao that the module keeps in its likedArticleDao field, reading
 * the field again on every get.
 */
package cz.alrenex.androidskeleton.di;

import cz.alrenex.androidskeleton.db.dao.LikedArticleDao;

import dagger.internal.Factory;

public final class AppModule_ProvideLikedArticleDaoFactory implements Factory<LikedArticleDao> {
  public final AppModule module;

  public AppModule_ProvideLikedArticleDaoFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public LikedArticleDao get() {
    LikedArticleDao provided = module.likedArticleDao;
    // The field must be set before get runs; if it is still null, get throws NullPointerException.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }
}
