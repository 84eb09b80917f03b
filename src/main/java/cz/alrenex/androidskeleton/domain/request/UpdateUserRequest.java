/*
 * Pairs a user's favorites with their chosen feed categories for an update.
 */
package cz.alrenex.androidskeleton.domain.request;

import cz.alrenex.androidskeleton.domain.model.FeedCategory;
import cz.alrenex.androidskeleton.domain.model.User;

import java.util.List;

public class UpdateUserRequest {
    public static final String TAG = UpdateUserRequest.class.getName();

    public User.Favorites favorites;
    public List<FeedCategory> userCategories;

    /**
     * Stores the given references as they are, so later changes to the caller's objects show here
     * too.
     */
    public UpdateUserRequest(User.Favorites favorites, List<FeedCategory> userCategories) {
        this.favorites = favorites;
        this.userCategories = userCategories;
    }

    public User.Favorites getFavorites() {
        return favorites;
    }

    public List<FeedCategory> getUserCategories() {
        return userCategories;
    }
}
