/*
 * An OkHttp interceptor that adds an Authorization header to each outgoing request, built from
 * "Bearer " and the access token stored in OAuthManager. The token is read on every request, so
 * saving or clearing credentials takes effect on the next call without rebuilding the client.
 */
package cz.alrenex.androidskeleton.oauth;

import app.util.common.LogUtils;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthInterceptor implements Interceptor {

    public OAuthManager authManager;

    public AuthInterceptor(final OAuthManager authManager) {
        this.authManager = authManager;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // TextUtils.isEmpty is true for both null and empty strings, so requests sent before login
        // or after the credentials are cleared go out unchanged.
        if (!TextUtils.isEmpty(authManager.getAccessToken())) {
            String authorizationHeader = LogUtils.concat("Bearer ", authManager.getAccessToken());
            // header() replaces any Authorization value the request already carries rather than
            // adding a second one.
            builder.header("Authorization", authorizationHeader);
        }
        Request request = builder.build();

        return chain.proceed(request);
    }
}
