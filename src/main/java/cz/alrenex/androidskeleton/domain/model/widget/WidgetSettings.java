/*
 * Holds one widget_settings row: a widget id, a type string and the selected category IDs. The IDs
 * are kept twice, as the SEPARATOR-joined categories string that is stored in the table and as the
 * list categoriesLst. The list constructor fills both forms. Objects from WidgetSettingsMapper get
 * only the string, and getCategoriesList splits it on first use. WidgetSettingsParcelablePlease
 * carries both forms across a Parcel.
 */
package cz.alrenex.androidskeleton.domain.model.widget;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class WidgetSettings implements Parcelable {

    @SuppressWarnings("unused")
    public final static String TAG = WidgetSettings.class.getName();

    public static final String TABLE_NAME = "widget_settings";

    public static final String COL_WIDGET_ID = "widget_id";
    public static final String COL_WIDGET_CATEGORIES = "categories";
    public static final String COL_WIDGET_TYPE = "widget_type";
    public static final String WIDGET_TYPE_SINGLE = "SINGLE";
    public static final String WIDGET_TYPE_LIST = "LIST";

    /**
     * Used both to join and to split, so a category ID that itself contains ";" comes back as two
     * items.
     */
    public static final String SEPARATOR = ";";

    public static final Parcelable.Creator<WidgetSettings> CREATOR = new Parcelable.Creator<WidgetSettings>() {
        @Override
        public WidgetSettings createFromParcel(Parcel source) {
            WidgetSettings target = new WidgetSettings();
            WidgetSettingsParcelablePlease.readFromParcel(target, source);
            return target;
        }

        @Override
        public WidgetSettings[] newArray(int size) {
            return new WidgetSettings[size];
        }
    };

    public int widgetId;
    public String widgetType;
    public String categories;
    /**
     * This is the list passed to the constructor, or a cached split of categories. Changing it
     * later does not update the categories string.
     */
    public List<String> categoriesLst;

    public WidgetSettings() {

    }

    /**
     * Constructor
     * @param widgetId
     * @param widgetType
     * @param categories list of category IDs, stored joined by SEPARATOR
     */
    public WidgetSettings(int widgetId, String widgetType, List<String> categories) {
        this.widgetId = widgetId;
        this.widgetType = widgetType;
        this.categories = transformCategories(categories);
        categoriesLst = categories;
    }

    public int getWidgetId() {
        return widgetId;
    }

    public String widgetType() {
        return widgetType;
    }

    public void setWidgetType(String widgetType) {
        this.widgetType = widgetType;
    }

    public String getCategories() {
        return categories;
    }

    // Splits the stored SEPARATOR-joined string into category IDs
    private List<String> transformCategories(String categories) {
        // split drops trailing empty strings: "3;7" gives [3, 7], "3;7;" gives [3, 7], and ""
        // gives a single empty string. A null categories throws NullPointerException.
        String[] separated = categories.split(SEPARATOR);

        List<String> categoriesLst = new ArrayList<>();

        for (String item : separated) {
            categoriesLst.add(item);
        }
        return categoriesLst;
    }

    // Joins category IDs with SEPARATOR for storage
    private String transformCategories(List<String> categories) {
        // Joins the IDs in list order: [3, 7] gives "3;7" and an empty list gives "". Splitting
        // that "" again yields one empty item, not an empty list.
        StringBuffer sb = new StringBuffer();
        int size = categories.size();
        int i = 0;
        for (String category : categories) {
            sb.append(category);
            // The pre-increment makes i count the items appended so far, so the separator goes
            // after every item except the last.
            if (++i < size) {
                sb.append(SEPARATOR);
            }
        }
        return sb.toString();
    }

    /**
     * Splits categories only when no list is cached yet. After that, the cached list is returned
     * even if the categories field has since changed.
     */
    public List<String> getCategoriesList() {
        if (categoriesLst == null) {
            categoriesLst = transformCategories(categories);
        }
        return categoriesLst;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        WidgetSettingsParcelablePlease.writeToParcel(this, dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
