/*
 * Writes a TipsDisplay to a Parcel as its key string followed by one byte for the flag (1 for
 * true, 0 for false), and reads those two fields back in the same order.
 */
package cz.alrenex.androidskeleton.domain.model.storage;

import android.os.Parcel;

@SuppressWarnings("unused")
public class TipsDisplayParcelablePlease {
    public static void readFromParcel(TipsDisplay object, Parcel in) {
        object.setKey((String) in.readString());
        boolean value = in.readByte() == 1 ? true : false;
        object.setValue(value);
    }

    public static void writeToParcel(TipsDisplay object, Parcel dest, int flags) {
        dest.writeString(object.getKey());
        dest.writeByte(object.getValue() ? (byte) 1 : 0);
    }
}
