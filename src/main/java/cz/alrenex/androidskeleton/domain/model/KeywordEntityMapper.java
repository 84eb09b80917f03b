/*
 * Converts between KeywordEntity objects and rows of article_keywords: MAPPER reads the cursor's
 * current row into a new object, and the builder gathers article_id, keyword and score for a
 * write. Each setter has an AsNull twin. For the same column the later call wins, because
 * ContentValues keeps one value per key.
 */
package cz.alrenex.androidskeleton.domain.model;

import android.content.ContentValues;
import android.database.Cursor;

import rx.functions.Func1;

public final class KeywordEntityMapper {

    public static final Func1<Cursor, KeywordEntity> MAPPER = new Func1<Cursor, KeywordEntity>() {
        @Override
        public KeywordEntity call(Cursor cursor) {
            // getColumnIndexOrThrow throws when a column is missing, so the query must select all
            // three columns.
            int articleIdIndex = cursor.getColumnIndexOrThrow("article_id");
            int scoreIndex = cursor.getColumnIndexOrThrow("score");
            int keywordIndex = cursor.getColumnIndexOrThrow("keyword");
            KeywordEntity object = new KeywordEntity();
            if (articleIdIndex >= 0) {
                object.articleId = cursor.getString(articleIdIndex);
            }
            if (scoreIndex >= 0) {
                // score is read as a double, so a value stored as the integer 3 comes back as 3.0.
                object.score = cursor.getDouble(scoreIndex);
            }
            if (keywordIndex >= 0) {
                object.keyword = cursor.getString(keywordIndex);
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

        public ContentValues build() {
            return contentValues;
        }

        public ContentValuesBuilder keyword(String keyword) {
            contentValues.put("keyword", keyword);
            return this;
        }

        public ContentValuesBuilder keywordAsNull() {
            contentValues.putNull("keyword");
            return this;
        }

        /**
         * Boxed into a Double so that ContentValues.put(String, Double) is chosen. A double cannot
         * be null, so scoreAsNull is the way to store NULL.
         */
        public ContentValuesBuilder score(double score) {
            contentValues.put("score", Double.valueOf(score));
            return this;
        }

        public ContentValuesBuilder scoreAsNull() {
            contentValues.putNull("score");
            return this;
        }
    }
}
