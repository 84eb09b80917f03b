/*
 * Writes the four string lists of a Favorites to a Parcel and reads them back in the same order:
 * categories, regions, sources, countries. Both methods must share that order, not the field order
 * in Favorites. Each list that is read lands in a newly created ArrayList.
 */
package cz.alrenex.androidskeleton.domain.model;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public class User$FavoritesParcelablePlease {

    public static void readFromParcel(cz.alrenex.androidskeleton.domain.model.User.Favorites target, Parcel in) {
        List<String> categories = new ArrayList<>();
        in.readStringList(categories);
        target.categories = categories;
        List<String> regions = new ArrayList<>();
        in.readStringList(regions);
        target.regions = regions;
        List<String> sources = new ArrayList<>();
        in.readStringList(sources);
        target.sources = sources;
        List<String> countries = new ArrayList<>();
        in.readStringList(countries);
        target.countries = countries;
    }

    public static void writeToParcel(cz.alrenex.androidskeleton.domain.model.User.Favorites target, Parcel dest, int flags) {
        dest.writeStringList(target.categories);
        dest.writeStringList(target.regions);
        dest.writeStringList(target.sources);
        dest.writeStringList(target.countries);
    }
}
