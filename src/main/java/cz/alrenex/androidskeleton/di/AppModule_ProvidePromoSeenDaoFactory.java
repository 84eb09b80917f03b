/*
 * Hands out the PromoSeenDao already held in the module's promoSeenDao field; this factory creates
 * nothing itself.
 */
package cz.alrenex.androidskeleton.di;

import cz.alrenex.androidskeleton.db.dao.PromoSeenDao;

import dagger.internal.Factory;

public final class AppModule_ProvidePromoSeenDaoFactory implements Factory<PromoSeenDao> {
  public final AppModule module;

  public AppModule_ProvidePromoSeenDaoFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public PromoSeenDao get() {
    PromoSeenDao dao = module.promoSeenDao;
    // A null field fails at injection time with NullPointerException instead of reaching a
    // consumer.
    if (dao == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return dao;
  }
}
