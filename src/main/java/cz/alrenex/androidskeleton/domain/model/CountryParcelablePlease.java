/*
 * Copies a Country's code and name into a Parcel and back, reading them in the same order it
 * writes them.
 */
package cz.alrenex.androidskeleton.domain.model;

import android.os.Parcel;

public class CountryParcelablePlease {

    public static void readFromParcel(Country target, Parcel source) {
        target.code = source.readString();
        target.name = source.readString();
    }

    public static void writeToParcel(Country target, Parcel dest, int flags) {
        dest.writeString(target.code);
        dest.writeString(target.name);
    }
}
