/*
 * Hands out the SourceDao kept in the module's sourceDao field without creating a new instance.
 */
package cz.alrenex.androidskeleton.di;

import cz.alrenex.androidskeleton.db.dao.SourceDao;

import dagger.internal.Factory;

public final class AppModule_ProvideSourceDaoFactory implements Factory<SourceDao> {
  public final AppModule module;

  public AppModule_ProvideSourceDaoFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SourceDao get() {
    SourceDao dao = module.sourceDao;
    // Null is rejected with NullPointerException, so consumers never get a null DAO.
    if (dao == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return dao;
  }
}
