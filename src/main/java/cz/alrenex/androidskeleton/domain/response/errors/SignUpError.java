/*
 * Holds String arrays for username and passwordRepeat, null until assigned; the getters return the
 * arrays themselves rather than copies.
 */
package cz.alrenex.androidskeleton.domain.response.errors;

public class SignUpError {

    public static final String TAG = SignUpError.class.getName();

    public String[] getPasswordRepeat() {
        return passwordRepeat;
    }

    public String[] getUsername() {
        return username;
    }

    public String[] username;
    public String[] passwordRepeat;

}
