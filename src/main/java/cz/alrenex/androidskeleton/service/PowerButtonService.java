/*
 * Keeps a sticky service alive that registers two runtime receivers for the screen-off and
 * screen-on broadcasts. Screen-off schedules an alarm that opens LockscreenActivity five seconds
 * later, but only when the stored lockscreen setting and the remote config both allow it and no
 * call is active. Screen-on cancels that alarm. Both sides build their PendingIntent through
 * getLockscreenPendingIntent, which lets the cancel match the scheduled alarm, and onDestroy
 * unregisters whatever was registered.
 */
package cz.alrenex.androidskeleton.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.remoteconfig.RemoteConfigManager;
import cz.alrenex.androidskeleton.ui.activity.LockscreenActivity;
import cz.alrenex.androidskeleton.utils.NotificationUtils;
import cz.alrenex.androidskeleton.utils.ServiceUtils;

import javax.inject.Inject;

/**
 * This Service listens to broadcast  screen off and screen on with receivers.
 * When the screen turns off, the lockscreen is scheduled to show shortly after;
 * turning the screen on cancels it.
 */
public class PowerButtonService extends Service {

    public static final String serviceName = PowerButtonService.class.getName();

    public ScreenOffReceiver screenOffReceiver;
    public ScreenOnReceiver screenOnReceiver;

    /**
     * Request code 0, the same target Intent and FLAG_UPDATE_CURRENT give an equal PendingIntent
     * on every call. So AlarmManager.cancel with a fresh one removes an alarm set with an earlier
     * one.
     */
    public static PendingIntent getLockscreenPendingIntent(Context context) {
        return PendingIntent.getActivity(context, 0,
                new Intent(context, LockscreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service: returning null refuses binding.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks skip receivers that were never registered, since unregistering those
        // throws IllegalArgumentException.
        if (screenOffReceiver != null) {
            unregisterReceiver(screenOffReceiver);
        }
        if (screenOnReceiver != null) {
            unregisterReceiver(screenOnReceiver);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification notification = NotificationUtils.createForegroundNotification(
                this, getString(R.string.notification_power_button_service_title));
        // The notification is shown only while the receivers are set up; stopForeground(true)
        // removes it right after, while the service itself keeps running.
        startForeground(ServiceUtils.preferenceSynchronizationServiceId, notification);

        // Registers only on the first start with a non-null intent; later starts see
        // screenOffReceiver set and skip, so each receiver is registered once. A null intent, as
        // delivered when the system recreates a START_STICKY service, skips registration.
        if (intent != null && screenOffReceiver == null) {
            screenOffReceiver = new ScreenOffReceiver();
            screenOnReceiver = new ScreenOnReceiver();
            // Screen on and off broadcasts reach only receivers registered at runtime, which is
            // why they are registered from code here.
            registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
            registerReceiver(screenOnReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
        }

        stopForeground(true);
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    public static class ScreenOnReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Turning the screen back on within the five-second window removes the pending alarm,
            // so LockscreenActivity does not open.
            alarmManager.cancel(PowerButtonService.getLockscreenPendingIntent(context));
        }
    }

    public static class ScreenOffReceiver extends BroadcastReceiver {

        @Inject
        public SPInteractor spInteractor;
        @Inject
        public RemoteConfigManager remoteConfigManager;

        public ScreenOffReceiver() {
            ((DaggerAppComponent) App.appInstance.appComponent).screenOffReceiverMembersInjector.injectMembers(this);
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            // All three must hold: the stored lockscreen setting, the remote flag, and an idle
            // call state. No alarm is set while a call rings or is in progress.
            if (spInteractor.isLockscreen() && remoteConfigManager.isLockscreenEnabled()) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    PendingIntent pendingIntent = PowerButtonService.getLockscreenPendingIntent(context);
                    int currentApiVersion = android.os.Build.VERSION.SDK_INT;

                    // Example: screen off at wall-clock time T ms schedules the activity for T +
                    // 5000; RTC_WAKEUP wakes the device for it.
                    long startingTimeInMillis = System.currentTimeMillis() + 5000L;

                    // Alarm API by level: below KitKat set() is exact; KitKat through Lollipop
                    // need setExact() because set() became inexact. From Marshmallow
                    // setAlarmClock() is used, which also fires during Doze, with the same
                    // PendingIntent as its show intent.
                    if (currentApiVersion < Build.VERSION_CODES.KITKAT) {
                        alarmManager.set(AlarmManager.RTC_WAKEUP,
                                startingTimeInMillis,
                                pendingIntent);
                    } else if (currentApiVersion < Build.VERSION_CODES.M) {
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP,
                                startingTimeInMillis,
                                pendingIntent);
                    } else {
                        AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(startingTimeInMillis, pendingIntent);
                        alarmManager.setAlarmClock(alarmClockInfo, pendingIntent);
                    }
                }
            }
        }
    }
}
