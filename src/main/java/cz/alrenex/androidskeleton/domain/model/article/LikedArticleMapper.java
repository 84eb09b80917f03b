/*
 * Converts liked-article rows between a database Cursor and LikedArticle objects, and builds
 * ContentValues for writing such rows. MAPPER reads one row at the cursor's current position.
 * contentValues() starts a fluent builder whose setters fill one ContentValues, which build()
 * returns.
 */
package cz.alrenex.androidskeleton.domain.model.article;

import android.content.ContentValues;
import android.database.Cursor;

import rx.functions.Func1;

public final class LikedArticleMapper {

    public static final Func1<Cursor, LikedArticle> MAPPER = new Func1<Cursor, LikedArticle>() {
        @Override
        public LikedArticle call(final Cursor cursor) {
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, so
            // the cursor must contain both article_id and liked.
            final int articleIdIndex = cursor.getColumnIndexOrThrow("article_id");
            final int likedIndex = cursor.getColumnIndexOrThrow("liked");

            final LikedArticle like = new LikedArticle();

            if (articleIdIndex >= 0) {
                like.articleId = cursor.getString(articleIdIndex);
            }
            if (likedIndex >= 0) {
                // The liked column is copied as a raw int, with no mapping to a boolean.
                like.liked = cursor.getInt(likedIndex);
            }
            return like;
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

        public ContentValuesBuilder articleIdAsNull() {
            contentValues.putNull("article_id");
            return this;
        }

        /**
         * Returns the builder's own instance, so later setter calls still change it.
         */
        public ContentValues build() {
            return contentValues;
        }

        public ContentValuesBuilder liked(final int liked) {
            contentValues.put("liked", liked);
            return this;
        }

        public ContentValuesBuilder likedAsNull() {
            contentValues.putNull("liked");
            return this;
        }
    }
}
