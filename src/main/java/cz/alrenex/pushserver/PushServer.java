package cz.alrenex.pushserver;

import android.content.Context;
import android.os.Bundle;

import cz.alrenex.androidskeleton.domain.request.DeviceRegisterPushRequest;
import cz.alrenex.androidskeleton.domain.rest.PushApiDescription;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

/**
 * Registers devices for push notifications with the push server and removes them again.
 */
public class PushServer {

    public static final String BASE_URL = System.getProperty("push.url", "https://api.app.example");

    public final PushApiDescription pushApi;

    public PushServer(Context context) {
        pushApi = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(PushApiDescription.class);
    }

    /**
     * Sends the Firebase token with the "userId" and "countries" of data. It blocks until the
     * server answers, so it must run off the main thread; a failure is thrown to the caller.
     */
    public void registerDevice(String token, Bundle data) {
        pushApi.registerDevice(new DeviceRegisterPushRequest(token, data.getString("userId"), data.getStringArrayList("countries")))
                .toBlocking()
                .lastOrDefault(null);
    }

    /**
     * Removes the device of this Firebase token from the server, in the background. A failure is
     * only logged.
     */
    public void deleteDevice(String token) {
        pushApi.deleteDevice(token)
                .subscribeOn(Schedulers.io())
                .subscribe(ignored -> { }, Throwable::printStackTrace);
    }
}
