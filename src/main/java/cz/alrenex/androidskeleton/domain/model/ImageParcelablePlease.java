/*
 * Writes an Image's four fields to a Parcel and reads them back in the same order. primary travels
 * as one byte, 1 for true and 0 for false, and reading treats only 1 as true.
 */
package cz.alrenex.androidskeleton.domain.model;

import android.os.Parcel;

public class ImageParcelablePlease {

    public static void readFromParcel(Image object, Parcel in) {
        object.id = in.readString();
        object.articleId = in.readString();
        object.primary = in.readByte() == (byte) 1;
        object.type = in.readString();
    }

    public static void writeToParcel(Image object, Parcel dest, int flags) {
        dest.writeString(object.id);
        dest.writeString(object.articleId);
        dest.writeByte((byte) (object.primary ? 1 : 0));
        dest.writeString(object.type);
    }
}
