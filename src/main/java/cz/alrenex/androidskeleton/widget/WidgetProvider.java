/*
 * Runs the home-screen article widget. For each widget it picks a LIST or SINGLE layout from its
 * height and the screen orientation. It loads articles from the DAOs into the shared
 * `WidgetDataHolder` and pushes `RemoteViews` through `AppWidgetManager`. `onReceive` dispatches
 * system broadcasts and custom actions (init, data refresh, layout refresh, left/right switching)
 * to Rx chains that do DAO work on the io scheduler and observe on the main thread. Settings are
 * cached in the holder by `getSettings`. `loadWidgets` clears, reloads and then redraws a set of
 * widgets, and the holder's loading flag keeps layout refreshes from overlapping a running load.
 */
package cz.alrenex.androidskeleton.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.db.dao.WidgetItemDao;
import cz.alrenex.androidskeleton.db.dao.WidgetSettingsDao;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.model.widget.WidgetItem;
import cz.alrenex.androidskeleton.domain.model.widget.WidgetSettings;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.service.WidgetDownloadService;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.tracking.GoogleAnalyticsHelper;
import cz.alrenex.androidskeleton.utils.Tip;
import cz.alrenex.androidskeleton.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WidgetProvider extends AppWidgetProvider {

    private static final String APPWIDGET_INIT = "com.tapmedia.tapito.cz.alrenex.service.APPWIDGET_INIT";
    private static final String APPWIDGET_SWITCHLEFT = "com.tapmedia.tapito.cz.alrenex.service.APPWIDGET_SWITCHLEFT";
    private static final String APPWIDGET_SWITCHRIGHT = "com.tapmedia.tapito.cz.alrenex.service.APPWIDGET_SWITCHRIGHT";
    /**
     * Public because other classes send these actions, for example the list factory sends
     * `APPWIDGET_REFRESHLAYOUT`.
     */
    public static final String APPWIDGET_REFRESHDATA = "com.tapmedia.tapito.cz.alrenex.service.APPWIDGET_REFRESHDATA";
    public static final String APPWIDGET_REFRESHLAYOUT = "com.tapmedia.tapito.cz.alrenex.service.APPWIDGET_REFRESHLAYOUT";

    @Inject
    public WidgetItemDao itemDao;
    @Inject
    public WidgetSettingsDao settingsDao;
    @Inject
    public SPInteractor interactor;
    @Inject
    public FirebaseAnalyticsHelper analyticsHelper;

    public WidgetDataHolder dataHolder;

    /**
     * Holds the instance whose configuration-change registration is currently active.
     */
    private static WidgetProvider configReceiver;

    /**
     * Injection must run before any DAO or helper is used. One provider instance also registers for
     * configuration changes so an orientation change can re-evaluate layout types. A failed
     * registration is only logged.
     */
    public WidgetProvider() {
        ((DaggerAppComponent) App.appInstance.appComponent).widgetProviderMembersInjector.injectMembers(this);
        // All instances share one holder, so data loaded by one broadcast is visible to later
        // provider instances and to the list factory.
        dataHolder = WidgetDataHolder.getInstance();

        try {
            IntentFilter filter = new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED);
            App.appInstance.registerReceiver(this, filter);
            // Only the newest instance stays registered, so receivers do not pile up.
            WidgetProvider previous = configReceiver;
            configReceiver = this;
            if (previous != null) {
                App.appInstance.unregisterReceiver(previous);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass dispatches the standard widget actions to callbacks such as `onDeleted`,
        // before the custom actions are handled below.
        super.onReceive(context, intent);

        if (intent == null || intent.getAction() == null) {
            return;
        }

        switch (intent.getAction()) {
            // Deletion cleanup runs in `onDeleted` through the superclass dispatch; this branch
            // only records analytics.
            case AppWidgetManager.ACTION_APPWIDGET_DELETED:
                GoogleAnalyticsHelper.sendEvent("Widget - Odstranen z plochy", "Odstranen");
                analyticsHelper.logEvent("Widget_deactivation", null);
                break;

            // On an orientation or other configuration change, every widget of this provider is
            // reclassified, because the LIST/SINGLE thresholds depend on orientation.
            case Intent.ACTION_CONFIGURATION_CHANGED: {
                ComponentName comp = new ComponentName(context, WidgetProvider.class);
                final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                List<Integer> ids = toIntegerList(appWidgetManager.getAppWidgetIds(comp));

                // Each id is processed on the io scheduler. Failures are only printed, and the
                // emitted settings, including null for unchanged widgets, are ignored.
                Observable.from(ids)
                        .subscribeOn(Schedulers.io())
                        .flatMap(widgetId -> updateWidgetType(context, appWidgetManager, widgetId))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(widgetSettings -> {
                        }, e -> {
                            e.printStackTrace();
                        });
                break;
            }

            case APPWIDGET_INIT: {
                interactor.removeTip(Tip.WIDGET);

                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                // -1 marks a missing id extra, in which case no load is started, but the tip
                // removal and activation analytics still run.
                final int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);

                if (widgetId != -1) {
                    // The type is settled and persisted first, so the redraw at the end of
                    // `loadWidgets` uses the current layout type.
                    updateWidgetType(context, appWidgetManager, widgetId)
                            .flatMap(widgetSettings -> loadWidgets(context, new int[]{widgetId}))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(ok -> {
                            }, e -> {
                                e.printStackTrace();
                            });
                }
                analyticsHelper.logEvent("Widget_activation", null);
                analyticsHelper.updateUserProperties();
                break;
            }

            case APPWIDGET_REFRESHDATA:
                refreshData(context);
                break;

            case APPWIDGET_REFRESHLAYOUT:
                int[] widgetIds;
                // A single id extra takes precedence, and the id array is used only when that
                // extra is absent.
                int id = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);

                if (id == -1) {
                    widgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
                } else {
                    widgetIds = new int[]{id};
                }

                // While a load is running, this request is dropped rather than queued.
                if (widgetIds != null && !dataHolder.loading) {
                    loadWidgets(context, widgetIds)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(ok -> {
                            }, e -> {
                                e.printStackTrace();
                            });
                }
                break;

            case APPWIDGET_SWITCHLEFT:
                switchItem(context, intent, true);
                break;

            case APPWIDGET_SWITCHRIGHT:
                switchItem(context, intent, false);
                break;

            default:
                break;
        }
    }

    /**
     * Boxes the ids into a list usable with `Observable.from`, keeping their order; an empty array
     * gives an empty list.
     */
    public final ArrayList<Integer> toIntegerList(int[] ids) {
        ArrayList<Integer> result = new ArrayList<>();
        final int N = ids.length;
        for (int i = 0; i < N; i++) {
            result.add(ids[i]);
        }
        return result;
    }

    /**
     * Serves as a method reference for `flatMapIterable`, passing a list through unchanged so its
     * elements are emitted one by one.
     */
    public static <T> Iterable<T> asIterable(final List<T> list) {
        return list;
    }

    @Override
    public void onAppWidgetOptionsChanged(final Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);

        updateWidgetType(context, appWidgetManager, appWidgetId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(widgetSettings -> {
                }, e -> {
                    e.printStackTrace();
                });
    }

    @Override
    public void onDeleted(Context context, final int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

        // Emissions are discarded, and only errors are printed.
        settingsDao.getSettingsByIds(appWidgetIds)
                .subscribeOn(Schedulers.io())
                .subscribe(deleted -> {
                }, e -> {
                    e.printStackTrace();
                });

        ComponentName comp = new ComponentName(context, WidgetProvider.class);
        final AppWidgetManager appWidgetManager = (AppWidgetManager) context.getSystemService(Context.APPWIDGET_SERVICE);
        if (appWidgetManager != null) {
            int[] ids = appWidgetManager.getAppWidgetIds(comp);
            // The widget tip is offered again only when the user has not dismissed it and no
            // widget of this provider remains on the home screen.
            if (!interactor.preferences.getBoolean("widget_dismissed", false) && (ids == null || ids.length == 0)) {
                interactor.addTip(Tip.WIDGET);
            }
        }
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);

        try {
            // The static reference is cleared before unregistering, so a later constructor will
            // not unregister this receiver a second time. If nothing was registered, the exception
            // is caught and printed.
            WidgetProvider registered = configReceiver;
            configReceiver = null;
            App.appInstance.unregisterReceiver(registered);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final Observable<WidgetSettings> updateWidgetType(Context context, final AppWidgetManager appWidgetManager, final int appWidgetId) {
        Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
        // Converts the minimum height from dp to pixels; for example, 180 dp at density 2.0 gives
        // 360 px.
        int height = (int) (options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT) * context.getResources().getDisplayMetrics().density);

        // A widget tall enough shows a list of articles, a smaller one a single article
        final String widgetType;
        // Because && binds tighter than ||, the rule reads: landscape needs 1.5 times the minimum
        // height, portrait 2.5 times. With a 100 px minimum, a portrait height of 260 px is LIST
        // and 240 px is SINGLE.
        if (!UiUtils.isPortrait(context) && (height >= context.getResources().getDimensionPixelSize(R.dimen.widgethome_min_height) * 1.5f)
                || UiUtils.isPortrait(context) && (height >= context.getResources().getDimensionPixelSize(R.dimen.widgethome_min_height) * 2.5f)) {
            widgetType = "LIST";
        } else {
            widgetType = "SINGLE";
        }

        return getSettings(appWidgetId)
                .flatMap(widgetSettings -> {
                    // Only a changed type is saved, tracked and redrawn; an unchanged widget emits
                    // null, so subscribers must accept a null value.
                    if (!widgetType.equals(widgetSettings.widgetType())) {
                        widgetSettings.setWidgetType(widgetType);
                        settingsDao.updateWidgetType(appWidgetId, widgetType);
                        if (widgetType.equals("LIST")) {
                            GoogleAnalyticsHelper.sendEvent("Widget", "Zmena typu widgetu na LIST");
                            analyticsHelper.logEvent("Widget_changed_to_list", null);
                        } else {
                            GoogleAnalyticsHelper.sendEvent("Widget", "Zmena typu widgetu na SINGLE");
                            analyticsHelper.logEvent("Widget_changed_to_single", null);
                        }
                        return updateWidget(context, appWidgetId);
                    }
                    return Observable.just(null);
                });
    }

    /**
     * Takes the widget's first stored settings, skipping null, and caches them. It parses the
     * category strings to ints and removes duplicates (for example "3","5","3" gives 3, 5). It
     * then fetches the first item list for those categories and flattens it. `toList` collects
     * whatever passes, giving an empty list if a filter dropped everything, and stores it under
     * the widget id. A non-numeric category makes `parseInt` throw, which ends the chain with an
     * error. The cast relies on `toList` emitting an `ArrayList`.
     */
    public final Observable<List<WidgetItem>> loadItems(final int widgetId) {
        return Observable.just(widgetId)
                .flatMap(w -> settingsDao.getSettingsByWidgetId(widgetId)
                        .first().filter(widgetSettings -> widgetSettings != null)
                        .doOnNext(widgetSettings -> dataHolder.settingsByWidgetId.put(widgetSettings.getWidgetId(), widgetSettings))
                        .flatMapIterable(WidgetSettings::getCategoriesList)
                        .map(cat -> Integer.parseInt(cat))
                        .distinct().toList()
                        .filter(categories -> !categories.isEmpty())
                        .flatMap(categories -> itemDao.getItemsByCategoryIds(categories).first())
                        .filter(items -> items != null).flatMapIterable(WidgetProvider::asIterable)
                ).toList().doOnNext(items -> dataHolder.itemsByWidgetId.put(widgetId, (ArrayList<WidgetItem>) items));
    }

    /**
     * Clears cached items for every widget of this provider, reloads and redraws them all, then
     * starts the download service unless its wake lock is already held.
     */
    public final void refreshData(Context context) {
        GoogleAnalyticsHelper.sendEvent("Widget - Button na plose", "Refresh");
        analyticsHelper.logEvent("Widget_refresh", null);

        ComponentName comp = new ComponentName(context, WidgetProvider.class);
        final int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(comp);

        itemDao.countWidgetItems()
                .doOnNext(count -> dataHolder.clearItems(appWidgetIds))
                .flatMap(count -> loadWidgets(context, appWidgetIds))
                .doOnNext(w -> {
                    // A held wake lock is taken to mean a download is already running, so a second
                    // one is not started.
                    if (!WidgetDownloadService.getWakeLock(context).isHeld()) {
                        WidgetDownloadService.startDownload(context, true);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ok -> {
                }, e -> {
                    e.printStackTrace();
                });
    }

    public final void switchItem(final Context context, final Intent intent, final boolean left) {
        GoogleAnalyticsHelper.sendEvent("Widget - Button na plose", left ? "Doleva" : "Doprava");
        analyticsHelper.trackWidgetSwipe(left);

        // The widget id travels in the intent's type string; a missing or non-numeric type makes
        // `parseInt` throw `NumberFormatException`.
        int widgetId = Integer.parseInt(intent.getType());
        final int position = intent.getIntExtra("DISPLAYED_ARTICLE", -1);
        if (position == -1) {
            return;
        }

        // A widget with no list in the cache is redrawn and loaded first. Because `clearItems`
        // keeps keys, a cleared widget goes straight to `showAdjacentItem` with an empty list.
        if (!dataHolder.itemsByWidgetId.containsKey(widgetId)) {
            updateWidget(context, widgetId)
                    .flatMap(widgetSettings -> loadItems(widgetId))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(widgetItems -> {
                        showAdjacentItem(context, widgetId, position, left);
                    }, e -> {
                        e.printStackTrace();
                    });
        } else {
            showAdjacentItem(context, widgetId, position, left);
        }
    }

    /**
     * Steps one item left or right and wraps at both ends; with 5 items, going left from 0 gives
     * -1, which becomes 4, and going right from 4 gives 5, which becomes 0. With no items, the
     * builder gets a null item and the unwrapped position.
     */
    public final void showAdjacentItem(Context context, int appWidgetId, int position, boolean left) {
        position = left ? position - 1 : position + 1;

        ArrayList<WidgetItem> items = dataHolder.itemsByWidgetId.get(appWidgetId);

        final RemoteViews views;

        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        if (items != null && !items.isEmpty()) {
            if (position < 0) {
                position = items.size() - 1;
            } else if (position >= items.size()) {
                position = 0;
            }

            WidgetItem item = items.get(position);
            WidgetViewBuilder widgetViewBuilder = new WidgetViewBuilder(context);
            views = widgetViewBuilder.createSingleWidgetViews(item, appWidgetId, position);
        } else {
            WidgetViewBuilder widgetViewBuilder = new WidgetViewBuilder(context);
            views = widgetViewBuilder.createSingleWidgetViews(null, appWidgetId, position);
        }

        // The bare single layout is applied first and is then replaced at once by the built views.
        RemoteViews emptyLayout = new RemoteViews(context.getPackageName(), R.layout.widgethome_single);
        appWidgetManager.updateAppWidget(appWidgetId, emptyLayout);
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * The loading flag is raised when the chain is built, before subscription. On subscription the
     * items are cleared, then every widget's items are loaded, and only after all loads finish is
     * each widget redrawn. The flag drops when the combined list of settings is emitted or on
     * error.
     */
    public final Observable<List<WidgetSettings>> loadWidgets(Context context, int[] widgetIds) {
        dataHolder.loading = true;
        return Observable.just(true).doOnNext(f -> dataHolder.clearItems(widgetIds))
                .flatMap(refresh ->
                        Observable.from(toIntegerList(widgetIds))
                                .flatMap(this::loadItems)
                                .toList()
                ).flatMap(loadedItems ->
                        Observable.from(toIntegerList(widgetIds))
                                .flatMap(widgetId -> updateWidget(context, widgetId))
                                .toList()
                ).doOnNext(l -> dataHolder.loading = false)
                .doOnError(e -> dataHolder.loading = false);
    }

    /**
     * Draws the widget from its cached items. SINGLE shows the first item at position 0, or an
     * empty view with position -1. LIST builds the container with a flag saying whether items
     * exist and notifies the collection, so the factory re-reads the holder. Null settings draw
     * nothing.
     */
    public final Observable<WidgetSettings> updateWidget(Context context, int appWidgetId) {
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        return getSettings(appWidgetId)
                .doOnNext(widgetSettings -> {
                    if (widgetSettings != null) {
                        ArrayList<WidgetItem> items = dataHolder.itemsByWidgetId.get(appWidgetId);

                        WidgetItem first = items == null || items.isEmpty() ? null : items.get(0);

                        RemoteViews views;
                        if (widgetSettings.widgetType().equals("SINGLE")) {
                            WidgetViewBuilder builder = new WidgetViewBuilder(context);
                            views = builder.createSingleWidgetViews(first, appWidgetId, first == null ? -1 : 0);
                        } else {
                            WidgetViewBuilder builder = new WidgetViewBuilder(context);
                            views = builder.createListWidgetViews(first == null ? false : true, appWidgetId);

                            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, android.R.id.list);
                        }

                        // As in `showAdjacentItem`, an empty layout is applied first and then
                        // replaced by the built views.
                        RemoteViews emptyLayout = new RemoteViews(context.getPackageName(), R.layout.widgethome_empty);
                        appWidgetManager.updateAppWidget(appWidgetId, emptyLayout);
                        appWidgetManager.updateAppWidget(appWidgetId, views);
                    }
                });
    }

    /**
     * A cache hit returns immediately. Otherwise the first DAO emission is cached and returned;
     * `first()` signals an error if the DAO completes without emitting.
     */
    public final Observable<WidgetSettings> getSettings(int appWidgetId) {
        WidgetSettings settings = dataHolder.settingsByWidgetId.get(appWidgetId);
        if (settings != null) {
            return Observable.just(settings);
        } else {
            return settingsDao.getSettingsByWidgetId(appWidgetId)
                    .first().doOnNext(widgetSettings -> dataHolder.settingsByWidgetId.put(appWidgetId, widgetSettings));
        }

    }
}
