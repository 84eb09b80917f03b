/*
 * Holds the result of a login: OAuth credentials and the user record. There is no constructor, so
 * both fields stay null until something assigns them.
 */
package cz.alrenex.androidskeleton.domain.response;

import cz.alrenex.androidskeleton.domain.model.OAuthCredentials;
import cz.alrenex.androidskeleton.domain.model.User;

public class LoginResponse {

    public static final String TAG = LoginResponse.class.getName();

    public OAuthCredentials credentials;
    public User record;

    public OAuthCredentials getCredentials() {
        return credentials;
    }

    public User getRecord() {
        return record;
    }
}
