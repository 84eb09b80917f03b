/*
 * Process-wide cache, keyed by app widget id, holding each widget's article list and settings,
 * shared between the widget provider and the list factory. The loading flag lets the provider skip
 * layout refreshes while a load is running.
 */
package cz.alrenex.androidskeleton.widget;

import cz.alrenex.androidskeleton.domain.model.widget.WidgetItem;
import cz.alrenex.androidskeleton.domain.model.widget.WidgetSettings;

import java.util.ArrayList;
import java.util.HashMap;

public class WidgetDataHolder {

    public static volatile WidgetDataHolder instance;

    /**
     * Set to true by the provider when a load chain is built, and reset when that chain emits or
     * fails; refresh requests are ignored while it is true.
     */
    public boolean loading = false;

    public HashMap<Integer, ArrayList<WidgetItem>> itemsByWidgetId = new HashMap<>();
    public HashMap<Integer, WidgetSettings> settingsByWidgetId = new HashMap<>();

    public static WidgetDataHolder getInstance() {
        // Double check locking pattern
        if (instance == null) {
            synchronized (WidgetDataHolder.class) {
                if (instance == null) {
                    instance = new WidgetDataHolder();
                }
            }
        }
        return instance;
    }

    public void clearItems(int[] widgetIds) {
        for (int id : widgetIds) {
            ArrayList<WidgetItem> items = itemsByWidgetId.get(id);
            if (items != null) {
                // The list is emptied in place and its key is kept, so after this call the map
                // still contains the id and `getItems` returns an empty list, not null.
                items.clear();
            }
        }
    }

    public ArrayList<WidgetItem> getItems(int widgetId) {
        ArrayList<WidgetItem> items = itemsByWidgetId.get(widgetId);

        return items;
    }
}
