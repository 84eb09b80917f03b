/*
 * Returns the module's one CountryDao, built as a field and registered with the DaoManager. A null
 * field raises NullPointerException.
 */
package cz.alrenex.androidskeleton.di;

import cz.alrenex.androidskeleton.db.dao.CountryDao;

import dagger.internal.Factory;

public final class AppModule_ProvideCountryDaoFactory implements Factory<CountryDao> {
  public final AppModule module;

  public AppModule_ProvideCountryDaoFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public CountryDao get() {
    CountryDao provided = module.countryDao;
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }
}
