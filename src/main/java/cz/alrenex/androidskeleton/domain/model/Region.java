/*
 * Region model for API, database and parcels: Gson fills name from the JSON "title" key,
 * getContentValues writes the stored columns through RegionMapper, and RegionParcelablePlease
 * copies every field, the favorite and pinned flags included. It implements IFavoritable by using
 * the region id as the favorite entity id.
 */
package cz.alrenex.androidskeleton.domain.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import cz.alrenex.androidskeleton.domain.model.favorites.IFavoritable;

public class Region implements Parcelable, IFavoritable {

    public static final String TAG = Region.class.getName();
    public static final String TABLE_NAME = "regions";
    public static final String COL_ID = "id";
    public static final String COL_TITLE = "title";
    public static final String COL_COUNTRY = "country";
    public static final String COL_PARENT = "parent";
    public static final String COL_IMAGE = "image";

    public String id;

    @SerializedName("title")
    public String name;

    public String countryCode;

    /**
     * Primitive, so an absent value is 0 rather than null.
     */
    public int parentId;

    public String mapImage;

    public boolean favorite;

    /**
     * Set from a pinned row id rather than directly; see setPinned.
     */
    public boolean isPinned;

    public Region() {
    }

    public Region(String id) {
        this.id = id;
    }

    /**
     * Writes id, country, title, parent and image only; the favorite and region_id columns are not
     * included in these values.
     */
    public ContentValues getContentValues() {

        return RegionMapper.contentValues()
                .id(id)
                .countryCode(countryCode)
                .name(name)
                .parentId(parentId)
                .mapImage(mapImage)
                .build();
    }

    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public String getFavoriteEntityId() {
        return getId();
    }

    public String getId() {
        return id;
    }

    public String getMapImage() {
        return mapImage;
    }

    @Override
    public String getName() {
        return name;
    }

    public int getParentId() {
        return parentId;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isPinned() {
        return isPinned;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    /**
     * Any non-empty id marks the region pinned, and null or an empty string unpins it, e.g.
     * setPinned("7") gives true and setPinned(null) gives false.
     */
    public void setPinned(String pinnedId) {
        this.isPinned = !TextUtils.isEmpty(pinnedId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        RegionParcelablePlease.writeToParcel(this, dest, flags);
    }

    public static final Parcelable.Creator<Region> CREATOR = new Parcelable.Creator<Region>() {
        public Region createFromParcel(Parcel source) {
            Region target = new Region();
            RegionParcelablePlease.readFromParcel(target, source);
            return target;
        }

        public Region[] newArray(int size) {
            return new Region[size];
        }
    };

}
