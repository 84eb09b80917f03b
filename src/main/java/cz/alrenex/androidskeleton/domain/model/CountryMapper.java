/*
 * Converts Country data to and from SQLite: the builder fills a ContentValues with code and name,
 * and MAPPER reads those two columns from the current Cursor row into a new Country.
 */
package cz.alrenex.androidskeleton.domain.model;

import android.content.ContentValues;
import android.database.Cursor;

import rx.functions.Func1;

public final class CountryMapper {

    public static CountryMapper.ContentValuesBuilder contentValues() {
        return new CountryMapper.ContentValuesBuilder();
    }

    public static class ContentValuesBuilder {

        public ContentValues contentValues;

        /**
         * Each builder owns a fresh ContentValues.
         */
        private ContentValuesBuilder() {
            contentValues = new ContentValues();
        }

        /**
         * Returns the builder's own map, not a copy.
         */
        public ContentValues build() {
            return contentValues;
        }

        public CountryMapper.ContentValuesBuilder code(String value) {
            contentValues.put("code", value);
            return this;
        }

        public CountryMapper.ContentValuesBuilder codeAsNull() {
            contentValues.putNull("code");
            return this;
        }

        public CountryMapper.ContentValuesBuilder name(String value) {
            contentValues.put("name", value);
            return this;
        }

        public CountryMapper.ContentValuesBuilder nameAsNull() {
            contentValues.putNull("name");
            return this;
        }
    }

    public static final Func1<Cursor, Country> MAPPER = new Func1<Cursor, Country>() {

        // Reads the row the cursor is positioned on without moving it.
        @Override
        public Country call(Cursor cursor) {
            // Both columns are required: getColumnIndexOrThrow throws IllegalArgumentException
            // when code or name is missing from the query's projection.
            final int col_code = cursor.getColumnIndexOrThrow("code");
            final int col_name = cursor.getColumnIndexOrThrow("name");

            Country object = new Country();

            if (col_code >= 0)
                object.code = cursor.getString(col_code);

            if (col_name >= 0)
                object.name = cursor.getString(col_name);

            return object;
        }
    };
}
