/*
 * Ignores the emitted value and deletes the rows of the DAO's table whose favorite_id column
 * equals the id fixed at construction.
 */
package app.db.actions;

import cz.alrenex.androidskeleton.db.dao.favorites.FavoriteDao;

import rx.functions.Action1;

public final class FavoriteRowDeleteAction implements Action1 {
    private final FavoriteDao favoriteDao;
    private final String favoriteId;

    @Override
    public final void call(Object user) {
        // The id is passed as a bound argument for the ? placeholder rather than joined into the
        // where string.
        favoriteDao.db.delete(favoriteDao.getTableName(), "favorite_id = ?", new String[]{favoriteId});
    }

    public FavoriteRowDeleteAction(FavoriteDao favoriteDao, String favoriteId) {
        this.favoriteDao = favoriteDao;
        this.favoriteId = favoriteId;
    }
}
