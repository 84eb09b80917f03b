/*
 * Converts between FeedCategory objects and database rows: MAPPER reads the current row of a
 * Cursor into a new FeedCategory, and ContentValuesBuilder collects column values for writing one
 * back. Both sides use the same eleven column names. Some names differ from the field names (ord
 * for order, kw_group_id for keywordGroupId), so a renamed column must change in both places.
 * MAPPER is an RxJava Func1, so it can be passed directly to a map operator over query results.
 */
package cz.alrenex.androidskeleton.domain.model;

import android.content.ContentValues;
import android.database.Cursor;

import rx.functions.Func1;

public final class FeedCategoryMapper {

    /**
     * Reads only the row the cursor currently points at and never moves it, so the caller must
     * position the cursor first. Each call returns a fresh FeedCategory. The related mSource,
     * mArticleCategory, mKeywordGroup and mRegion references are not set here.
     */
    public static final Func1<Cursor, FeedCategory> MAPPER = new Func1<Cursor, FeedCategory>() {
        @Override
        public FeedCategory call(Cursor cursor) {
            // getColumnIndexOrThrow throws IllegalArgumentException when a name is absent, so the
            // query's projection must include all eleven columns, even ones the caller does not
            // need.
            int orderIndex = cursor.getColumnIndexOrThrow("ord");
            int keywordGroupIdIndex = cursor.getColumnIndexOrThrow("kw_group_id");
            int categoryIdIndex = cursor.getColumnIndexOrThrow("category_id");
            int gradientEndColorIndex = cursor.getColumnIndexOrThrow("gradient_end_color");
            int userSourceIdIndex = cursor.getColumnIndexOrThrow("user_source_id");
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            int regionIdIndex = cursor.getColumnIndexOrThrow("region_id");
            int idIndex = cursor.getColumnIndexOrThrow("id");
            int sourceIdIndex = cursor.getColumnIndexOrThrow("source_id");
            int typeIndex = cursor.getColumnIndexOrThrow("type");
            int gradientStartColorIndex = cursor.getColumnIndexOrThrow("gradient_start_color");
            FeedCategory object = new FeedCategory();
            if (orderIndex >= 0) {
                // order and id are read as int; the other nine columns, including both gradient
                // colours, are read as strings.
                object.order = cursor.getInt(orderIndex);
            }
            if (keywordGroupIdIndex >= 0) {
                object.keywordGroupId = cursor.getString(keywordGroupIdIndex);
            }
            if (categoryIdIndex >= 0) {
                object.categoryId = cursor.getString(categoryIdIndex);
            }
            if (gradientEndColorIndex >= 0) {
                object.gradientEndColor = cursor.getString(gradientEndColorIndex);
            }
            if (userSourceIdIndex >= 0) {
                object.userSourceId = cursor.getString(userSourceIdIndex);
            }
            if (nameIndex >= 0) {
                object.name = cursor.getString(nameIndex);
            }
            if (regionIdIndex >= 0) {
                object.regionId = cursor.getString(regionIdIndex);
            }
            if (idIndex >= 0) {
                object.id = cursor.getInt(idIndex);
            }
            if (sourceIdIndex >= 0) {
                object.sourceId = cursor.getString(sourceIdIndex);
            }
            if (typeIndex >= 0) {
                object.type = cursor.getString(typeIndex);
            }
            if (gradientStartColorIndex >= 0) {
                object.gradientStartColor = cursor.getString(gradientStartColorIndex);
            }
            return object;
        }
    };

    /**
     * Returns a new, empty builder on every call, so values from one row never carry into another.
     * The private constructor makes this the only way to get a builder.
     */
    public static ContentValuesBuilder contentValues() {
        return new ContentValuesBuilder();
    }

    /**
     * Each setter puts one column and returns this so that calls can be chained. A column that is
     * never set is absent from the result, so an SQLite update built from it leaves that column
     * unchanged instead of writing NULL.
     */
    public static class ContentValuesBuilder {
        /**
         * Public, and handed out by build as the same instance, so changes made through either
         * reference show up in the other.
         */
        public ContentValues contentValues = new ContentValues();

        private ContentValuesBuilder() {}

        public ContentValues build() {
            return contentValues;
        }

        /**
         * ContentValues keeps one value per key, so the later of a value setter and its AsNull
         * twin wins: categoryId("a").categoryIdAsNull() leaves category_id as NULL.
         */
        public ContentValuesBuilder categoryId(String categoryId) {
            contentValues.put("category_id", categoryId);
            return this;
        }

        public ContentValuesBuilder categoryIdAsNull() {
            contentValues.putNull("category_id");
            return this;
        }

        public ContentValuesBuilder gradientEndColor(String gradientEndColor) {
            contentValues.put("gradient_end_color", gradientEndColor);
            return this;
        }

        public ContentValuesBuilder gradientEndColorAsNull() {
            contentValues.putNull("gradient_end_color");
            return this;
        }

        public ContentValuesBuilder gradientStartColor(String gradientStartColor) {
            contentValues.put("gradient_start_color", gradientStartColor);
            return this;
        }

        public ContentValuesBuilder gradientStartColorAsNull() {
            contentValues.putNull("gradient_start_color");
            return this;
        }

        /**
         * The int is boxed into an Integer so that ContentValues.put(String, Integer) is chosen.
         * Because an int cannot be null, idAsNull is the only way to store NULL in this column.
         */
        public ContentValuesBuilder id(int id) {
            contentValues.put("id", Integer.valueOf(id));
            return this;
        }

        public ContentValuesBuilder idAsNull() {
            contentValues.putNull("id");
            return this;
        }

        /**
         * Writes to kw_group_id, the column MAPPER reads into keywordGroupId.
         */
        public ContentValuesBuilder keywordGroupId(String keywordGroupId) {
            contentValues.put("kw_group_id", keywordGroupId);
            return this;
        }

        public ContentValuesBuilder keywordGroupIdAsNull() {
            contentValues.putNull("kw_group_id");
            return this;
        }

        public ContentValuesBuilder name(String name) {
            contentValues.put("name", name);
            return this;
        }

        public ContentValuesBuilder nameAsNull() {
            contentValues.putNull("name");
            return this;
        }

        /**
         * Writes to ord, the column MAPPER reads into order.
         */
        public ContentValuesBuilder order(int order) {
            contentValues.put("ord", Integer.valueOf(order));
            return this;
        }

        public ContentValuesBuilder orderAsNull() {
            contentValues.putNull("ord");
            return this;
        }

        public ContentValuesBuilder regionId(String regionId) {
            contentValues.put("region_id", regionId);
            return this;
        }

        public ContentValuesBuilder regionIdAsNull() {
            contentValues.putNull("region_id");
            return this;
        }

        public ContentValuesBuilder sourceId(String sourceId) {
            contentValues.put("source_id", sourceId);
            return this;
        }

        public ContentValuesBuilder sourceIdAsNull() {
            contentValues.putNull("source_id");
            return this;
        }

        public ContentValuesBuilder type(String type) {
            contentValues.put("type", type);
            return this;
        }

        public ContentValuesBuilder typeAsNull() {
            contentValues.putNull("type");
            return this;
        }

        public ContentValuesBuilder userSourceId(String userSourceId) {
            contentValues.put("user_source_id", userSourceId);
            return this;
        }

        public ContentValuesBuilder userSourceIdAsNull() {
            contentValues.putNull("user_source_id");
            return this;
        }
    }
}
