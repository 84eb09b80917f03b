/*
 * Holds String arrays for username, fullName and password, null until assigned; getFullname reads
 * the fullName field, and the getters return the arrays themselves.
 */
package cz.alrenex.androidskeleton.domain.response.errors;

public class UserValidationError {

    public static final String TAG = UserValidationError.class.getName();

    public String[] getFullname() {
        return fullName;
    }

    public String[] getPassword() {
        return password;
    }

    public String[] getUsername() {
        return username;
    }

    public String[] username;
    public String[] fullName;
    public String[] password;

}
