/*
 * Supplies the SavedArticleDao held in the module's savedArticleDao field; the factory only reads
 * the field and builds nothing.
 */
package cz.alrenex.androidskeleton.di;

import cz.alrenex.androidskeleton.db.dao.SavedArticleDao;

import dagger.internal.Factory;

public final class AppModule_ProvideSavedArticleDaoFactory
    implements Factory<SavedArticleDao> {
  public final AppModule module;

  public AppModule_ProvideSavedArticleDaoFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SavedArticleDao get() {
    SavedArticleDao dao = module.savedArticleDao;
    // Throws NullPointerException when the field is null, so a missing DAO surfaces at injection
    // time.
    if (dao == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return dao;
  }
}
