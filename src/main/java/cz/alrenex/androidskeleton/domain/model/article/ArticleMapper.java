/*
 * Converts between Article objects and rows of the articles table. MAPPER is an RxJava Func1 that
 * turns the current Cursor row into a new Article. ContentValuesBuilder, reached only through
 * contentValues(), collects column values for an insert or update. Both sides use the same column
 * names, partly from Article's COL_ constants and partly as string literals. They also use the
 * same encodings: booleans as 1 or 0, and liked as the raw -1, 0 or 1.
 */
package cz.alrenex.androidskeleton.domain.model.article;

import android.content.ContentValues;
import android.database.Cursor;

import rx.functions.Func1;

public final class ArticleMapper {

    /**
     * Each call returns a fresh builder with its own empty ContentValues, so values from one
     * insert never carry into another.
     */
    public static ContentValuesBuilder contentValues() {
        return new ContentValuesBuilder();
    }

    /**
     * Reads only the current row and never moves the cursor, so the caller must position it first.
     * Column indexes are looked up by name on every call, so the query may select any subset of
     * columns.
     */
    public static final Func1<Cursor, Article> MAPPER = new Func1<Cursor, Article>() {
        @Override
        public Article call(Cursor cursor) {
            int _visible_from = cursor.getColumnIndex(Article.COL_VISIBLE_FROM);
            int _primary_image = cursor.getColumnIndex(Article.COL_PRIMARY_IMAGE);
            int _lockscreen_seen_date = cursor.getColumnIndex("lockscreen_seen_date");
            int _hidden = cursor.getColumnIndex("hidden");
            int _saved = cursor.getColumnIndex("saved");
            int _description = cursor.getColumnIndex(Article.COL_DESCRIPTION);
            int _title = cursor.getColumnIndex(Article.COL_TITLE);
            int _version = cursor.getColumnIndex(Article.COL_VERSION);
            int _link = cursor.getColumnIndex(Article.COL_LINK);
            int _liked = cursor.getColumnIndex("liked");
            int _seen = cursor.getColumnIndex("seen");
            int _promo = cursor.getColumnIndex(Article.COL_PROMO);
            int _has_youtube = cursor.getColumnIndex(Article.COL_HAS_YOUTUBE);
            int _opener = cursor.getColumnIndex(Article.COL_OPENER);
            int _feed_seen_date = cursor.getColumnIndex("feed_seen_date");
            int _lockscreen_seen = cursor.getColumnIndex("lockscreen_seen");
            // id is the one required column. getColumnIndexOrThrow throws IllegalArgumentException
            // when the query did not select it, while every other column is optional.
            int _id = cursor.getColumnIndexOrThrow(Article.COL_ID);
            int _text = cursor.getColumnIndex(Article.COL_TEXT);
            int _source_id = cursor.getColumnIndex(Article.COL_SOURCE_ID);
            int _published_date = cursor.getColumnIndex(Article.COL_PUBLISHED_DATE);
            Article article = new Article();
            // getColumnIndex gives -1 for a column absent from the query. Each such field keeps
            // the default of a fresh Article: null for strings, 0 for numbers and false for
            // booleans.
            if (_visible_from >= 0) {
                article.visibleFrom = cursor.getString(_visible_from);
            }
            if (_primary_image >= 0) {
                article.primaryImageUrl = cursor.getString(_primary_image);
            }
            if (_lockscreen_seen_date >= 0) {
                article.setLockscreenSeenDate(cursor.getLong(_lockscreen_seen_date));
            }
            if (_hidden >= 0) {
                // Only the stored value 1 counts as true; 0 or any other number gives false.
                article.hidden = cursor.getInt(_hidden) == 1;
            }
            if (_saved >= 0) {
                article.setSaved(cursor.getInt(_saved) == 1);
            }
            if (_description >= 0) {
                article.description = cursor.getString(_description);
            }
            if (_title >= 0) {
                article.title = cursor.getString(_title);
            }
            if (_version >= 0) {
                article.version = cursor.getString(_version);
            }
            if (_link >= 0) {
                article.link = cursor.getString(_link);
            }
            if (_liked >= 0) {
                // Copied raw with no range check. Article.getLiked throws for anything outside -1,
                // 0 and 1, so the column must hold only those values.
                article.liked = cursor.getInt(_liked);
            }
            if (_seen >= 0) {
                article.setSeen(cursor.getLong(_seen));
            }
            if (_promo >= 0) {
                article.setPromo(cursor.getInt(_promo) == 1);
            }
            if (_has_youtube >= 0) {
                article.hasYoutube = cursor.getInt(_has_youtube);
            }
            if (_opener >= 0) {
                article.setOpener(cursor.getInt(_opener) == 1);
            }
            if (_feed_seen_date >= 0) {
                article.setFeedSeenDate(cursor.getLong(_feed_seen_date));
            }
            if (_lockscreen_seen >= 0) {
                article.lockscreenSeen = cursor.getInt(_lockscreen_seen) == 1;
            }
            if (_id >= 0) {
                article.id = cursor.getString(_id);
            }
            if (_text >= 0) {
                article.text = cursor.getString(_text);
            }
            if (_source_id >= 0) {
                // Only the source id is restored. mSource, categories, images, keywords and
                // mReason are not part of this mapping and stay null.
                article.source = cursor.getString(_source_id);
            }
            if (_published_date >= 0) {
                article.publishedDate = cursor.getString(_published_date);
            }
            return article;
        }
    };

