/*
 * Converts between database rows and KeywordGroup objects: MAPPER reads id and title from a cursor
 * row, and the builder collects column values for writes under the same column names. Keywords are
 * neither read nor written here, so a mapped group has an empty keyword list.
 */
package cz.alrenex.androidskeleton.domain.model;

import android.content.ContentValues;
import android.database.Cursor;

import rx.functions.Func1;

public final class KeywordGroupMapper {

    /**
     * Reads only the row the cursor is already on; a missing id or title column throws, since both
     * indexes come from getColumnIndexOrThrow.
     */
    public final static Func1<Cursor, KeywordGroup> MAPPER = cursor -> {

        int indexId = cursor.getColumnIndexOrThrow(KeywordGroup.COL_ID);
        int indexTitle = cursor.getColumnIndexOrThrow(KeywordGroup.COL_TITLE);

        KeywordGroup keywordGroup = new KeywordGroup();
        if (indexId >= 0) {
            keywordGroup.setId(cursor.getString(indexId));
        }
        if (indexTitle >= 0) {
            keywordGroup.setTitle(cursor.getString(indexTitle));
        }
        return keywordGroup;
    };

    /**
     * Each call starts a fresh, empty set of values; chain the setters, then call build.
     */
    public static ContentValuesBuilder contentValues() {
        return new ContentValuesBuilder();
    }

    public static class ContentValuesBuilder {

        public ContentValues contentValues = new ContentValues();

        private ContentValuesBuilder() {
        }

        public ContentValues build() {
            return contentValues;
        }

        public ContentValuesBuilder id(String id) {
            contentValues.put(KeywordGroup.COL_ID, id);
            return this;
        }

        public ContentValuesBuilder idAsNull() {
            contentValues.putNull(KeywordGroup.COL_ID);
            return this;
        }

        public ContentValuesBuilder title(String title) {
            contentValues.put(KeywordGroup.COL_TITLE, title);
            return this;
        }

        public ContentValuesBuilder titleAsNull() {
            contentValues.putNull(KeywordGroup.COL_TITLE);
            return this;
        }
    }
}
