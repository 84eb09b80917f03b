/*
 * Sends the locally stored push-notification times to the backend on the IntentService worker
 * thread, with a foreground notification shown meanwhile. The outcome is kept in the
 * "notification_update_pending" preference. It is true when there is no network or the request
 * throws, and false once the blocking request returns, so true marks an update that still has to
 * be sent.
 */
package cz.alrenex.androidskeleton.service;

import android.app.IntentService;
import android.app.Notification;
import android.content.Intent;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.model.PushNotificationTime;
import cz.alrenex.androidskeleton.interactor.ApiInteractorImpl;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.utils.NetworkUtils;
import cz.alrenex.androidskeleton.utils.NotificationUtils;
import cz.alrenex.androidskeleton.utils.ServiceUtils;

import java.util.ArrayList;

import javax.inject.Inject;

import rx.schedulers.Schedulers;

/**
 * This Service deals with updating Preferences in background thread
 */
public class PreferenceSynchronizationService extends IntentService {

    public static final String serviceName = PreferenceSynchronizationService.class.getName();

    //region Injects

    @Inject
    public IApiInteractor apiInteractor;

    @Inject
    public SPInteractor spInteractor;

    //endregion

    public PreferenceSynchronizationService() {
        super(serviceName);

        ((DaggerAppComponent) App.appInstance.appComponent).preferenceSynchronizationServiceMembersInjector.injectMembers(this);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        Notification notification = NotificationUtils.createForegroundNotification(
                this, getString(R.string.notification_preference_synchronization_title));
        startForeground(ServiceUtils.preferenceSynchronizationServiceId, notification);

        // commit() writes synchronously on this worker thread, so the flag is stored before
        // stopForeground runs.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            //mark the notification update as pending
            spInteractor.preferences.edit().putBoolean("notification_update_pending", true).commit();
        } else {
            ArrayList<PushNotificationTime> notificationTimes = new ArrayList<>();

            // Each stored time string becomes one PushNotificationTime; an empty set sends an
            // empty list.
            for (String time : spInteractor.getLocalNotificationTimes()) {
                notificationTimes.add(new PushNotificationTime(time));
            }

            ApiInteractorImpl apiInteractorImpl = (ApiInteractorImpl) apiInteractor;
            try {
                // The update is wrapped with the current user and an OAuth refresh on unauthorized
                // responses, then blocked on. toBlocking().subscribe() with no handlers rethrows a
                // failure as a RuntimeException, which the catch turns into a pending flag.
                apiInteractorImpl
                        .withCurrentUser(apiInteractorImpl.apiDescription.updatePushNotificationSettings(notificationTimes))
                        .compose(apiInteractorImpl.rxOauthManaging.refreshOnUnauthorized())
                        .subscribeOn(Schedulers.computation())
                        .toBlocking()
                        .subscribe();

                //clear the pending flag
                spInteractor.preferences.edit().putBoolean("notification_update_pending", false).commit();
            } catch (RuntimeException e) {
                //mark the notification update as pending
                spInteractor.preferences.edit().putBoolean("notification_update_pending", true).commit();
            }
        }
        stopForeground(true);
    }
}