    /**
     * Fluent writer for the articles table. Every method writes one column into the shared
     * contentValues and returns the same builder, so calls chain. Calling two methods for the same
     * column keeps only the last value.
     */
    public static class ContentValuesBuilder {
        public ContentValues contentValues = new ContentValues();

        private ContentValuesBuilder() {
        }

        /**
         * Each column has a value method and an AsNull method. AsNull stores an explicit SQL NULL,
         * which clears the column in an update. Calling neither leaves the column out of the
         * statement, so an update keeps its old value.
         */
        public ContentValuesBuilder visibleFrom(String value) {
            contentValues.put(Article.COL_VISIBLE_FROM, value);
            return this;
        }

        public ContentValuesBuilder visibleFromAsNull() {
            contentValues.putNull(Article.COL_VISIBLE_FROM);
            return this;
        }

        public ContentValuesBuilder primaryImageUrl(String value) {
            contentValues.put(Article.COL_PRIMARY_IMAGE, value);
            return this;
        }

        public ContentValuesBuilder primaryImageUrlAsNull() {
            contentValues.putNull(Article.COL_PRIMARY_IMAGE);
            return this;
        }

        /**
         * lockscreen_seen_date and the other per-user columns use literal names here that match
         * the literals in MAPPER, not constants on Article. Renaming one of them means changing
         * both places.
         */
        public ContentValuesBuilder lockscreenSeenDate(long value) {
            contentValues.put("lockscreen_seen_date", value);
            return this;
        }

        public ContentValuesBuilder lockscreenSeenDateAsNull() {
            contentValues.putNull("lockscreen_seen_date");
            return this;
        }

        /**
         * ContentValues stores a Boolean here, which SQLite saves as 1 or 0, the form MAPPER tests
         * with == 1.
         */
        public ContentValuesBuilder hidden(boolean value) {
            contentValues.put("hidden", value);
            return this;
        }

        public ContentValuesBuilder hiddenAsNull() {
            contentValues.putNull("hidden");
            return this;
        }

        public ContentValuesBuilder saved(boolean value) {
            contentValues.put("saved", value);
            return this;
        }

        public ContentValuesBuilder savedAsNull() {
            contentValues.putNull("saved");
            return this;
        }

        public ContentValuesBuilder description(String value) {
            contentValues.put(Article.COL_DESCRIPTION, value);
            return this;
        }

        public ContentValuesBuilder descriptionAsNull() {
            contentValues.putNull(Article.COL_DESCRIPTION);
            return this;
        }

