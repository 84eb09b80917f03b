/*
 * Copies FeedCategoryPopulated to and from a Parcel, reading in exactly the order it writes. The
 * articles list travels behind a one-byte marker, so a null list comes back as null and an empty
 * list comes back as an empty list.
 */
package cz.alrenex.androidskeleton.domain.model;

import android.os.Parcel;

import cz.alrenex.androidskeleton.domain.model.article.Article;

import java.util.ArrayList;

public class FeedCategoryPopulatedParcelablePlease {

    public static void readFromParcel(FeedCategoryPopulated object, Parcel in) {
        object.id = in.readInt();
        object.type = in.readString();
        object.order = in.readInt();
        object.categoryId = in.readString();
        object.title = in.readString();

        // A marker of 1 means the list was written and follows; any other value leaves articles
        // null. In both methods, articlesNull is true when the list is present.
        boolean articlesNull = in.readByte() == (byte) 1;
        if(articlesNull) {
            ArrayList<Article> articles = new ArrayList<>();
            in.readList(articles, Article.class.getClassLoader());
            object.articles = articles;
        }
        else object.articles = null;

        object.gradientStartColor = in.readString();
    }

    public static void writeToParcel(FeedCategoryPopulated object, Parcel dest, int flags) {
        dest.writeInt(object.id);
        dest.writeString(object.type);
        dest.writeInt(object.order);
        dest.writeString(object.categoryId);
        dest.writeString(object.title);

        boolean articlesNull = object.articles != null;
        dest.writeByte((byte)(articlesNull ? 1 : 0));
        if(articlesNull) dest.writeList(object.articles);

        dest.writeString(object.gradientStartColor);
    }
}
