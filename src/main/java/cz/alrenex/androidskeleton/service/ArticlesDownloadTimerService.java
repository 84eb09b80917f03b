/*
 * Runs each time the repeating alarm it sets fires and decides whether to start the digest
 * download. Each run shows a foreground notification and starts a widget download when online and
 * that service's wake lock is not held. It then reads the background-download connection
 * preference. A value of "none" cancels the alarm; any other value may start
 * ArticlesDownloadIntentService and then re-arms the alarm. createPendingIntent builds the same
 * PendingIntent for scheduling and cancelling, so cancel matches the alarm that was set.
 */
package cz.alrenex.androidskeleton.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.model.User;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.utils.NetworkUtils;
import cz.alrenex.androidskeleton.utils.NotificationUtils;
import cz.alrenex.androidskeleton.utils.ServiceUtils;

import javax.inject.Inject;

public class ArticlesDownloadTimerService extends IntentService {

    @Inject
    public SPInteractor spInteractor;

    @Inject
    public UserDao userDao;

    public ArticlesDownloadTimerService() {
        super(className);
        ((DaggerAppComponent) App.appInstance.appComponent).articlesDownloadTimerServiceMembersInjector.injectMembers(this);
    }

    public static final String className = ArticlesDownloadTimerService.class.getName();

    /**
     * Works only because createPendingIntent yields a PendingIntent equal to the one passed to
     * setInexactRepeating.
     */
    public void cancelAlarm() {
        PendingIntent pendingIntent = createPendingIntent();
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    public final PendingIntent createPendingIntent() {
        Intent intent = new Intent(getApplicationContext(), ArticlesDownloadTimerService.class);
        // The fixed request code and the same explicit intent make repeated calls refer to one
        // PendingIntent; FLAG_UPDATE_CURRENT keeps that existing entry instead of creating a
        // second.
        return PendingIntent.getService(getApplicationContext(),
                391, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void scheduleAlarm() {
        PendingIntent pendingIntent = createPendingIntent();
        int timeInSec = 1000; // alarm manager needs time in ms
        // The preference is a decimal string of seconds, and parseInt throws on anything else. For
        // example, "3600" gives 3,600,000 ms.
        int interval = Integer.parseInt(spInteractor.getBackgroundDownloadInterval()) * timeInSec;

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Inexact RTC does not wake the device; the first run comes one interval from now, and
        // later runs follow at roughly the same spacing.
        alarmManager.setInexactRepeating(AlarmManager.RTC,
                System.currentTimeMillis() + interval, interval, pendingIntent);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        Notification notification = NotificationUtils.createForegroundNotification(
                this, getString(R.string.notification_download_timer_service_title));
        startForeground(ServiceUtils.articlesDownloadTimerServiceId, notification);

        if (NetworkUtils.isNetworkAvailable(this)
                && !WidgetDownloadService.getWakeLock(this).isHeld()) {
            WidgetDownloadService.startDownload(this, false);
        }

        String backgroundDownloadType = spInteractor.getBackgroundDownloadConnectionType();
        String no = getString(R.string.preference_background_download_connection_type_none);
        String wifi = getString(R.string.preference_background_download_connection_type_wifi);
        String both = getString(R.string.preference_background_download_connection_type_both);

        if (backgroundDownloadType.equals(no)) {
            cancelAlarm();
        } else {
            // Blocks for the first stored user; this assumes findUser emits at least one value,
            // possibly null.
            User user = (User) userDao.findUser().toBlocking().first();

            // With no user in the app and no app-client user, no download starts, but the alarm is
            // still re-armed below.
            if (!spInteractor.hasUserInApp()
                    && (user == null || !user.isAppClientUser())) {

            } else if (backgroundDownloadType.equals(wifi)
                    && NetworkUtils.isNetworkAvailable(this, NetworkUtils.ConnectionType.WIFI)
                    || backgroundDownloadType.equals(both)
                    && NetworkUtils.isNetworkAvailable(this)
                    || System.currentTimeMillis() - spInteractor.preferences.getLong("last_download_digest", 0L) >= 21600000L) {

                ArticlesDownloadIntentService
                        .start(this, new Intent(this, ArticlesDownloadIntentService.class));
            }

            // Re-arming replaces the existing alarm because the PendingIntent is the same.
            scheduleAlarm();
        }

        stopForeground(true);
    }
}
