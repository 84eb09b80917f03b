/*
 * Stores the OAuth access and refresh tokens in a private SharedPreferences file named oauth and
 * hands them to network code. saveCredentials and clearCredentials write with commit, so the
 * change is on disk before they return, and the getters return null when no token is stored.
 * addAuthInterceptor attaches an AuthInterceptor bound to this manager, so each request reads
 * whatever token is current at that moment.
 */
package cz.alrenex.androidskeleton.oauth;

import android.content.Context;
import android.content.SharedPreferences;

import cz.alrenex.androidskeleton.domain.model.OAuthCredentials;

import okhttp3.OkHttpClient;

public class OAuthManager {

    private static final String ACCESS_TOKEN_KEY = "access_token";
    private static final String REFRESH_TOKEN_KEY = "refresh_token";

    public final SharedPreferences preferences;

    public OAuthManager(final Context context) {
        this.preferences = context.getSharedPreferences("oauth", Context.MODE_PRIVATE);
    }

    public void saveCredentials(final OAuthCredentials oAuthCredentials) {
        preferences.edit()
                .putString(ACCESS_TOKEN_KEY, oAuthCredentials.getAccessToken())
                .putString(REFRESH_TOKEN_KEY, oAuthCredentials.getRefreshToken())
                .commit();
    }

    public String getAccessToken() {
        return preferences.getString(ACCESS_TOKEN_KEY, null);
    }

    public String getRefreshToken() {
        return preferences.getString(REFRESH_TOKEN_KEY, null);
    }

    /**
     * This clears every key in the oauth file, not just the two token keys.
     */
    public void clearCredentials() {
        preferences.edit()
                .clear()
                .commit();
    }

    /**
     * The builder is changed in place and the same instance is returned so that calls can be
     * chained.
     */
    public OkHttpClient.Builder addAuthInterceptor(OkHttpClient.Builder builder) {
        builder.addInterceptor(new AuthInterceptor(this));
        return builder;
    }
}
