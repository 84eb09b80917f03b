/*
 * Returns the UserDao held in the module's userDao field; each get call yields that stored
 * reference.
 */
package cz.alrenex.androidskeleton.di;

import cz.alrenex.androidskeleton.db.dao.UserDao;

import dagger.internal.Factory;

public final class AppModule_ProvideUserDaoFactory implements Factory<UserDao> {
  public final AppModule module;

  public AppModule_ProvideUserDaoFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public UserDao get() {
    UserDao dao = module.userDao;
    // Throws NullPointerException when the field is null, surfacing the gap at injection time.
    if (dao == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return dao;
  }
}
