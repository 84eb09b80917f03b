/*
 * Casts the emitted value to a String id and upserts it through the DAO given at construction,
 * passing the fixed arguments true, false and 5; a non-String value throws ClassCastException.
 */
package app.db.actions;

import cz.alrenex.androidskeleton.db.dao.favorites.FavoriteDao;

import rx.functions.Action1;

public final class FavoriteInsertAction implements Action1 {
    private final FavoriteDao favoriteDao;

    @Override
    public final void call(Object favoriteId) {
        favoriteDao.upsert((String) favoriteId, true, false, 5);
    }

    public FavoriteInsertAction(FavoriteDao favoriteDao) {
        this.favoriteDao = favoriteDao;
    }
}
