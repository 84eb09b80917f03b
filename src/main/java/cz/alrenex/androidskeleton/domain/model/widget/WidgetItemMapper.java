/*
 * Converts between widget_item rows and WidgetItem objects. On every call, MAPPER looks up all
 * seven column indexes by name, creates a blank WidgetItem and copies each column of the cursor's
 * current row into the matching public field. It never moves the cursor, so the caller positions
 * it first. ContentValuesBuilder sets one column per call and returns itself for chaining, and
 * build hands back the collected values. Only the columns that were set appear in the result.
 */
package cz.alrenex.androidskeleton.domain.model.widget;

import android.content.ContentValues;
import android.database.Cursor;

import rx.functions.Func1;

public final class WidgetItemMapper {

    public static ContentValuesBuilder contentValues() {
        return new ContentValuesBuilder();
    }

    /**
     * MAPPER holds no state between calls, so this one shared instance can map any number of
     * cursor rows.
     */
    public static final Func1<Cursor, WidgetItem> MAPPER = new Func1<Cursor, WidgetItem>() {
        @Override public WidgetItem call(Cursor cursor) {
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so a
            // query feeding this mapper must select all seven widget_item columns, even those the
            // caller doesn't need.
            final int articleId_idx = cursor.getColumnIndexOrThrow(WidgetItem.COL_ARTICLE_ID);
            final int categoryTitle_idx = cursor.getColumnIndexOrThrow(WidgetItem.COL_CATEGORY_TITLE);
            final int articleTitle_idx = cursor.getColumnIndexOrThrow(WidgetItem.COL_ARTICLE_TITLE);
            final int categoryId_idx = cursor.getColumnIndexOrThrow(WidgetItem.COL_CATEGORY_ID);
            final int articleTime_idx = cursor.getColumnIndexOrThrow(WidgetItem.COL_ARTICLE_TIME);
            final int categoryColor_idx = cursor.getColumnIndexOrThrow(WidgetItem.COL_CATEGORY_COLOR);
            final int articleImageUrl_idx = cursor.getColumnIndexOrThrow(WidgetItem.COL_ARTICLE_IMAGE_URL);

            // Starts from the no-arg constructor, so any field not copied below keeps its Java
            // default: null for strings and 0 for categoryId.
            final WidgetItem data = new WidgetItem();

            if (articleId_idx >= 0) {
                data.articleId = cursor.getString(articleId_idx);
            }

            if (categoryTitle_idx >= 0) {
                data.categoryTitle = cursor.getString(categoryTitle_idx);
            }

            if (articleTitle_idx >= 0) {
                data.articleTitle = cursor.getString(articleTitle_idx);
            }

            if (categoryId_idx >= 0) {
                // category_id is the only column read with getInt. Every other column is read with
                // getString.
                data.categoryId = cursor.getInt(categoryId_idx);
            }

            if (articleTime_idx >= 0) {
                data.articleTime = cursor.getString(articleTime_idx);
            }

            if (categoryColor_idx >= 0) {
                data.categoryColor = cursor.getString(categoryColor_idx);
            }

            if (articleImageUrl_idx >= 0) {
                data.articleImageUrl = cursor.getString(articleImageUrl_idx);
            }

            return data;
        }
    };


    /**
     * Each setter puts one column into a shared ContentValues keyed by column name, so a later
     * call for the same column replaces the earlier one. For example,
     * articleId("a").articleIdAsNull() leaves article_id as null.
     */
    public static class ContentValuesBuilder {

        public ContentValues contentValues = new ContentValues();

        private ContentValuesBuilder() {

        }

        public ContentValuesBuilder articleId(String articleId) {
            this.contentValues.put(WidgetItem.COL_ARTICLE_ID, articleId);
            return this;
        }

        /**
         * Puts an explicit null for the column, which differs from never calling a setter: an
         * omitted column is absent from the ContentValues, while this one is present with a null
         * value.
         */
        public ContentValuesBuilder articleIdAsNull() {
            this.contentValues.putNull(WidgetItem.COL_ARTICLE_ID);
            return this;
        }

        /**
         * categoryId is stored as an Integer, matching the getInt read in MAPPER.
         */
        public ContentValuesBuilder categoryId(int categoryId) {
            this.contentValues.put(WidgetItem.COL_CATEGORY_ID, categoryId);
            return this;
        }

        public ContentValuesBuilder categoryIdAsNull() {
            this.contentValues.putNull(WidgetItem.COL_CATEGORY_ID);
            return this;
        }

        public ContentValuesBuilder articleTitle(String articleTitle) {
            this.contentValues.put(WidgetItem.COL_ARTICLE_TITLE, articleTitle);
            return this;
        }

        public ContentValuesBuilder articleTitleAsNull() {
            this.contentValues.putNull(WidgetItem.COL_ARTICLE_TITLE);
            return this;
        }

        public ContentValuesBuilder categoryTitle(String categoryTitle) {
            this.contentValues.put(WidgetItem.COL_CATEGORY_TITLE, categoryTitle);
            return this;
        }

        public ContentValuesBuilder categoryTitleAsNull() {
            this.contentValues.putNull(WidgetItem.COL_CATEGORY_TITLE);
            return this;
        }

        public ContentValuesBuilder articleImageUrl(String articleImageUrl) {
            this.contentValues.put(WidgetItem.COL_ARTICLE_IMAGE_URL, articleImageUrl);
            return this;
        }

        public ContentValuesBuilder articleImageUrlAsNull() {
            this.contentValues.putNull(WidgetItem.COL_ARTICLE_IMAGE_URL);
            return this;
        }

        public ContentValuesBuilder articleTime(String articleTime) {
            this.contentValues.put(WidgetItem.COL_ARTICLE_TIME, articleTime);
            return this;
        }

        public ContentValuesBuilder articleTimeAsNull() {
            this.contentValues.putNull(WidgetItem.COL_ARTICLE_TIME);
            return this;
        }

        public ContentValuesBuilder categoryColor(String categoryColor) {
            this.contentValues.put(WidgetItem.COL_CATEGORY_COLOR, categoryColor);
            return this;
        }

        public ContentValuesBuilder categoryColorAsNull() {
            this.contentValues.putNull(WidgetItem.COL_CATEGORY_COLOR);
            return this;
        }

        /**
         * Returns the builder's own ContentValues rather than a new one, so calling a setter after
         * build changes the already returned values.
         */
        public ContentValues build() {
            return this.contentValues;
        }
    }
}
