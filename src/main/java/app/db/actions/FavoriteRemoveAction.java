/*
 * Ignores the emitted response and marks the favorite id fixed at construction as synced in the
 * DAO, so each call acts on that same id whatever is emitted.
 */
package app.db.actions;

import cz.alrenex.androidskeleton.db.dao.favorites.FavoriteDao;

import rx.functions.Action1;

public final class FavoriteRemoveAction implements Action1 {
    private final FavoriteDao favoriteDao;
    private final String favoriteId;

    @Override
    public final void call(Object response) {
        favoriteDao.markSynced(favoriteId);
    }

    public FavoriteRemoveAction(FavoriteDao favoriteDao, String favoriteId) {
        this.favoriteDao = favoriteDao;
        this.favoriteId = favoriteId;
    }
}
