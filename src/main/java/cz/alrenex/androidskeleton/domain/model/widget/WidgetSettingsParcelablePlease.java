/*
 * Writes a WidgetSettings to a Parcel as widget id, type, joined categories string and then the
 * category list, and reads them back in the same order. readFromParcel always assigns a fresh
 * non-null list, so getCategoriesList on the rebuilt object returns that list instead of splitting
 * categories again.
 */
package cz.alrenex.androidskeleton.domain.model.widget;

import android.os.Parcel;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class WidgetSettingsParcelablePlease {
    public static void readFromParcel(WidgetSettings object, Parcel in) {
        object.widgetId = in.readInt();
        object.widgetType = in.readString();
        object.categories = in.readString();
        ArrayList<String> categoriesLst = new ArrayList<>();
        in.readStringList(categoriesLst);
        object.categoriesLst = categoriesLst;
    }

    public static void writeToParcel(WidgetSettings object, Parcel dest, int flags) {
        dest.writeInt(object.getWidgetId());
        dest.writeString(object.widgetType());
        dest.writeString(object.getCategories());
        dest.writeStringList(object.categoriesLst);
    }
}
