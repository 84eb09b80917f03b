/*
 * Hands the graph the KeywordGroupDao that the module keeps in its keywordGroupDao field, reading
 * the field again on every get.
 */
package cz.alrenex.androidskeleton.di;

import cz.alrenex.androidskeleton.db.dao.KeywordGroupDao;

import dagger.internal.Factory;

public final class AppModule_ProvideKeywordGroupDaoFactory implements Factory<KeywordGroupDao> {
  public final AppModule module;

  public AppModule_ProvideKeywordGroupDaoFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public KeywordGroupDao get() {
    KeywordGroupDao provided = module.keywordGroupDao;
    // The field must be set before get runs; if it is still null, get throws NullPointerException.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }
}
