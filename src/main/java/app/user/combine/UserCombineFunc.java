/*
 * Singleton four-argument combiner that returns the first argument unchanged and ignores the other
 * three, so only the user goes downstream.
 */
package app.user.combine;

import rx.functions.Func4;

public final class UserCombineFunc implements Func4 {
    public static final UserCombineFunc instance = new UserCombineFunc();

    private UserCombineFunc() {}

    @Override
    public final Object call(Object user, Object regionFavorite, Object categoryFavorite, Object sourceFavorite) {
        return user;
    }
}
