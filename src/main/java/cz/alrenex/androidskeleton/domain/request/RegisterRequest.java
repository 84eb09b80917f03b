/*
 * Gathers the data for creating an account: profile strings, an anonymous id, a favorites object
 * with one country, and a lock-screen flag. Fields are final, so each value is fixed once the
 * constructor returns; only favorites can be replaced later.
 */
package cz.alrenex.androidskeleton.domain.request;

import cz.alrenex.androidskeleton.domain.model.User;

import java.util.Collections;

public class RegisterRequest {
    public static final String TAG = RegisterRequest.class.getName();

    /**
     * Typed as Object, though the constructor stores only Strings in these fields.
     */
    public final Object fullName;
    public final Object username;
    public final Object password;
    public final Object passwordRepeat;
    public final Object anonymousId;
    public final Object gender;
    public final Object avatar;
    public final Object birthDate;
    public final Integer lockscreenOn;
    public User.Favorites favorites;

    /**
     * The parameter order starts with username and then fullName, which is not the order of the
     * fields, so callers must match the parameters and not the fields.
     */
    public RegisterRequest(String username,
                           String fullName,
                           String password,
                           String passwordRepeat,
                           String anonymousId,
                           String birthDate,
                           String gender,
                           String avatar,
                           String country,
                           boolean userLocksScreen) {
        this.username = username;
        this.fullName = fullName;
        this.password = password;
        this.passwordRepeat = passwordRepeat;
        this.anonymousId = anonymousId;
        this.gender = gender;
        this.avatar = avatar;
        this.birthDate = birthDate;
        favorites = new User.Favorites();
        // A null country gives a one-element list holding null.
        favorites.setCountries(Collections.singletonList(country));
        // The flag maps to 1 when true and to null when false, never to 0.
        if (userLocksScreen) {
            lockscreenOn = 1;
        } else {
            lockscreenOn = null;
        }
    }
}
