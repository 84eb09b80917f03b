/*
 * Holds one String array per login field (facebookToken, googleToken, password, username); each
 * stays null until assigned, and the getters hand back the arrays themselves, so changes made
 * through them are shared.
 */
package cz.alrenex.androidskeleton.domain.response.errors;

public class LoginRequestError {

    public static final String TAG = LoginRequestError.class.getName();

    public String[] getFacebookToken() {
        return facebookToken;
    }

    public String[] getGoogleToken() {
        return googleToken;
    }

    public String[] getPassword() {
        return password;
    }

    public String[] getUsername() {
        return username;
    }

    public String[] facebookToken;
    public String[] googleToken;
    public String[] password;
    public String[] username;

}
