/*
 * Supplies the UserCategoryDao stored in the module's userCategoryDao field without constructing a
 * new one.
 */
package cz.alrenex.androidskeleton.di;

import cz.alrenex.androidskeleton.db.dao.UserCategoryDao;

import dagger.internal.Factory;

public final class AppModule_ProvideUserCategoryDaoFactory implements Factory<UserCategoryDao> {
  public final AppModule module;

  public AppModule_ProvideUserCategoryDaoFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public UserCategoryDao get() {
    UserCategoryDao dao = module.userCategoryDao;
    // A null field stops injection with NullPointerException instead of handing null onward.
    if (dao == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return dao;
  }
}
