/*
 * Downloads articles for the home-screen widgets in a foreground background service, then starts
 * the image preloader. A caller uses startDownload, which takes a hold on a shared
 * reference-counted partial wake lock before starting the service. onStartCommand may take another
 * hold, and onHandleIntent releases one hold in its finally block once the work ends.
 * onHandleIntent refreshes unconditionally for the forced action, for one widget or for all of
 * them. Otherwise it refreshes only when no next download time is stored or that time is at most
 * five minutes ahead. refreshWidgets clears the widget items, fetches and stores articles for the
 * union of every widget's categories, broadcasts a layout refresh to WidgetProvider and starts
 * WidgetImageLoaderService.
 */
package cz.alrenex.androidskeleton.service;

import android.app.IntentService;
import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.text.format.DateFormat;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.db.dao.UserCategoryDao;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.db.dao.WidgetItemDao;
import cz.alrenex.androidskeleton.db.dao.WidgetSettingsDao;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.event.WidgetDataGeneratedEvent;
import cz.alrenex.androidskeleton.domain.model.FeedCategory;
import cz.alrenex.androidskeleton.domain.model.widget.WidgetSettings;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.utils.NetworkUtils;
import cz.alrenex.androidskeleton.utils.NotificationUtils;
import cz.alrenex.androidskeleton.utils.ServiceUtils;
import cz.alrenex.androidskeleton.widget.WidgetDataHolder;
import cz.alrenex.androidskeleton.widget.WidgetProvider;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;

public class WidgetDownloadService extends IntentService {

    /**
     * Serves both as the worker thread name passed to IntentService and as the base of the wake
     * lock tag.
     */
    public static final String SERVICE_NAME = WidgetDownloadService.class.getName();
    public static final String LOCK_NAME = SERVICE_NAME + ".Lock";

    /**
     * One lock per process, shared by startDownload, onStartCommand and onHandleIntent, and
     * created lazily by getWakeLock.
     */
    public static volatile PowerManager.WakeLock wakeLock = null;

