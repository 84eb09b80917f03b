/*
 * Builds the state of a user with no account: lock screen and push flags as boxed integers, and a
 * favorites object holding just one country.
 */
package cz.alrenex.androidskeleton.domain.request;

import cz.alrenex.androidskeleton.domain.model.User;

import java.util.Collections;

public class AnonymousUserRequest {
    public static final String TAG = AnonymousUserRequest.class.getName();
    public Integer lockscreenOn;
    public User.Favorites favorites;
    public Integer pushAllowed;

    public AnonymousUserRequest(Integer lockscreenOn, Integer pushAllowed, String countryISO) {
        this.lockscreenOn = lockscreenOn;
        this.pushAllowed = pushAllowed;
        favorites = new User.Favorites();
        // singletonList gives a fixed one-element list, so a null countryISO yields a list holding
        // one null entry, not an empty list.
        favorites.setCountries(Collections.singletonList(countryISO));
    }
}
