/*
 * Supplies the WidgetItemDao stored in the module's widgetItemDao field; the factory reads the
 * field and builds nothing.
 */
package cz.alrenex.androidskeleton.di;

import cz.alrenex.androidskeleton.db.dao.WidgetItemDao;

import dagger.internal.Factory;

public final class AppModule_ProvideWidgetItemDaoFactory implements Factory<WidgetItemDao> {
  public final AppModule module;

  public AppModule_ProvideWidgetItemDaoFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public WidgetItemDao get() {
    WidgetItemDao dao = module.widgetItemDao;
    // A null field fails with NullPointerException rather than injecting null.
    if (dao == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return dao;
  }
}