    /**
     * Synchronized so that two concurrent callers cannot each create a lock; because reference
     * counting is on, every acquire needs its own release before the device may sleep.
     */
    public static synchronized PowerManager.WakeLock getWakeLock(Context context) {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LOCK_NAME);
            wakeLock.setReferenceCounted(true);
        }
        return wakeLock;
    }

    @Inject public IApiInteractor apiInteractor;
    @Inject public WidgetItemDao widgetItemDao;
    @Inject public UserDao userDao;
    @Inject public UserCategoryDao userCategoryDao;
    @Inject public SPInteractor spInteractor;

    @Inject public WidgetSettingsDao widgetSettingsDao;

    /**
     * Fields are injected in the constructor, so the application component must already exist when
     * the system instantiates the service; redelivery makes the system deliver an unfinished
     * intent again after the process is killed.
     */
    public WidgetDownloadService() {
        super(SERVICE_NAME);
        DaggerAppComponent appComponent = (DaggerAppComponent) App.appInstance.appComponent;
        appComponent.widgetDownloadServiceMembersInjector.injectMembers(this);
        setIntentRedelivery(true);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // The notification goes up before any work starts, matching the foreground-compatible
        // start used by startDownload.
        Notification note = NotificationUtils.createForegroundNotification(this, getString(R.string.notification_widget_downloading_articles_title));

        startForeground(ServiceUtils.widgetDownloadServiceId, note);
        final Context context = getApplicationContext();
        try {
            // A null intent or a null action is handled as a normal, schedule-checked request.
            boolean mustAlwaysUpdate = intent != null &&
                    intent.getAction() != null &&
                    intent.getAction().equals("com.tapmedia.tapito.FORCE_DOWNLOAD");
            if (mustAlwaysUpdate) {
                // -1 marks "no widget id"; intents built by startDownload never carry this extra,
                // so a forced start from there refreshes every widget.
                final int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);

                if (appWidgetId != -1) {
                    refreshWidgets(new int[]{appWidgetId});
                } else {
                    refreshWidgets(getWidgetIds());
                }
            } else {
                long nextWidgetArticlesDownload = spInteractor.preferences
                        .getLong("next_widget_articles_download_time_pending", 0L);
                // diff is positive once the scheduled time has passed and negative while it is
                // still ahead.
                long diff = System.currentTimeMillis() - nextWidgetArticlesDownload;

                // update when no download is scheduled or the scheduled time is less than 5 minutes away
                boolean mustUpdate = nextWidgetArticlesDownload == 0 || diff >= -5 * 60 * 1000;

                // Example: a time 3 minutes ahead gives diff = -180000, which is at least -300000,
                // so the refresh runs; 10 minutes ahead gives -600000 and the run is skipped.
                if (mustUpdate) {
                    refreshWidgets(getWidgetIds());
                }
            }
        } finally {
            // The release sits in finally so that a failure while refreshing still drops this
            // run's hold; isHeld guards against releasing a lock with no holds, which a
            // reference-counted lock rejects with an exception.
            PowerManager.WakeLock wakeLock = getWakeLock(context);
            if (wakeLock.isHeld()) wakeLock.release();
        }

        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A hold is taken when none exists, for example when the service is started without
        // startDownload, and also for every redelivered intent.
        PowerManager.WakeLock wakeLock = getWakeLock(getApplicationContext());
        if (!wakeLock.isHeld() || (flags & START_FLAG_REDELIVERY) != 0) {
            wakeLock.acquire();
        }
        super.onStartCommand(intent, flags, startId);
        // Overrides the superclass result so the redelivery set in the constructor stays in force.
        return START_REDELIVER_INTENT;
    }

    /**
     * The hold is taken before the start so the device stays awake until onHandleIntent runs;
     * forceActualization sets the action that skips the schedule check.
     */
    public static void startDownload(final Context context, final boolean forceActualization) {
        PowerManager.WakeLock wakelock = WidgetDownloadService.getWakeLock(context.getApplicationContext());
        wakelock.acquire();

        Intent intent = new Intent(context, WidgetDownloadService.class);
        if (forceActualization) {
            intent.setAction("com.tapmedia.tapito.FORCE_DOWNLOAD");
        }
        ServiceUtils.startForegroundServiceCompat(context, intent);
    }

    /**
     * Without a network it returns before anything changes and posts no WidgetDataGeneratedEvent;
     * after the checks below, the event is posted even when the download fails.
     */
    public final void refreshWidgets(int[] widgetIds) {
        if (!NetworkUtils.isNetworkAvailable(this))
            return;

        try {
            List<Integer> widgetIdList = new ArrayList<>();
            for (int widgetId : widgetIds) {
                widgetIdList.add(widgetId);
            }

            // An empty id array returns here, before anything is deleted, and also without posting
            // the event.
            if (widgetIdList.isEmpty()) return;

            // Stored and in-memory items are cleared before the download, so the widgets have no
            // items until new articles are saved.
            widgetItemDao.deleteAll();
            WidgetDataHolder.getInstance().clearItems(widgetIds);

            // collects the category ids of all widgets, downloads their articles and stores them as widget items
            Observable.from(widgetIdList)
                    .flatMap(widgetId -> widgetSettingsDao.getSettingsByWidgetId(widgetId).first())
                    .filter(widgetSettings -> widgetSettings != null)
                    .map(WidgetSettings::getCategoriesList)
                    .reduce(WidgetDownloadService::mergeLists)
                    .flatMapIterable(WidgetDownloadService::categoryIdsAsIterable)
                    .map(categoryId -> Integer.valueOf(categoryId))
                    .distinct()
                    .toList()
                    .flatMap(categoryIds -> apiInteractor.fetchPopulatedFeedCategories(categoryIds))
                    .onErrorResumeNext(NetworkUtils::handleNotModified)
                    .flatMapIterable(WidgetDownloadService::populatedCategoriesAsIterable)
                    .filter(article -> article.getArticles() != null &&
                            !article.getArticles().isEmpty())
                    .flatMap(article -> widgetItemDao.refreshArticles(
                            (FeedCategory) userCategoryDao.findById(article.getId()).toBlocking().first(),
                            article.getArticles()))
                    .toList()
                    .doOnNext((Action1<List>) ids -> {
                        // Runs once, after every category has been stored; an error earlier in the
                        // pipeline skips it.
                        spInteractor.scheduleWidgetArticlesDownload();
                    })
                    .toBlocking()
                    .subscribe();

            String s = "Widget data generated at " +
                    android.text.format.DateFormat.getTimeFormat(this).format(new Date());

            // Copies the ids back into a primitive array, the form used for the broadcast extra.
            int[] appWidgetIds = new int[widgetIdList.size()];
            for (int i = 0; i < widgetIdList.size(); i++) {
                appWidgetIds[i] = widgetIdList.get(i);
            }
            // The intent names WidgetProvider explicitly, so only that receiver gets the refresh.
            Intent updateWidgetIntent = new Intent(getApplicationContext(),
                    WidgetProvider.class);
            updateWidgetIntent.setAction("com.tapmedia.tapito.cz.alrenex.service.APPWIDGET_REFRESHLAYOUT");
            updateWidgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                    appWidgetIds);

            getApplicationContext().sendBroadcast(updateWidgetIntent);

            // The image loader starts only when its wake lock has no hold, so a load that is
            // already pending or running is not queued twice; the hold taken here is released in
            // that service's onHandleIntent.
            Context context = getBaseContext();
            PowerManager.WakeLock wakelock = WidgetImageLoaderService.getWakeLock(context);
            if (!wakelock.isHeld()) {
                wakelock.acquire();
                Intent intent = new Intent(context, WidgetImageLoaderService.class);
                ServiceUtils.startForegroundServiceCompat(context, intent);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        App.appInstance.rxBus.eventSubject.onNext(new WidgetDataGeneratedEvent(null));
    }

    /**
     * Returns the ids of every widget instance bound to WidgetProvider; the array is empty when
     * none are placed.
     */
    public final int[] getWidgetIds() {
        ComponentName componentName = new ComponentName(getApplicationContext(), WidgetProvider.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        return appWidgetManager.getAppWidgetIds(componentName);
    }

    /**
     * Mutates and returns a, which makes it a reduce accumulator that collects every category list
     * into the first one.
     */
    public static <T> List<T> mergeLists(List<T> a, List<T> b) {
        a.addAll(b);
        return a;
    }

    /**
     * Identity method that lets a List be passed to flatMapIterable as a method reference.
     */
    public static <T> Iterable<T> categoryIdsAsIterable(List<T> list) {
        return list;
    }

    /**
     * Same identity conversion, used for the fetched categories.
     */
    public static <T> Iterable<T> populatedCategoriesAsIterable(List<T> list) {
        return list;
    }
}