        public ContentValuesBuilder title(String value) {
            contentValues.put(Article.COL_TITLE, value);
            return this;
        }

        public ContentValuesBuilder titleAsNull() {
            contentValues.putNull(Article.COL_TITLE);
            return this;
        }

        public ContentValuesBuilder version(String value) {
            contentValues.put(Article.COL_VERSION, value);
            return this;
        }

        public ContentValuesBuilder versionAsNull() {
            contentValues.putNull(Article.COL_VERSION);
            return this;
        }

        public ContentValuesBuilder link(String value) {
            contentValues.put(Article.COL_LINK, value);
            return this;
        }

        public ContentValuesBuilder linkAsNull() {
            contentValues.putNull(Article.COL_LINK);
            return this;
        }

        /**
         * Takes the raw -1, 0 or 1 form held in Article.liked, not a Boolean.
         */
        public ContentValuesBuilder liked(int value) {
            contentValues.put("liked", value);
            return this;
        }

        public ContentValuesBuilder likedAsNull() {
            contentValues.putNull("liked");
            return this;
        }

        public ContentValuesBuilder seen(long value) {
            contentValues.put("seen", value);
            return this;
        }

        public ContentValuesBuilder seenAsNull() {
            contentValues.putNull("seen");
            return this;
        }

        public ContentValuesBuilder promo(boolean value) {
            contentValues.put(Article.COL_PROMO, value);
            return this;
        }

        public ContentValuesBuilder promoAsNull() {
            contentValues.putNull(Article.COL_PROMO);
            return this;
        }

        public ContentValuesBuilder hasYoutube(int value) {
            contentValues.put(Article.COL_HAS_YOUTUBE, value);
            return this;
        }

        public ContentValuesBuilder hasYoutubeAsNull() {
            contentValues.putNull(Article.COL_HAS_YOUTUBE);
            return this;
        }

        public ContentValuesBuilder opener(boolean value) {
            contentValues.put(Article.COL_OPENER, value);
            return this;
        }

        public ContentValuesBuilder openerAsNull() {
            contentValues.putNull(Article.COL_OPENER);
            return this;
        }

        public ContentValuesBuilder feedSeenDate(long value) {
            contentValues.put("feed_seen_date", value);
            return this;
        }

        public ContentValuesBuilder feedSeenDateAsNull() {
            contentValues.putNull("feed_seen_date");
            return this;
        }

        public ContentValuesBuilder lockscreenSeen(boolean value) {
            contentValues.put("lockscreen_seen", value);
            return this;
        }

        public ContentValuesBuilder lockscreenSeenAsNull() {
            contentValues.putNull("lockscreen_seen");
            return this;
        }

        public ContentValuesBuilder id(String value) {
            contentValues.put(Article.COL_ID, value);
            return this;
        }

        public ContentValuesBuilder idAsNull() {
            contentValues.putNull(Article.COL_ID);
            return this;
        }

        public ContentValuesBuilder text(String value) {
            contentValues.put(Article.COL_TEXT, value);
            return this;
        }

        public ContentValuesBuilder textAsNull() {
            contentValues.putNull(Article.COL_TEXT);
            return this;
        }

        public ContentValuesBuilder source(String value) {
            contentValues.put(Article.COL_SOURCE_ID, value);
            return this;
        }

        public ContentValuesBuilder sourceAsNull() {
            contentValues.putNull(Article.COL_SOURCE_ID);
            return this;
        }

        public ContentValuesBuilder publishedDate(String value) {
            contentValues.put(Article.COL_PUBLISHED_DATE, value);
            return this;
        }

        public ContentValuesBuilder publishedDateAsNull() {
            contentValues.putNull(Article.COL_PUBLISHED_DATE);
            return this;
        }

        /**
         * Returns the builder's own ContentValues rather than a copy, so builder calls made after
         * build also change the object already handed out.
         */
        public ContentValues build() {
            return contentValues;
        }
    }
}
