/*
 * Returns the WidgetSettingsDao held in the module's widgetSettingsDao field, the same reference
 * on every get call.
 */
package cz.alrenex.androidskeleton.di;

import cz.alrenex.androidskeleton.db.dao.WidgetSettingsDao;

import dagger.internal.Factory;

public final class AppModule_ProvideWidgetSettingsDaoFactory
    implements Factory<WidgetSettingsDao> {
  public final AppModule module;

  public AppModule_ProvideWidgetSettingsDaoFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public WidgetSettingsDao get() {
    WidgetSettingsDao dao = module.widgetSettingsDao;
    // If the field is still null, get throws NullPointerException at injection time instead of
    // passing null on.
    if (dao == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return dao;
  }
}
