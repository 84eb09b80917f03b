/*
 * Copies the id and name of a FeedCategory and adds an isChecked flag. The constructor never sets
 * the flag, so it starts false until setIsChecked or the public field changes it.
 */
package cz.alrenex.androidskeleton.domain.model.widget;

import cz.alrenex.androidskeleton.domain.model.FeedCategory;

public class WidgetCategoryItem {

    @SuppressWarnings("unused")
    public final static String TAG = WidgetCategoryItem.class.getName();

    public String categoryName;
    public int id;
    public boolean isChecked;

    public WidgetCategoryItem(FeedCategory feedCategory) {
        this.id = feedCategory.getId();
        this.categoryName = feedCategory.getName();
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getId() {
        return id;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

}
