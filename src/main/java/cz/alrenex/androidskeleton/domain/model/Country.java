/*
 * Holds a country's code and name and moves them between forms. CountryMapper's builder turns them
 * into ContentValues for a database row. CountryParcelablePlease writes them to and reads them
 * from a Parcel.
 */
package cz.alrenex.androidskeleton.domain.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Country as stored in the countries table and as parsed from JSON (code, name).
 */
public class Country implements Parcelable {

    public String code;

    public String name;

    public Country() {
    }

    public ContentValues getContentValues() {
        // Builds a new ContentValues from the current fields on each call. A map built earlier
        // does not follow later changes to code or name.
        return CountryMapper.contentValues()
                .code(code)
                .name(name)
                .build();
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        CountryParcelablePlease.writeToParcel(this, dest, flags);
    }

    /**
     * Reading starts from a no-argument instance that CountryParcelablePlease.readFromParcel
     * fills. Its field order must match what writeToParcel writes through the same helper.
     */
    public static final Parcelable.Creator<Country> CREATOR = new Parcelable.Creator<Country>() {
        public Country createFromParcel(Parcel source) {
            Country target = new Country();
            CountryParcelablePlease.readFromParcel(target, source);
            return target;
        }

        public Country[] newArray(int size) {
            return new Country[size];
        }
    };
}
