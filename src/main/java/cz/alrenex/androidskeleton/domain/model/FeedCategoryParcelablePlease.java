/*
 * Writes a FeedCategory into an Android Parcel and reads it back, field by field. Parcel values
 * carry no names, so readFromParcel must read the same types in the same order that writeToParcel
 * wrote them: eleven plain fields first, then the four nested Parcelable objects. A new field must
 * be added at the same position in both methods.
 */
package cz.alrenex.androidskeleton.domain.model;

import android.os.Parcel;

public class FeedCategoryParcelablePlease {

    public static void readFromParcel(FeedCategory object, Parcel in) {
        object.type = in.readString();
        object.id = in.readInt();
        object.name = in.readString();
        object.order = in.readInt();
        object.sourceId = in.readString();
        object.categoryId = in.readString();
        object.keywordGroupId = in.readString();
        object.userSourceId = in.readString();
        object.gradientStartColor = in.readString();
        object.gradientEndColor = in.readString();
        object.regionId = in.readString();
        // Each nested object is read with its own class's loader so that the stored class's
        // CREATOR can be found. A null written by writeParcelable reads back as null.
        object.mSource = in.readParcelable(Source.class.getClassLoader());
        object.mArticleCategory = in.readParcelable(ArticleCategory.class.getClassLoader());
        object.mKeywordGroup = in.readParcelable(KeywordGroup.class.getClassLoader());
        object.mRegion = in.readParcelable(Region.class.getClassLoader());
    }

    /**
     * flags is passed unchanged to the nested writeParcelable calls.
     */
    public static void writeToParcel(FeedCategory object, Parcel dest, int flags) {
        dest.writeString(object.type);
        dest.writeInt(object.id);
        dest.writeString(object.name);
        dest.writeInt(object.order);
        dest.writeString(object.sourceId);
        dest.writeString(object.categoryId);
        dest.writeString(object.keywordGroupId);
        dest.writeString(object.userSourceId);
        dest.writeString(object.gradientStartColor);
        dest.writeString(object.gradientEndColor);
        dest.writeString(object.regionId);
        dest.writeParcelable(object.mSource, flags);
        dest.writeParcelable(object.mArticleCategory, flags);
        dest.writeParcelable(object.mKeywordGroup, flags);
        dest.writeParcelable(object.mRegion, flags);
    }
}
