/*
 * Dagger members injector for `WidgetProvider`. It first lets the `AppWidgetProvider` injector
 * handle superclass members, then fills the four `@Inject` fields from their providers. The
 * `WidgetProvider` constructor calls it, so the fields are set before any broadcast is handled.
 * Whether each `get()` returns a shared or new instance depends on the provider's scope.
 */
package cz.alrenex.androidskeleton.widget;

import android.appwidget.AppWidgetProvider;

import cz.alrenex.androidskeleton.db.dao.WidgetItemDao;
import cz.alrenex.androidskeleton.db.dao.WidgetSettingsDao;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WidgetProvider_MembersInjector implements MembersInjector<WidgetProvider> {
  public final MembersInjector<AppWidgetProvider> parentInjector;
  public final Provider<WidgetItemDao> itemDaoProvider;
  public final Provider<WidgetSettingsDao> settingsDaoProvider;
  public final Provider<SPInteractor> interactorProvider;
  public final Provider<FirebaseAnalyticsHelper> analyticsProvider;

  public WidgetProvider_MembersInjector(
      MembersInjector<AppWidgetProvider> parentInjector,
      Provider<WidgetItemDao> itemDaoProvider,
      Provider<WidgetSettingsDao> settingsDaoProvider,
      Provider<SPInteractor> interactorProvider,
      Provider<FirebaseAnalyticsHelper> analyticsProvider) {
    this.parentInjector = parentInjector;
    this.itemDaoProvider = itemDaoProvider;
    this.settingsDaoProvider = settingsDaoProvider;
    this.interactorProvider = interactorProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(WidgetProvider instance) {
    // A null target fails fast with a descriptive `NullPointerException`.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected first, then the fields in declaration order.
    parentInjector.injectMembers(instance);
    instance.itemDao = itemDaoProvider.get();
    instance.settingsDao = settingsDaoProvider.get();
    instance.interactor = interactorProvider.get();
    instance.analyticsHelper = analyticsProvider.get();
  }
}
