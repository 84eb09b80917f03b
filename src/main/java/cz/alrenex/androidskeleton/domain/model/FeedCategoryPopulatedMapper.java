/*
 * Offers the same Cursor mapper and ContentValues builder entry points as the other model mappers,
 * for FeedCategoryPopulated. MAPPER returns a new instance without reading any column. The builder
 * has no setters, so build returns an empty ContentValues.
 */
package cz.alrenex.androidskeleton.domain.model;

import android.content.ContentValues;
import android.database.Cursor;

import rx.functions.Func1;

public final class FeedCategoryPopulatedMapper {

    public static final Func1<Cursor, FeedCategoryPopulated> MAPPER = new Func1<Cursor, FeedCategoryPopulated>() {
        @Override
        public FeedCategoryPopulated call(Cursor cursor) {
            return new FeedCategoryPopulated();
        }
    };

    public static ContentValuesBuilder contentValues() {
        return new ContentValuesBuilder();
    }

    public static class ContentValuesBuilder {
        public ContentValues contentValues = new ContentValues();

        private ContentValuesBuilder() {}

        public ContentValues build() {
            return contentValues;
        }
    }
}
