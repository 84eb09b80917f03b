/*
 * Carries login credentials in four fields: a username and password pair or a token from one of
 * two providers. The static factories each fill one way of logging in and leave the other fields
 * null.
 */
package cz.alrenex.androidskeleton.domain.request;

public class LoginRequest {
    public static final String TAG = LoginRequest.class.getName();
    public String username;
    public String password;
    public String facebookToken;
    public String googleToken;

    public LoginRequest(String username, String password, String facebookToken, String googleToken) {
        this.username = username;
        this.password = password;
        this.facebookToken = facebookToken;
        this.googleToken = googleToken;
    }

    /**
     * Fills username and password only; both tokens are null.
     */
    public static LoginRequest innerLoginRequest(String username, String password) {
        return new LoginRequest(username, password, null, null);
    }

    /**
     * Fills only the Facebook token.
     */
    public static LoginRequest facebookLoginRequest(String facebookToken) {
        return new LoginRequest(null, null, facebookToken, null);
    }

    /**
     * Fills only the Google token.
     */
    public static LoginRequest googleLoginRequest(String googleToken) {
        return new LoginRequest(null, null, null, googleToken);
    }
}
