/*
 * Maps between database rows and Region objects. MAPPER requires the country, parent, image, id
 * and title columns and treats region_id and favorite as optional, so it reads rows with or
 * without pin and favorite data. The builder writes values under the same column names, including
 * region_id and favorite, which Region.getContentValues does not set.
 */
package cz.alrenex.androidskeleton.domain.model;

import android.content.ContentValues;
import android.database.Cursor;

import rx.functions.Func1;

public final class RegionMapper {

    public final static Func1<Cursor, Region> MAPPER = cursor -> {
        int indexCountry = cursor.getColumnIndexOrThrow(Region.COL_COUNTRY);
        int indexParentId = cursor.getColumnIndexOrThrow(Region.COL_PARENT);
        int indexMapImage = cursor.getColumnIndexOrThrow(Region.COL_IMAGE);
        // getColumnIndex returns -1 when the column is absent, so a row without region_id leaves
        // isPinned false instead of throwing.
        int indexPinnedId = cursor.getColumnIndex("region_id");
        int indexId = cursor.getColumnIndexOrThrow(Region.COL_ID);
        int indexTitle = cursor.getColumnIndexOrThrow(Region.COL_TITLE);
        // Optional like region_id; favorite stays false when the column is missing.
        int indexFavorite = cursor.getColumnIndex("favorite");

        Region region = new Region();
        if (indexCountry >= 0) {
            region.setCountryCode(cursor.getString(indexCountry));
        }
        if (indexParentId >= 0) {
            region.setParentId(cursor.getInt(indexParentId));
        }
        if (indexMapImage >= 0) {
            // Assigned to the field directly since Region has no setter for the map image.
            region.mapImage = cursor.getString(indexMapImage);
        }
        if (indexPinnedId >= 0) {
            // A null or empty region_id leaves the region unpinned, following Region.setPinned.
            region.setPinned(cursor.getString(indexPinnedId));
        }
        if (indexId >= 0) {
            region.setId(cursor.getString(indexId));
        }
        if (indexTitle >= 0) {
            region.setName(cursor.getString(indexTitle));
        }
        if (indexFavorite >= 0) {
            // Only the integer 1 counts as favorite; 0 or any other number leaves it false.
            region.favorite = cursor.getInt(indexFavorite) == 1;
        }
        return region;
    };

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

        public ContentValuesBuilder countryCode(String countryCode) {
            contentValues.put(Region.COL_COUNTRY, countryCode);
            return this;
        }

        public ContentValuesBuilder countryCodeAsNull() {
            contentValues.putNull(Region.COL_COUNTRY);
            return this;
        }

        public ContentValuesBuilder favorite(boolean favorite) {
            // Stored as a boolean value, which the mapper reads back with getInt and treats as
            // favorite only when it is 1.
            contentValues.put("favorite", favorite);
            return this;
        }

        public ContentValuesBuilder favoriteAsNull() {
            contentValues.putNull("favorite");
            return this;
        }

        public ContentValuesBuilder id(String id) {
            contentValues.put(Region.COL_ID, id);
            return this;
        }

        public ContentValuesBuilder idAsNull() {
            contentValues.putNull(Region.COL_ID);
            return this;
        }

        public ContentValuesBuilder mapImage(String image) {
            contentValues.put(Region.COL_IMAGE, image);
            return this;
        }

        public ContentValuesBuilder mapImageAsNull() {
            contentValues.putNull(Region.COL_IMAGE);
            return this;
        }

        public ContentValuesBuilder name(String name) {
            contentValues.put(Region.COL_TITLE, name);
            return this;
        }

        public ContentValuesBuilder nameAsNull() {
            contentValues.putNull(Region.COL_TITLE);
            return this;
        }

        public ContentValuesBuilder parentId(int parentId) {
            contentValues.put(Region.COL_PARENT, parentId);
            return this;
        }

        public ContentValuesBuilder parentIdAsNull() {
            contentValues.putNull(Region.COL_PARENT);
            return this;
        }

        /**
         * Fills the region_id column that the mapper turns into isPinned.
         */
        public ContentValuesBuilder pinned(String id) {
            contentValues.put("region_id", id);
            return this;
        }

        public ContentValuesBuilder pinnedAsNull() {
            contentValues.putNull("region_id");
            return this;
        }
    }
}
