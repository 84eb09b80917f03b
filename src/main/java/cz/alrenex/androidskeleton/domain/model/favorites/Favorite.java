/*
 * Data holder for one favorite row. The category, source and region favorite tables share the same
 * three columns, which FavoriteMapper reads.
 */
package cz.alrenex.androidskeleton.domain.model.favorites;

public class Favorite {

    public static final String TABLE_NAME_CATEGORY = "categories_favorites";
    public static final String TABLE_NAME_SOURCE = "sources_favorites";
    public static final String TABLE_NAME_REGION = "regions_favorites";

    public static final String TAG = Favorite.class.getName();

    public static final String COL_SYNCED = "synced";
    public static final String COL_ID = "favorite_id";
    public static final String COL_FAVORITE = "favorite";

    public String id;

    /**
     * Mapped from the stored integer, where only 1 means true.
     */
    public boolean favorite;

    // TODO use this flag (do not confuse with real synchronization)
    public boolean synced;

    public String getId() {
        return id;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isSynced() {
        return synced;
    }

}
