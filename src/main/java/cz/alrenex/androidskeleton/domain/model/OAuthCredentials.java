/*
 * Holds one set of tokens. The fields are public and mutable, and the constructor stores the
 * values as given without any checks.
 */
package cz.alrenex.androidskeleton.domain.model;

/**
 * OAuth tokens as returned by sign-in and refresh-token (access_token, refresh_token, expires_in).
 */
public class OAuthCredentials {

    public String accessToken;
    public String refreshToken;
    /**
     * Kept as the raw number from the response. No expiry time or unit conversion is worked out
     * here.
     */
    public int expiresIn;

    public OAuthCredentials(String accessToken, String refreshToken, int expiresIn) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expiresIn = expiresIn;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
