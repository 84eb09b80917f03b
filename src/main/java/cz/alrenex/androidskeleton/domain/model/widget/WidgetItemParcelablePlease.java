/*
 * Writes a WidgetItem to a Parcel as article id, category id (int), category title, colour,
 * article title, time and image URL, and reads them back in that same sequence. The two methods
 * must keep identical order and types, because a Parcel stores values by position, not by name.
 */
package cz.alrenex.androidskeleton.domain.model.widget;

import android.os.Parcel;

@SuppressWarnings("unused")
public class WidgetItemParcelablePlease {
    public static void readFromParcel(WidgetItem object, Parcel in) {
        object.articleId = in.readString();
        object.categoryId = in.readInt();
        object.categoryTitle = in.readString();
        object.categoryColor = in.readString();
        object.articleTitle = in.readString();
        object.articleTime = in.readString();
        object.articleImageUrl = in.readString();
    }

    public static void writeToParcel(WidgetItem object, Parcel dest, int flags) {
        dest.writeString(object.getArticleId());
        dest.writeInt(object.getCategoryId());
        dest.writeString(object.getCategoryTitle());
        dest.writeString(object.getCategoryColor());
        dest.writeString(object.getArticleTitle());
        dest.writeString(object.getArticleTime());
        dest.writeString(object.getArticleImageUrl());
    }
}
