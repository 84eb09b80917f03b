/*
 * Adds shared headers to every outgoing OkHttp request: a fixed version number, a user agent with
 * the stored user id appended, the device locale's language and a per-device id. Before sending,
 * it lets LastModifiedManager adjust the request. After a 2xx reply it passes the original request
 * and the response back to that manager, and a 429 reply is logged as an analytics event.
 */
package cz.alrenex.androidskeleton.interactor;

import android.os.Bundle;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.domain.model.LastModifiedManager;
import cz.alrenex.androidskeleton.utils.DeviceUuidFactory;
import cz.alrenex.useragent.UserAgent;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AlrenexInterceptor implements Interceptor {

    public final String deviceId;
    public final LastModifiedManager lastModifiedManager;

    public SPInteractor spInteractor;

    public AlrenexInterceptor(SPInteractor spInteractor, LastModifiedManager lastModifiedManager) {
        this.spInteractor = spInteractor;
        // Computed once per interceptor, so every request it handles carries the same device id.
        deviceId = new DeviceUuidFactory(App.appInstance).getDeviceUuid().toString();
        this.lastModifiedManager = lastModifiedManager;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        Request.Builder requestBuilder = request.newBuilder();
        requestBuilder.header("X-Version", String.valueOf(2532));
        requestBuilder.header("User-Agent", UserAgent.getInstance(App.appInstance).getValidUserAgent("okhttp/3.9.0") + " user: " + spInteractor.getUserId());
        requestBuilder.header("Accept-Language", App.appInstance.getResources().getConfiguration().locale.getLanguage());
        requestBuilder.header("X-DeviceId", deviceId);

        // Called before build(), so any header it sets on the builder reaches the request actually
        // sent.
        lastModifiedManager.handleRequest(request, requestBuilder);
        Request newRequest = requestBuilder.build();
        Response response = chain.proceed(newRequest);

        if (response.isSuccessful()) {
            if (response.code() >= 200 && response.code() < 300) {
                lastModifiedManager.handleResponse(request, response);
            }
        }

        if (response.code() == 429) {
            App.appInstance.getFirebaseAnalyticsHelper().logEvent("Too_many_requests", (Bundle) null);
        }

        return response;
    }
}
