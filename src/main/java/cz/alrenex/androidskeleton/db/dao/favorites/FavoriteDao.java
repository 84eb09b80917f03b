/*
 * Keeps one table of favorite ids, each with a favorite flag and a synced flag. Subclasses only
 * choose the table name. Local edits write rows with synced = 0, while server data arrives as
 * synced = 1 rows through setFavorite and replaceSyncedFavorites. markSynced, hasUnsynced and
 * deleteUnfavorited support sending the pending changes and cleaning up afterwards. favorite_id is
 * the primary key, so each id has at most one row, and upsert's conflict algorithm decides whether
 * a new write overwrites it.
 */
package cz.alrenex.androidskeleton.db.dao.favorites;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hannesdorfmann.sqlbrite.dao.sql.table.CREATE_TABLE;
import com.squareup.sqlbrite.BriteDatabase;

import cz.alrenex.androidskeleton.db.dao.base.BaseDao;
import cz.alrenex.androidskeleton.domain.model.favorites.Favorite;
import cz.alrenex.androidskeleton.domain.model.favorites.FavoriteMapper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Favorite ids of one kind (categories, sources or regions). A row with synced = 0 is a local
 * change the server does not know yet; favorite = 0 marks a removal waiting for the server.
 */
public abstract class FavoriteDao extends BaseDao<Favorite> {

    @Override
    public void createTable(SQLiteDatabase database) {
        // getTableName comes from the subclass. New rows default to favorite and not synced.
        database.execSQL(new CREATE_TABLE(getTableName(),
                "favorite_id TEXT PRIMARY KEY",
                "favorite INTEGER DEFAULT 1",
                "synced INTEGER DEFAULT 0").getSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    @Override
    public long insert(Favorite favorite) {
        // Returns the row id of the insert, or -1 if it fails. An existing row for the id is
        // replaced.
        return db.insert(getTableName(), FavoriteMapper.contentValues().id(favorite.getId())
                .favorite(favorite.isFavorite()).synced(favorite.isSynced()).build(), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * CONFLICT_REPLACE overwrites a stored row for the id, while CONFLICT_IGNORE leaves it as it
     * is.
     */
    public void upsert(String favoriteId, boolean favorite, boolean synced, int conflictAlgorithm) {
        db.insert(getTableName(), FavoriteMapper.contentValues().id(favoriteId).favorite(favorite).synced(synced).build(),
                conflictAlgorithm);
    }

    /**
     * Local add, not yet known to the server.
     */
    public void insertFavorite(String favoriteId) {
        upsert(favoriteId, true, false, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Local removal, kept as an unsynced row until the server confirms it.
     */
    public void removeFavorite(String favoriteId) {
        upsert(favoriteId, false, false, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The server state: the row is favorite (or not) and synced.
     */
    public void setFavorite(String favoriteId, boolean favorite) {
        upsert(favoriteId, favorite, true, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Removes the row outright, with no pending removal left for the server.
     */
    public void deleteFavorite(String favoriteId) {
        db.delete(getTableName(), "favorite_id = ?", favoriteId);
    }

    /**
     * Marks the id as accepted by the server. An id with no row changes nothing.
     */
    public void markSynced(String favoriteId) {
        ContentValues values = FavoriteMapper.contentValues().synced(true).build();
        db.update(getTableName(), values, "favorite_id = ?", favoriteId);
    }

    /**
     * Drops every removal row whether synced or not. A removal still unsynced here is no longer
     * available to send.
     */
    public void deleteUnfavorited() {
        db.delete(getTableName(), "favorite = 0");
    }

    public boolean hasUnsynced() {
        // Only the row count matters. The cursor is closed even if getCount throws.
        Cursor cursor = db.query("SELECT favorite_id FROM " + getTableName() + " WHERE synced = 0");
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    public List<String> getFavoriteIds() {
        List<String> ids = new ArrayList<>();
        // Includes local additions not yet synced and leaves out pending removals.
        Cursor cursor = db.query("SELECT favorite_id FROM " + getTableName() + " WHERE favorite = 1");
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return ids;
    }

    public Observable<List<String>> observeFavoriteIds() {
        // Re-emits the id list after any write to this table.
        return db.createQuery(getTableName(), "SELECT favorite_id FROM " + getTableName() + " WHERE favorite = 1")
                .mapToList(cursor -> cursor.getString(0));
    }

    /**
     * The server's list replaces every synced row; unsynced local changes are kept.
     */
    public void replaceSyncedFavorites(List<String> favoriteIds) {
        BriteDatabase.Transaction transaction = newTransaction();
        try {
            // Only rows from an earlier server list go. Pending local changes stay.
            db.delete(getTableName(), "synced = 1");
            if (favoriteIds != null) {
                for (String favoriteId : favoriteIds) {
                    // IGNORE keeps a pending local row for the same id. Example: a local removal
                    // of "x" (favorite 0, synced 0) stays a removal even if the server still lists
                    // "x".
                    upsert(favoriteId, true, true, SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
            transaction.markSuccessful();
        } finally {
            transaction.end();
        }
    }
}
