/*
 * Converts between database rows and Trend objects. MAPPER turns the current row of a Cursor into
 * a new Trend, and contentValues() starts a fluent builder that collects column values for an
 * insert or update. Both directions use the same five literal column names, so a renamed column
 * has to change in the mapper and in the builder together.
 */
package cz.alrenex.androidskeleton.domain.model;

import android.content.ContentValues;
import android.database.Cursor;

import rx.functions.Func1;

public final class TrendMapper {

    public static ContentValuesBuilder contentValues() {
        return new ContentValuesBuilder();
    }

    public static final Func1<Cursor, Trend> MAPPER = new Func1<Cursor, Trend>() {
        @Override
        public Trend call(final Cursor cursor) {
            // Each lookup throws IllegalArgumentException when the cursor's projection lacks that
            // column, so all five columns must be selected for the mapping to succeed.
            final int descriptionColumnIndex = cursor.getColumnIndexOrThrow("description");
            final int idColumnIndex = cursor.getColumnIndexOrThrow("id");
            final int numberOfArticlesColumnIndex = cursor.getColumnIndexOrThrow("number_of_articles");
            final int titleColumnIndex = cursor.getColumnIndexOrThrow("title");
            final int enabledColumnIndex = cursor.getColumnIndexOrThrow("enabled");

            final Trend trend = new Trend();

            if (descriptionColumnIndex >= 0) {
                trend.description = cursor.getString(descriptionColumnIndex);
            }
            if (idColumnIndex >= 0) {
                trend.id = cursor.getString(idColumnIndex);
            }
            if (numberOfArticlesColumnIndex >= 0) {
                trend.numberOfArticles = cursor.getInt(numberOfArticlesColumnIndex);
            }
            if (titleColumnIndex >= 0) {
                trend.title = cursor.getString(titleColumnIndex);
            }
            if (enabledColumnIndex >= 0) {
                // The integer column counts as true only when it is exactly 1; 0, or any other
                // value such as 2, gives false.
                trend.enabled = cursor.getInt(enabledColumnIndex) == 1;
            }
            return trend;
        }
    };

    /**
     * Every setter writes into one shared ContentValues and returns the same builder, so calls
     * chain, and setting a key twice keeps the later value. build() hands back that same instance
     * rather than a copy, so setter calls made after build() still change it.
     */
    public static class ContentValuesBuilder {
        public ContentValues contentValues = new ContentValues();

        private ContentValuesBuilder() {}

        public ContentValues build() {
            return contentValues;
        }

        public ContentValuesBuilder description(final String description) {
            contentValues.put("description", description);
            return this;
        }

        /**
         * Writes an explicit SQL NULL. Leaving the key out instead means an update leaves that
         * column as it is.
         */
        public ContentValuesBuilder descriptionAsNull() {
            contentValues.putNull("description");
            return this;
        }

        public ContentValuesBuilder enabled(final boolean enabled) {
            // The mapper reads this column back with getInt and compares it against 1, so a stored
            // true has to come back as 1.
            contentValues.put("enabled", Boolean.valueOf(enabled));
            return this;
        }

        public ContentValuesBuilder enabledAsNull() {
            contentValues.putNull("enabled");
            return this;
        }

        public ContentValuesBuilder id(final String id) {
            contentValues.put("id", id);
            return this;
        }

        public ContentValuesBuilder idAsNull() {
            contentValues.putNull("id");
            return this;
        }

        public ContentValuesBuilder numberOfArticles(final int numberOfArticles) {
            contentValues.put("number_of_articles", Integer.valueOf(numberOfArticles));
            return this;
        }

        public ContentValuesBuilder numberOfArticlesAsNull() {
            contentValues.putNull("number_of_articles");
            return this;
        }

        public ContentValuesBuilder title(final String title) {
            contentValues.put("title", title);
            return this;
        }

        public ContentValuesBuilder titleAsNull() {
            contentValues.putNull("title");
            return this;
        }
    }

}
