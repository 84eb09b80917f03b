/*
 * Converts favorite-table rows between a Cursor and Favorite objects and builds ContentValues for
 * writes. One mapper and builder serve every favorite table, since they touch only synced,
 * favorite_id and favorite. MAPPER reads the current row, and the builder's setters chain on one
 * ContentValues that build() returns.
 */
package cz.alrenex.androidskeleton.domain.model.favorites;

import android.content.ContentValues;
import android.database.Cursor;

import rx.functions.Func1;

public final class FavoriteMapper {

    public static final Func1<Cursor, Favorite> MAPPER = new Func1<Cursor, Favorite>() {
        @Override
        public Favorite call(final Cursor cursor) {
            // All three columns must be in the cursor; getColumnIndexOrThrow throws
            // IllegalArgumentException for a missing one.
            final int syncedIndex = cursor.getColumnIndexOrThrow("synced");
            final int idIndex = cursor.getColumnIndexOrThrow("favorite_id");
            final int favoriteIndex = cursor.getColumnIndexOrThrow("favorite");

            final Favorite favorite = new Favorite();

            if (syncedIndex >= 0) {
                favorite.synced = cursor.getInt(syncedIndex) == 1;
            }
            if (idIndex >= 0) {
                favorite.id = cursor.getString(idIndex);
            }
            if (favoriteIndex >= 0) {
                // Only 1 counts as a favorite; 0, other values, or a NULL read as 0 give false.
                favorite.favorite = cursor.getInt(favoriteIndex) == 1;
            }
            return favorite;
        }
    };

    public static ContentValuesBuilder contentValues() {
        return new ContentValuesBuilder();
    }

    public static class ContentValuesBuilder {
        public ContentValues contentValues = new ContentValues();

        private ContentValuesBuilder() { }

        public ContentValues build() {
            // Returns the live instance, not a copy, so finish all setter calls before handing it
            // on.
            return contentValues;
        }

        public ContentValuesBuilder favorite(final boolean favorite) {
            contentValues.put("favorite", favorite);
            return this;
        }

        public ContentValuesBuilder favoriteAsNull() {
            contentValues.putNull("favorite");
            return this;
        }

        /**
         * A later idAsNull on the same builder replaces this value with NULL.
         */
        public ContentValuesBuilder id(final String id) {
            contentValues.put("favorite_id", id);
            return this;
        }

        public ContentValuesBuilder idAsNull() {
            contentValues.putNull("favorite_id");
            return this;
        }

        public ContentValuesBuilder synced(final boolean synced) {
            contentValues.put("synced", synced);
            return this;
        }

        public ContentValuesBuilder syncedAsNull() {
            contentValues.putNull("synced");
            return this;
        }
    }
}
