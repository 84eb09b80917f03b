/*
 * Copies a KeywordEntity's keyword, score and articleId to and from a Parcel. A Parcel holds
 * values only by position, so the read order must match the write order.
 */
package cz.alrenex.androidskeleton.domain.model;

import android.os.Parcel;

public class KeywordEntityParcelablePlease {

    public static void readFromParcel(KeywordEntity object, Parcel in) {
        object.keyword = in.readString();
        object.score = in.readDouble();
        object.articleId = in.readString();
    }

    public static void writeToParcel(KeywordEntity object, Parcel dest, int flags) {
        dest.writeString(object.keyword);
        dest.writeDouble(object.score);
        dest.writeString(object.articleId);
    }
}
