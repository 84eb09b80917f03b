/*
 * Maps seen-article rows between a Cursor and SeenArticle objects and builds ContentValues for
 * writes. MAPPER reads the cursor's current row into a fresh object. Each builder setter adds to
 * one ContentValues and returns the builder so calls can be chained, and build() returns that same
 * map.
 */
package cz.alrenex.androidskeleton.domain.model.article;

import android.content.ContentValues;
import android.database.Cursor;

import rx.functions.Func1;

public final class SeenArticleMapper {

    public static final Func1<Cursor, SeenArticle> MAPPER = new Func1<Cursor, SeenArticle>() {
        @Override
        public SeenArticle call(final Cursor cursor) {
            // Each of the four columns is required; getColumnIndexOrThrow throws
            // IllegalArgumentException if any is missing from the query.
            final int articleIdIndex = cursor.getColumnIndexOrThrow("article_id");
            final int syncedIndex = cursor.getColumnIndexOrThrow("synced");
            final int hiddenIndex = cursor.getColumnIndexOrThrow("hidden");
            final int seenIndex = cursor.getColumnIndexOrThrow("seen");


            final SeenArticle seen = new SeenArticle();

            if (articleIdIndex >= 0) {
                seen.articleId = cursor.getString(articleIdIndex);
            }
            if (syncedIndex >= 0) {
                // Booleans are read back as integers: 1 gives true, and anything else, including 0
                // or a NULL read as 0, gives false.
                seen.synced = cursor.getInt(syncedIndex) == 1;
            }
            if (hiddenIndex >= 0) {
                seen.hidden = cursor.getInt(hiddenIndex) == 1;
            }
            if (seenIndex >= 0) {
                // Read as a long, so values beyond the int range are kept whole.
                seen.seen = cursor.getLong(seenIndex);
            }
            return seen;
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
         * Not a copy: setter calls made after build() still change the returned ContentValues.
         */
        public ContentValues build() {
            return contentValues;
        }

        public ContentValuesBuilder hidden(final boolean hidden) {
            contentValues.put("hidden", hidden);
            return this;
        }

        public ContentValuesBuilder hiddenAsNull() {
            contentValues.putNull("hidden");
            return this;
        }

        public ContentValuesBuilder seen(final long seen) {
            contentValues.put("seen", seen);
            return this;
        }

        public ContentValuesBuilder seenAsNull() {
            contentValues.putNull("seen");
            return this;
        }

        public ContentValuesBuilder synced(final boolean synced) {
            // Stored as a Boolean, which SQLite writes as 1 or 0, the form MAPPER expects.
            contentValues.put("synced", synced);
            return this;
        }

        public ContentValuesBuilder syncedAsNull() {
            contentValues.putNull("synced");
            return this;
        }

    }
}
