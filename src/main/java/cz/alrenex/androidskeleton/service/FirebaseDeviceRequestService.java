/*
 * Registers this device for push messages. On the worker thread it reads the stored user id and
 * countries and waits for the Firebase instance-ID token. It then passes the token, with a bundle
 * of platform, user id and countries, to PushServer.registerDevice. Nothing is registered when the
 * user id is empty, and any error is logged to Crashlytics instead of being thrown.
 */
package cz.alrenex.androidskeleton.service;

import android.app.IntentService;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.utils.NotificationUtils;
import cz.alrenex.androidskeleton.utils.ServiceUtils;
import cz.alrenex.pushserver.PushServer;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Single;
import rx.singles.BlockingSingle;

public class FirebaseDeviceRequestService extends IntentService {

    @Inject
    public SPInteractor spInteractor;

    @Inject
    public PushServer pushServer;

    public FirebaseDeviceRequestService() {
        super(className);
        ((DaggerAppComponent) App.appInstance.appComponent).firebaseDeviceRequestServiceMembersInjector.injectMembers(this);
    }

    public static final String className = FirebaseDeviceRequestService.class.getName();

    /**
     * Starts the service through the foreground-start helper, which matches the startForeground
     * call in onHandleIntent.
     */
    public static void start(Context context) {
        final Intent intent = new Intent(context, FirebaseDeviceRequestService.class);
        ServiceUtils.startForegroundServiceCompat(context, intent);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        Notification notification = NotificationUtils.createForegroundNotification(
                this, getString(R.string.notification_firebase_request_title));
        startForeground(ServiceUtils.firebaseDeviceRequestServiceId, notification);

        List<String> countries = spInteractor.getCountries();
        String userId = spInteractor.getUserId();

        // An empty or null user id skips registration, but the foreground state is still cleared
        // below.
        if (!TextUtils.isEmpty(userId)) {
            try {

                // Turns the Firebase Task into a Single: success emits the token string, and
                // failure or cancellation emits an error.
                Single.OnSubscribe<Object> subscribe = subscriber -> {
                    Task task = FirebaseInstanceId.getInstance().getInstanceId();
                    task.addOnSuccessListener((OnSuccessListener<InstanceIdResult>) result -> subscriber.onSuccess(result.getToken()));
                    OnFailureListener failureListener = e -> subscriber.onError(e);
                    task.addOnFailureListener(failureListener);
                    OnCanceledListener canceledListener = () -> subscriber.onError(new Throwable("Canceled"));
                    task.addOnCanceledListener(canceledListener);
                };
                Single<Object> single = Single.create(subscribe);

                BlockingSingle<Object> blocking = single.toBlocking();
                // Blocks the worker thread until the Task ends; an error emitted by the Single
                // surfaces here as a thrown exception.
                String token = (String) blocking.value();

                Bundle bundle = new Bundle();
                bundle.putString("platform", "android");
                bundle.putString("userId", userId);
                // Copies the countries into an ArrayList because the Bundle method only accepts
                // that type.
                bundle.putStringArrayList("countries", new ArrayList<>(countries));
                pushServer.registerDevice(token, bundle);
            } catch (Exception e) {
                Crashlytics.log("Error while retrieving firebase token");
                Crashlytics.logException(e);
            }
        }
        stopForeground(true);
    }
}
