/*
 * Writes an ArticleCategory into a Parcel and reads it back. The two methods must handle fields in
 * exactly the same order and with the same types, because a Parcel is read by position and any
 * mismatch shifts every later value.
 */
package cz.alrenex.androidskeleton.domain.model;

import android.os.Parcel;

import java.util.ArrayList;

public class ArticleCategoryParcelablePlease {

    public static void readFromParcel(ArticleCategory target, Parcel source) {
        target.id = source.readString();
        target.parentId = source.readString();
        target.name = source.readString();
        target.order = source.readInt();
        target.color = source.readString();
        target.gradientStartColor = source.readString();
        target.gradientEndColor = source.readString();
        target.image = source.readString();
        target.icon = source.readString();
        target.bgImage = source.readString();
        target.nameNormalized = source.readString();
        target.favoriteAutoSwitch = source.readInt();
        // Booleans travel as single bytes: 1 means true, and any other byte means false.
        target.isPinned = (Boolean) (source.readByte() == 1);
        target.favorite = (Boolean) (source.readByte() == 1);
        // A presence byte tells a null subcategories list apart from an empty one; the list
        // follows only when the byte is 1.
        boolean isNotNull = (Boolean) (source.readByte() == 1);
        if (isNotNull) {
            target.subcategories = new ArrayList<ArticleCategory>();
            // Each child is a Parcelable ArticleCategory read with this class's loader, so nested
            // children are restored recursively through the same code.
            source.readList(target.subcategories, ArticleCategory.class.getClassLoader());
        } else {
            target.subcategories = null;
        }
    }

    public static void writeToParcel(ArticleCategory target, Parcel dest, int flags) {
        dest.writeString(target.id);
        dest.writeString(target.parentId);
        dest.writeString(target.name);
        dest.writeInt(target.order);
        dest.writeString(target.color);
        dest.writeString(target.gradientStartColor);
        dest.writeString(target.gradientEndColor);
        dest.writeString(target.image);
        dest.writeString(target.icon);
        dest.writeString(target.bgImage);
        dest.writeString(target.nameNormalized);
        dest.writeInt(target.favoriteAutoSwitch);
        dest.writeByte((byte) (target.isPinned ? 1 : 0));
        dest.writeByte((byte) (target.favorite ? 1 : 0));
        dest.writeByte((byte) (target.subcategories != null ? 1 : 0));
        if (target.subcategories != null) {
            dest.writeList(target.subcategories);
        }
    }
}
