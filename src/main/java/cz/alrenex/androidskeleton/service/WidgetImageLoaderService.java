/*
 * Preloads widget article images into the Picasso cache from a foreground service, which
 * WidgetDownloadService starts after it stores new articles. onHandleIntent reads the stored
 * widget items once and builds a sized URL for each item that has an image. It tries the offline
 * cache and falls back to a network load, logging failures and moving on, so one bad image does
 * not stop the others. The service uses the same reference-counted partial wake lock scheme as the
 * download service: the starter and onStartCommand take holds, and the finally block releases one.
 */
package cz.alrenex.androidskeleton.service;

import android.app.IntentService;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.text.TextUtils;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.db.dao.UserCategoryDao;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.db.dao.WidgetItemDao;
import cz.alrenex.androidskeleton.db.dao.WidgetSettingsDao;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.model.widget.WidgetItem;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.utils.ImageUtils;
import cz.alrenex.androidskeleton.utils.NotificationUtils;
import cz.alrenex.androidskeleton.utils.ServiceUtils;

import java.util.List;

import javax.inject.Inject;

import rx.functions.Action1;

public class WidgetImageLoaderService extends IntentService {

    public static final String SERVICE_NAME = WidgetImageLoaderService.class.getName();
    public static final String LOCK_NAME = SERVICE_NAME + ".Lock";

    /**
     * One static lock per process; WidgetDownloadService checks isHeld on it to avoid starting a
     * second load while one is pending.
     */
    public static volatile PowerManager.WakeLock wakeLock = null;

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
     * Injection happens in the constructor, so the application component must exist before the
     * system creates the service; redelivery restarts an unfinished intent after the process is
     * killed.
     */
    public WidgetImageLoaderService() {
        super(SERVICE_NAME);
        DaggerAppComponent appComponent = (DaggerAppComponent) App.appInstance.appComponent;
        appComponent.widgetImageLoaderServiceMembersInjector.injectMembers(this);
        setIntentRedelivery(true);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        Notification note = NotificationUtils.createForegroundNotification(this, getString(R.string.notification_widget_image_loading_title));

        startForeground(ServiceUtils.widgetImageLoaderServiceId, note);
        try {
            // The height is the width divided by about 1.333, roughly three quarters of it, and
            // the int cast truncates the result.
            final int widgteImageWidth = getApplicationContext().getResources().getDimensionPixelSize(R.dimen.widgethome_imgwidth);
            // first() takes a single snapshot of the items so the stream can complete; the
            // blocking subscribe keeps the worker thread busy until every image has been tried.
            widgetItemDao.getAllItems().first()
                    .flatMapIterable(WidgetImageLoaderService::itemsAsIterable)
                    .doOnNext((Action1<WidgetItem>) widgetItem -> {
                        // Items with a null or empty image URL are skipped.
                        if (!TextUtils.isEmpty(widgetItem.getArticleImageUrl())) {
                            getApplicationContext();
                            String imageUrl = ImageUtils.buildSizedUrl(
                                    widgetItem.getArticleImageUrl(),
                                    widgteImageWidth,
                                    (int)(widgteImageWidth/1.333333333f)
                            );

                            // try the cached image first, then fall back to the network
                            try {
                                // The OFFLINE policy reads only from the cache and throws when the
                                // image is absent, which sends control to the network attempt
                                // below; the synchronous get is acceptable on the IntentService
                                // worker thread.
                                Picasso.with(getApplicationContext()).load(imageUrl).networkPolicy(NetworkPolicy.OFFLINE).get();
                            } catch (Exception e) {
                                try {
                                    // The default policy may download the image, which stores it
                                    // in the cache for the widgets to use.
                                    Picasso.with(getApplicationContext()).load(imageUrl).get();

                                } catch (IllegalStateException se) {
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                        }
                    })
                    .toList()
                    .toBlocking()
                    .subscribe();
        } catch (Exception e) {
            // Logs a failure to read the items; the finally block still releases this run's hold.
            e.printStackTrace();
        } finally {
            // isHeld guards against releasing a lock that has no holds, which a reference-counted
            // lock rejects with an exception.
            PowerManager.WakeLock wakeLock = getWakeLock(getApplicationContext());
            if (wakeLock.isHeld()) wakeLock.release();
        }

        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PowerManager.WakeLock wakeLock = getWakeLock(getApplicationContext());
        // Takes a hold when none exists or when an intent is redelivered; the result below keeps
        // redelivery in force.
        if (!wakeLock.isHeld() || (flags & START_FLAG_REDELIVERY) != 0) {
            wakeLock.acquire();
        }
        super.onStartCommand(intent, flags, startId);
        return START_REDELIVER_INTENT;
    }

    /**
     * Raw identity method that lets the item list be passed to flatMapIterable as a method
     * reference.
     */
    public static Iterable itemsAsIterable(List list) {
        return list;
    }

}
