/*
 * Holds name, username and password for checking a new user before sign-up.
 */
package cz.alrenex.androidskeleton.domain.request;

public class UserValidationRequest {
    public static final String TAG = UserValidationRequest.class.getName();

    public String fullName;
    public String username;
    public String password;
    public String passwordRepeat;

    public UserValidationRequest(String fullName, String username, String password) {
        this.fullName = fullName;
        this.username = username;
        this.password = password;
        // Copies password into passwordRepeat, so the two always match in this request.
        this.passwordRepeat = password;
    }
}
