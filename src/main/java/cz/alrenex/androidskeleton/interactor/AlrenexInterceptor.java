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
import okhttp3.internal.http.RealInterceptorChain;

/**
 * Adds the same identifying headers to every outgoing request. It also reports each call to
 * lastModifiedManager and logs 429 responses to analytics.
 */
public class AlrenexInterceptor implements Interceptor {

    public final String deviceId;
    public final LastModifiedManager lastModifiedManager;

    public SPInteractor spInteractor;

    public AlrenexInterceptor(SPInteractor spInteractor, LastModifiedManager lastModifiedManager) {
        this.spInteractor = spInteractor;
        // Computed once at construction, so every request carries the same X-DeviceId.
        deviceId = new DeviceUuidFactory(App.appInstance).getDeviceUuid().toString();
        this.lastModifiedManager = lastModifiedManager;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = ((RealInterceptorChain) chain).f;

        Request.Builder requestBuilder = request.c();
        // Same literal as currentVersion in ForceUpdateInteractor.
        requestBuilder.a("X-Version", String.valueOf(2532));
        requestBuilder.a("User-Agent", UserAgent.a(App.appInstance).a("okhttp/3.9.0") + " user: " + spInteractor.getUserId2());
        requestBuilder.a("Accept-Language", App.appInstance.getResources().getConfiguration().locale.getLanguage());
        requestBuilder.a("X-DeviceId", deviceId);

        // Must run before the builder is built, so whatever it sets on the builder is sent.
        lastModifiedManager.handleRequest(request, requestBuilder);
        Request newRequest = requestBuilder.a();
        Response response = ((RealInterceptorChain) chain).a(newRequest);

        // handleResponse only sees responses with a value from 200 to 299, and it gets the
        // original request.
        if (response.n()) {
            if (response.d >= 200 && response.d < 300) {
                lastModifiedManager.handleResponse(request, response);
            }
        }

        // Only logged; the response is still returned unchanged.
        if (response.d == 429) {
            App.appInstance.getFirebaseAnalyticsHelper().logEvent("Too_many_requests", (Bundle) null);
        }

        return response;
    }
}
