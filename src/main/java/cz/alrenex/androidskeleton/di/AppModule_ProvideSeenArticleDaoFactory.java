/*
 * Returns the SeenArticleDao stored in the module's seenArticleDao field, the same reference on
 * every get call.
 */
package cz.alrenex.androidskeleton.di;

import cz.alrenex.androidskeleton.db.dao.SeenArticleDao;

import dagger.internal.Factory;

public final class AppModule_ProvideSeenArticleDaoFactory implements Factory<SeenArticleDao> {
  public final AppModule module;

  public AppModule_ProvideSeenArticleDaoFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SeenArticleDao get() {
    SeenArticleDao dao = module.seenArticleDao;
    // A null field stops injection with NullPointerException rather than passing null on.
    if (dao == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return dao;
  }
}
