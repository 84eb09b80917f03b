/*
 * Converts between Image objects and rows of the article_images table: MAPPER reads the cursor's
 * current row, and ContentValuesBuilder collects values to write. Only article_id, is_primary and
 * id are mapped, so type is left null on read and is never written.
 */
package cz.alrenex.androidskeleton.domain.model;

import android.content.ContentValues;
import android.database.Cursor;

import rx.functions.Func1;

public final class ImageMapper {

    public static final Func1<Cursor, Image> MAPPER = new Func1<Cursor, Image>() {
        @Override
        public Image call(Cursor cursor) {
            // getColumnIndexOrThrow throws for a missing name, so all three columns must be in the
            // query's projection.
            int articleIdIndex = cursor.getColumnIndexOrThrow("article_id");
            int primaryIndex = cursor.getColumnIndexOrThrow("is_primary");
            int idIndex = cursor.getColumnIndexOrThrow("id");
            Image object = new Image();
            if (articleIdIndex >= 0) {
                object.articleId = cursor.getString(articleIdIndex);
            }
            if (primaryIndex >= 0) {
                // Only a stored 1 counts as primary; 0, 2 or any other integer reads as false.
                object.primary = cursor.getInt(primaryIndex) == 1;
            }
            if (idIndex >= 0) {
                object.id = cursor.getString(idIndex);
            }
            return object;
        }
    };

    public static ContentValuesBuilder contentValues() {
        return new ContentValuesBuilder();
    }

    public static class ContentValuesBuilder {
        public ContentValues contentValues = new ContentValues();

        private ContentValuesBuilder() {}

        public ContentValuesBuilder articleId(String articleId) {
            contentValues.put("article_id", articleId);
            return this;
        }

        public ContentValuesBuilder articleIdAsNull() {
            contentValues.putNull("article_id");
            return this;
        }

        /**
         * Returns the builder's own ContentValues instance, so later setter calls still change it.
         */
        public ContentValues build() {
            return contentValues;
        }

        public ContentValuesBuilder id(String id) {
            contentValues.put("id", id);
            return this;
        }

        public ContentValuesBuilder idAsNull() {
            contentValues.putNull("id");
            return this;
        }

        public ContentValuesBuilder primary(boolean primary) {
            // The flag goes in as a Boolean; MAPPER reads the column back as an int and compares
            // it with 1.
            contentValues.put("is_primary", Boolean.valueOf(primary));
            return this;
        }

        public ContentValuesBuilder primaryAsNull() {
            contentValues.putNull("is_primary");
            return this;
        }
    }
}
