/*
 * Converts saved-article rows between a Cursor and SavedArticle objects and builds ContentValues
 * for inserts or updates. MAPPER reads only the current row. The builder collects column values in
 * one ContentValues that build() hands back without copying.
 */
package cz.alrenex.androidskeleton.domain.model.article;

import android.content.ContentValues;
import android.database.Cursor;

import rx.functions.Func1;

public final class SavedArticleMapper {

    public static final Func1<Cursor, SavedArticle> MAPPER = new Func1<Cursor, SavedArticle>() {
        @Override
        public SavedArticle call(final Cursor cursor) {
            // All three columns must be in the projection, since getColumnIndexOrThrow throws
            // IllegalArgumentException otherwise; other columns of the table are not read here.
            final int articleIdIndex = cursor.getColumnIndexOrThrow("article_id");
            final int orderIndex = cursor.getColumnIndexOrThrow("ord");
            final int savedIndex = cursor.getColumnIndexOrThrow("saved");


            final SavedArticle savedArticle = new SavedArticle();

            if (articleIdIndex >= 0) {
                savedArticle.articleId = cursor.getString(articleIdIndex);
            }
            if (orderIndex >= 0) {
                savedArticle.order = cursor.getInt(orderIndex);
            }
            if (savedIndex >= 0) {
                // Only the stored value 1 means saved; 0, any other number, or a NULL read as 0
                // gives false.
                savedArticle.saved = cursor.getInt(savedIndex) == 1;
            }
            return savedArticle;
        }
    };

    public static ContentValuesBuilder contentValues() {
        return new ContentValuesBuilder();
    }

    public static class ContentValuesBuilder {
        public ContentValues contentValues = new ContentValues();

        private ContentValuesBuilder() { }

        public ContentValuesBuilder articleId(final String articleId) {
            contentValues.put("article_id", articleId);
            return this;
        }

        /**
         * ContentValues keeps one value per key, so whichever of articleId and articleIdAsNull is
         * called last wins.
         */
        public ContentValuesBuilder articleIdAsNull() {
            contentValues.putNull("article_id");
            return this;
        }

        public ContentValues build() {
            return contentValues;
        }

        public ContentValuesBuilder order(final int order) {
            contentValues.put("ord", order);
            return this;
        }

        public ContentValuesBuilder orderAsNull() {
            contentValues.putNull("ord");
            return this;
        }

        public ContentValuesBuilder saved(final boolean saved) {
            // The boolean is stored as a Boolean; SQLite writes it as 1 or 0, matching the == 1
            // check in MAPPER.
            contentValues.put("saved", saved);
            return this;
        }

        public ContentValuesBuilder savedAsNull() {
            contentValues.putNull("saved");
            return this;
        }

    }
}
