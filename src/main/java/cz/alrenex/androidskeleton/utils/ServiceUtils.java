/*
 * Holds an int identifier for each of several service classes and starts a service as a foreground
 * service where the platform offers that call.
 */
package cz.alrenex.androidskeleton.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cz.alrenex.androidskeleton.service.ArticlesDownloadIntentService;
import cz.alrenex.androidskeleton.service.ArticlesDownloadTimerService;
import cz.alrenex.androidskeleton.service.FirebaseDeviceRequestService;
import cz.alrenex.androidskeleton.service.O2InitUserService;
import cz.alrenex.androidskeleton.service.PreferenceSynchronizationService;
import cz.alrenex.androidskeleton.service.SavedArticlesSyncService;
import cz.alrenex.androidskeleton.service.WidgetDownloadService;
import cz.alrenex.androidskeleton.service.WidgetImageLoaderService;

public class ServiceUtils {
    /**
     * Each identifier is the identity hash code of the service's Class object, taken when
     * ServiceUtils initializes, so it stays fixed only within one process and can differ between
     * runs.
     */
    public static final int articlesDownloadIntentServiceId = ArticlesDownloadIntentService.class.hashCode();
    public static final int articlesDownloadTimerServiceId = ArticlesDownloadTimerService.class.hashCode();
    public static final int preferenceSynchronizationServiceId = PreferenceSynchronizationService.class.hashCode();
    public static final int widgetDownloadServiceId = WidgetDownloadService.class.hashCode();
    public static final int widgetImageLoaderServiceId = WidgetImageLoaderService.class.hashCode();

    public static final int firebaseDeviceRequestServiceId = FirebaseDeviceRequestService.class.hashCode();
    public static final int savedArticlesSyncServiceId = SavedArticlesSyncService.class.hashCode();
    public static final int o2InitUserServiceId = O2InitUserService.class.hashCode();

    /**
     * Compat version of startForegroundService
     */
    public static void startForegroundServiceCompat(Context context, Intent intent) {
        // The intent must name an explicit component; otherwise getComponent() returns null and
        // this line throws.
        String str = intent.getComponent().getClassName();
        String message = "Starting Foreground service " + str;
        // From Android O on, the service is started with startForegroundService, and the platform
        // then expects it to call startForeground shortly. Older versions use a plain
        // startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
