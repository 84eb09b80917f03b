/*
 * Converts between tips_display rows and TipsDisplay objects. MAPPER reads the cursor's current
 * row into a new TipsDisplay without moving the cursor. ContentValuesBuilder collects column
 * values one setter at a time, and build returns them.
 */
package cz.alrenex.androidskeleton.domain.model.storage;

import android.content.ContentValues;
import android.database.Cursor;

import rx.functions.Func1;

public final class TipsDisplayMapper {

    public static ContentValuesBuilder contentValues() {
        return new ContentValuesBuilder();
    }

    public static final Func1<Cursor, TipsDisplay> MAPPER = new Func1<Cursor, TipsDisplay>() {
        @Override public TipsDisplay call(Cursor cursor) {
            // getColumnIndexOrThrow throws IllegalArgumentException when the cursor has no such
            // column, so the query must select both key and value.
            final int value_idx = cursor.getColumnIndexOrThrow(TipsDisplay.COL_VALUE);

            final int key_idx = cursor.getColumnIndexOrThrow(TipsDisplay.COL_KEY);

            final TipsDisplay data = new TipsDisplay();

            if (value_idx >= 0) {
                // Only an integer exactly equal to 1 becomes true. 0, 2 or any other value gives
                // false.
                data.value = cursor.getInt(value_idx) == 1;
            }

            if (key_idx >= 0) {
                data.key = cursor.getString(key_idx);
            }

            return data;
        }
    };


    public static class ContentValuesBuilder {

        public ContentValues contentValues = new ContentValues();

        private ContentValuesBuilder() {

        }

        public ContentValuesBuilder value(boolean value) {
            // A Boolean is put here, while MAPPER reads the column back as an integer compared
            // with 1.
            this.contentValues.put(TipsDisplay.COL_VALUE, value);
            return this;
        }

        /**
         * This puts an explicit null, which is not the same as leaving the column out of the
         * ContentValues. Whichever setter runs last for a column wins.
         */
        public ContentValuesBuilder valueAsNull() {
            this.contentValues.putNull(TipsDisplay.COL_VALUE);
            return this;
        }

        public ContentValuesBuilder key(String key) {
            this.contentValues.put(TipsDisplay.COL_KEY, key);
            return this;
        }

        public ContentValuesBuilder keyAsNull() {
            this.contentValues.putNull(TipsDisplay.COL_KEY);
            return this;
        }


        /**
         * This returns the builder's own ContentValues instance rather than a new one, so later
         * setter calls change what was returned.
         */
        public ContentValues build() {
            return this.contentValues;
        }
    }
}
