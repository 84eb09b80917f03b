/*
 * Holds one widget_item row: the article id, title, time and image URL as strings, plus a category
 * id (int), title and colour. WidgetItemMapper converts rows and ContentValues, and
 * WidgetItemParcelablePlease writes the fields to a Parcel in a fixed order. Both depend on the
 * column constants and public fields here.
 */
package cz.alrenex.androidskeleton.domain.model.widget;

import android.os.Parcel;
import android.os.Parcelable;

public class WidgetItem implements Parcelable {

    @SuppressWarnings("unused")
    public final static String TAG = WidgetItem.class.getName();

    public static final String TABLE_NAME = "widget_item";

    /**
     * These column names must match the table. WidgetItemMapper looks up all seven by these
     * strings and throws if any is absent from a cursor.
     */
    public static final String COL_ARTICLE_ID = "article_id";
    public static final String COL_ARTICLE_TITLE = "article_title";
    public static final String COL_ARTICLE_TIME = "article_time";
    public static final String COL_ARTICLE_IMAGE_URL = "article_image_url";
    public static final String COL_CATEGORY_ID = "category_id";
    public static final String COL_CATEGORY_TITLE = "category_title";
    public static final String COL_CATEGORY_COLOR = "category_color";

    /**
     * The creator builds an empty item with the no-arg constructor, then fills it with
     * WidgetItemParcelablePlease.readFromParcel.
     */
    public static final Parcelable.Creator<WidgetItem> CREATOR = new Parcelable.Creator<WidgetItem>() {
        @Override
        public WidgetItem createFromParcel(Parcel source) {
            WidgetItem target = new WidgetItem();
            WidgetItemParcelablePlease.readFromParcel(target, source);
            return target;
        }

        @Override
        public WidgetItem[] newArray(int size) {
            return new WidgetItem[size];
        }
    };

    public String articleId;
    public int categoryId;
    public String categoryTitle;
    public String categoryColor;
    public String articleTitle;
    public String articleTime;
    public String articleImageUrl;

    public WidgetItem() {

    }

    /**
     * The parameter order differs from the field order: article id, title, image URL, time, then
     * category id, title, colour. categoryId is an Integer unboxed into an int, so passing null
     * throws NullPointerException.
     */
    public WidgetItem(String articleId, String articleTitle, String articleImageUrl, String articleTime,
            Integer categoryId, String categoryTitle, String categoryColor) {
        this.articleId = articleId;
        this.categoryId = categoryId;
        this.categoryTitle = categoryTitle;
        this.categoryColor = categoryColor;
        this.articleTitle = articleTitle;
        this.articleTime = articleTime;
        this.articleImageUrl = articleImageUrl;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getArticleImageUrl() {
        return articleImageUrl;
    }

    public String getArticleTime() {
        return articleTime;
    }

    /**
     * This boxes the int field, so the result is never null. An item never given a category id
     * returns 0.
     */
    public Integer getCategoryId() {
        return categoryId;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public String getCategoryColor() {
        return categoryColor;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        WidgetItemParcelablePlease.writeToParcel(this, dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
