/*
 * Ignores the emitted value and, through the UserDao given at construction, calls
 * deleteUnfavorited on its category, region and source favorite DAOs, in that order.
 */
package app.db.actions;

import cz.alrenex.androidskeleton.db.dao.UserDao;

import rx.functions.Action1;

public final class UserDaoClearAction implements Action1 {
    private final UserDao userDao;

    @Override
    public final void call(Object user) {
        userDao.categoryFavoriteDao.deleteUnfavorited();
        userDao.regionFavoriteDao.deleteUnfavorited();
        userDao.sourceFavoriteDao.deleteUnfavorited();
    }

    public UserDaoClearAction(UserDao userDao) {
        this.userDao = userDao;
    }
}
