/*
 * Converts ArticleCategory data to and from SQLite: a fluent builder fills one ContentValues for
 * inserts or updates, and MAPPER turns the current Cursor row back into an ArticleCategory.
 * Builder calls can come in any order, and a later call on the same key overwrites the earlier
 * one. The ...AsNull variants store an explicit SQL NULL instead of leaving the key out. MAPPER
 * keeps no state between calls, so one instance can be shared across queries.
 */
package cz.alrenex.androidskeleton.domain.model;

import android.content.ContentValues;
import android.database.Cursor;

import rx.functions.Func1;

public final class ArticleCategoryMapper {

    /**
     * Each call returns a new builder over a new, empty ContentValues.
     */
    public static ArticleCategoryMapper.ContentValuesBuilder contentValues() {
        return new ArticleCategoryMapper.ContentValuesBuilder();
    }

    /**
     * Fluent builder; every setter returns this so calls can be chained and finished with build.
     */
    public static class ContentValuesBuilder {

        /**
         * The map being filled; it is public, so callers can also read it or add keys directly.
         */
        public ContentValues contentValues;

        private ContentValuesBuilder() {
            contentValues = new ContentValues();
        }

        /**
         * Hands back the same ContentValues object the builder keeps filling, not a copy, so
         * builder calls made after build still change the returned map.
         */
        public ContentValues build() {
            return contentValues;
        }

        public ArticleCategoryMapper.ContentValuesBuilder order(int value) {
            contentValues.put("ord", value);
            return this;
        }

        public ArticleCategoryMapper.ContentValuesBuilder orderAsNull() {
            contentValues.putNull("ord");
            return this;
        }

        public ArticleCategoryMapper.ContentValuesBuilder image(String value) {
            contentValues.put("image", value);
            return this;
        }

        public ArticleCategoryMapper.ContentValuesBuilder imageAsNull() {
            contentValues.putNull("image");
            return this;
        }

        public ArticleCategoryMapper.ContentValuesBuilder color(String value) {
            contentValues.put("color", value);
            return this;
        }

        public ArticleCategoryMapper.ContentValuesBuilder colorAsNull() {
            contentValues.putNull("color");
            return this;
        }

        public ArticleCategoryMapper.ContentValuesBuilder gradientStartColor(String value) {
            contentValues.put("gradient_start", value);
            return this;
        }

        public ArticleCategoryMapper.ContentValuesBuilder gradientStartColorAsNull() {
            contentValues.putNull("gradient_start");
            return this;
        }

        public ArticleCategoryMapper.ContentValuesBuilder icon(String value) {
            contentValues.put("icon", value);
            return this;
        }

        public ArticleCategoryMapper.ContentValuesBuilder iconAsNull() {
            contentValues.putNull("icon");
            return this;
        }

        public ArticleCategoryMapper.ContentValuesBuilder nameNormalized(String value) {
            contentValues.put("name_normalized", value);
            return this;
        }

        public ArticleCategoryMapper.ContentValuesBuilder nameNormalizedAsNull() {
            contentValues.putNull("name_normalized");
            return this;
        }

        public ArticleCategoryMapper.ContentValuesBuilder bgImage(String value) {
            contentValues.put("bg_image", value);
            return this;
        }

        public ArticleCategoryMapper.ContentValuesBuilder bgImageAsNull() {
            contentValues.putNull("bg_image");
            return this;
        }

        public ArticleCategoryMapper.ContentValuesBuilder favoriteAutoSwitch(int value) {
            contentValues.put("favorite_autoswitch", value);
            return this;
        }

        public ArticleCategoryMapper.ContentValuesBuilder favoriteAutoSwitchAsNull() {
            contentValues.putNull("favorite_autoswitch");
            return this;
        }

        /**
         * Stores the pinned marker under the category_id key, the same column MAPPER reads to
         * decide isPinned; ArticleCategory.getContentValues does not call this.
         */
        public ArticleCategoryMapper.ContentValuesBuilder pinned(String value) {
            contentValues.put("category_id", value);
            return this;
        }

        public ArticleCategoryMapper.ContentValuesBuilder pinnedAsNull() {
            contentValues.putNull("category_id");
            return this;
        }

        public ArticleCategoryMapper.ContentValuesBuilder parentId(String value) {
            contentValues.put("parent_id", value);
            return this;
        }

        public ArticleCategoryMapper.ContentValuesBuilder parentIdAsNull() {
            contentValues.putNull("parent_id");
            return this;
        }

        public ArticleCategoryMapper.ContentValuesBuilder name(String value) {
            contentValues.put("name", value);
            return this;
        }

