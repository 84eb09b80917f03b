/*
 * Holds one key/flag row of the tips_display table, where the key is one of the TIP_ names.
 * TipsDisplayMapper fills it from a Cursor and builds ContentValues for it.
 * TipsDisplayParcelablePlease moves it across a Parcel. getJsonParent sorts keys into two parent
 * names.
 */
package cz.alrenex.androidskeleton.domain.model.storage;

import android.os.Parcel;
import android.os.Parcelable;

public class TipsDisplay implements Parcelable {

    @SuppressWarnings("unused")
    public static final String TAG = TipsDisplay.class.getName();

    /**
     * These table and column names are shared with TipsDisplayMapper, which looks columns up by
     * these exact strings.
     */
    public static final String TABLE_NAME = "tips_display";
    public static final String COL_KEY = "key";
    public static final String COL_VALUE = "value";

    public static final String TIP_ARTICLE_SAVE = "article_save";
    public static final String TIP_CATEGORY_PIN = "category_pin";
    public static final String TIP_CATEGORY_TAP = "category_tap";
    public static final String TIP_DIGEST = "digest";
    public static final String TIP_EDIT_USER_CATEGORY = "edit_user_category";
    public static final String TIP_FEED = "feed";
    public static final String TIP_LOCKSCREEN = "lockscreen";
    public static final String TIP_SOURCE_FOLLOW = "source_follow";
    public static final String TIP_SUBCATEGORY_FOLLOW = "subcategory_follow";
    public static final String TIP_TAP_VIEW = "tap_view";

    public String key;
    public boolean value;

    /**
     * The no-arg constructor is needed by CREATOR and by TipsDisplayMapper.MAPPER, which both
     * create a blank instance and then set key and value.
     */
    public TipsDisplay() {

    }

    public TipsDisplay(String key, boolean value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Returns "tutorial" for the nine listed keys. TIP_DIGEST and any unlisted key return "tip".
     * For example, "feed" gives "tutorial" and "digest" gives "tip". A null key throws
     * NullPointerException, because a switch on a String dereferences it.
     */
    public String getJsonParent() {
        switch (key) {
            case TIP_SOURCE_FOLLOW:
            case TIP_TAP_VIEW:
            case TIP_CATEGORY_PIN:
            case TIP_EDIT_USER_CATEGORY:
            case TIP_FEED:
            case TIP_ARTICLE_SAVE:
            case TIP_SUBCATEGORY_FOLLOW:
            case TIP_CATEGORY_TAP:
            case TIP_LOCKSCREEN:
                return "tutorial";
            case TIP_DIGEST:
            default:
                return "tip";
        }
    }

    public String getKey() {
        return key;
    }

    public boolean getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(boolean value) {
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        TipsDisplayParcelablePlease.writeToParcel(this, dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilding goes through the no-arg constructor and then
     * TipsDisplayParcelablePlease.readFromParcel, which must read fields in the order
     * writeToParcel wrote them.
     */
    public static final Creator<TipsDisplay> CREATOR = new Creator<TipsDisplay>() {
        @Override
        public TipsDisplay createFromParcel(Parcel source) {
            TipsDisplay target = new TipsDisplay();
            TipsDisplayParcelablePlease.readFromParcel(target, source);
            return target;
        }

        @Override
        public TipsDisplay[] newArray(int size) {
            return new TipsDisplay[size];
        }
    };
}
