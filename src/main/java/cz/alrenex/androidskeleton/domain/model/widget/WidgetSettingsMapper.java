/*
 * Converts between widget_settings rows and WidgetSettings objects. MAPPER copies widget_id,
 * categories and widget_type from the cursor's current row into a blank WidgetSettings.
 * ContentValuesBuilder assembles column values by chained setters. MAPPER sets only the joined
 * categories string and leaves categoriesLst null, so getCategoriesList splits the string on first
 * use.
 */
package cz.alrenex.androidskeleton.domain.model.widget;

import android.content.ContentValues;
import android.database.Cursor;

import rx.functions.Func1;

public final class WidgetSettingsMapper {

    public static ContentValuesBuilder contentValues() {
        return new ContentValuesBuilder();
    }

    public static final Func1<Cursor, WidgetSettings> MAPPER = new Func1<Cursor, WidgetSettings>() {
        @Override public WidgetSettings call(Cursor cursor) {
            // getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks any of the
            // three columns.
            final int widgetId_idx = cursor.getColumnIndexOrThrow(WidgetSettings.COL_WIDGET_ID);
            final int categories_idx = cursor.getColumnIndexOrThrow(WidgetSettings.COL_WIDGET_CATEGORIES);
            final int widgetType_idx = cursor.getColumnIndexOrThrow(WidgetSettings.COL_WIDGET_TYPE);

            final WidgetSettings data = new WidgetSettings();

            if (widgetId_idx >= 0) {
                data.widgetId = cursor.getInt(widgetId_idx);
            }

            if (categories_idx >= 0) {
                // The raw stored string is kept as is, for example "3;7". It is split into a list
                // only later, by getCategoriesList.
                data.categories = cursor.getString(categories_idx);
            }

            if (widgetType_idx >= 0) {
                data.widgetType = cursor.getString(widgetType_idx);
            }

            return data;
        }
    };


    public static class ContentValuesBuilder {

        public ContentValues contentValues = new ContentValues();

        private ContentValuesBuilder() {

        }

        public ContentValuesBuilder widgetId(int widgetId) {
            this.contentValues.put(WidgetSettings.COL_WIDGET_ID, widgetId);
            return this;
        }

        public ContentValuesBuilder widgetIdAsNull() {
            this.contentValues.putNull(WidgetSettings.COL_WIDGET_ID);
            return this;
        }

        /**
         * This expects the already joined string, such as WidgetSettings.getCategories(). A list
         * of IDs must be joined with SEPARATOR before it is passed here.
         */
        public ContentValuesBuilder categories(String categories) {
            this.contentValues.put(WidgetSettings.COL_WIDGET_CATEGORIES, categories);
            return this;
        }

        public ContentValuesBuilder categoriesAsNull() {
            this.contentValues.putNull(WidgetSettings.COL_WIDGET_CATEGORIES);
            return this;
        }

        public ContentValuesBuilder widgetType(String widgetType) {
            this.contentValues.put(WidgetSettings.COL_WIDGET_TYPE, widgetType);
            return this;
        }

        public ContentValuesBuilder widgetTypeAsNull() {
            this.contentValues.putNull(WidgetSettings.COL_WIDGET_TYPE);
            return this;
        }

        /**
         * Returns the builder's own ContentValues instance, so later setter calls still change it.
         */
        public ContentValues build() {
            return this.contentValues;
        }
    }
}