        public ArticleCategoryMapper.ContentValuesBuilder nameAsNull() {
            contentValues.putNull("name");
            return this;
        }

        public ArticleCategoryMapper.ContentValuesBuilder gradientEndColor(String value) {
            contentValues.put("gradient_end", value);
            return this;
        }

        public ArticleCategoryMapper.ContentValuesBuilder gradientEndColorAsNull() {
            contentValues.putNull("gradient_end");
            return this;
        }

        public ArticleCategoryMapper.ContentValuesBuilder id(String value) {
            contentValues.put("id", value);
            return this;
        }

        public ArticleCategoryMapper.ContentValuesBuilder idAsNull() {
            contentValues.putNull("id");
            return this;
        }

        /**
         * Stores a Boolean, which SQLite keeps as the integer 1 or 0; MAPPER reads it back as true
         * only when it equals 1.
         */
        public ArticleCategoryMapper.ContentValuesBuilder favorite(boolean value) {
            contentValues.put("favorite", value);
            return this;
        }

        public ArticleCategoryMapper.ContentValuesBuilder favoriteAsNull() {
            contentValues.putNull("favorite");
            return this;
        }
    }

    public static final Func1<Cursor, ArticleCategory> MAPPER = new Func1<Cursor, ArticleCategory>() {

        // Reads the row the cursor currently points at and does not move the cursor, so the caller
        // must position it first. Column indexes are looked up again on every call.
        @Override
        public ArticleCategory call(Cursor cursor) {
            // Twelve columns are required. getColumnIndexOrThrow throws IllegalArgumentException
            // when one is missing from the query, so a projection must include all of them.
            final int col_ord = cursor.getColumnIndexOrThrow("ord");
            final int col_image = cursor.getColumnIndexOrThrow("image");
            final int col_color = cursor.getColumnIndexOrThrow("color");
            final int col_gradientStart = cursor.getColumnIndexOrThrow("gradient_start");
            final int col_icon = cursor.getColumnIndexOrThrow("icon");
            final int col_nameNormalized = cursor.getColumnIndexOrThrow("name_normalized");
            final int col_bgImage = cursor.getColumnIndexOrThrow("bg_image");
            final int col_favoriteAutoSwitch = cursor.getColumnIndexOrThrow("favorite_autoswitch");
            // category_id is optional: getColumnIndex returns -1 when the query lacks it, and the
            // check below then leaves isPinned false.
            final int col_pinned = cursor.getColumnIndex("category_id");
            final int col_parentId = cursor.getColumnIndexOrThrow("parent_id");
            final int col_name = cursor.getColumnIndexOrThrow("name");
            final int col_gradientEnd = cursor.getColumnIndexOrThrow("gradient_end");
            final int col_id = cursor.getColumnIndexOrThrow("id");
            // favorite is optional in the same way; when the column is absent the category stays
            // not favorite.
            final int col_favorite = cursor.getColumnIndex("favorite");

            // Starts from the no-argument constructor, so subcategories stays null and any skipped
            // field keeps its default.
            ArticleCategory object = new ArticleCategory();

            if (col_ord >= 0)
                object.setOrder((int) cursor.getInt(col_ord));

            if (col_image >= 0)
                object.image = cursor.getString(col_image);

            if (col_color >= 0)
                object.setColor(cursor.getString(col_color));

            if (col_gradientStart >= 0)
                object.setGradientStartColor(cursor.getString(col_gradientStart));

            if (col_icon >= 0)
                object.icon = cursor.getString(col_icon);

            if (col_nameNormalized >= 0)
                object.nameNormalized = cursor.getString(col_nameNormalized);

            if (col_bgImage >= 0)
                object.bgImage = cursor.getString(col_bgImage);

            if (col_favoriteAutoSwitch >= 0)
                object.favoriteAutoSwitch = cursor.getInt(col_favoriteAutoSwitch);

            // A null or empty category_id value leaves isPinned false; any other text, such as a
            // category id, sets it true.
            if (col_pinned >= 0)
                object.setPinned(cursor.getString(col_pinned));

            if (col_parentId >= 0)
                object.setParentId(cursor.getString(col_parentId));

            if (col_name >= 0)
                object.setName(cursor.getString(col_name));

            if (col_gradientEnd >= 0)
                object.setGradientEndColor(cursor.getString(col_gradientEnd));

            if (col_id >= 0)
                object.setId(cursor.getString(col_id));

            // Only the integer 1 counts as favorite: a stored 1 gives true, while 0 or 2 give
            // false.
            if (col_favorite >= 0) {
                int isFav = cursor.getInt(col_favorite);
                object.setFavorite(isFav == 1);
            }

            return object;
        }
    };
}
