/*
 * Source holds one source record from three origins: Gson fills it from JSON, SourceMapper fills
 * it from a cursor over the sources table, and SourceParcelablePlease copies it through a Parcel.
 * The COL_ constants give the table's column names. The mapper turns the favorite and my_source
 * integer columns into booleans and sets the pinned flag from a source_id column. Favorites
 * identify a Source by its resourceId.
 */
package cz.alrenex.androidskeleton.domain.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import cz.alrenex.androidskeleton.domain.model.favorites.IFavoritable;

import java.util.List;

public class Source implements Parcelable, IFavoritable {

	public static final String TAG = Source.class.getName();

	/**
	 * The JSON key rss_link and the column url both fill the field url, and the key and column
	 * title both fill the field name.
	 */
	public static final String TABLE_NAME= "sources";
	public static final String COL_ID = "id";
	public static final String COL_ICON = "icon";
	public static final String COL_TITLE = "title";
	public static final String COL_URL = "url";
	public static final String COL_STATE = "state";
	public static final String COL_RESOURCE_ID = "resource_id";
	public static final String COL_REGION_ID = "region_id";
	public static final String COL_DELETED_AT = "deleted_at";
	public static final String COL_RESTORED_AT = "restored_at";
	public static final String COL_COUNTRY_CODE = "country_code";
	public static final String COL_FAVORITE_AUTOSWITCH = "favorite_auto_switch";
	public static final String COL_DESCRIPTION = "description";
	public static final String COL_MY_SOURCE = "my_source";

	/**
	 * Starts from an empty Source and lets SourceParcelablePlease read the fields in the same
	 * order writeToParcel wrote them.
	 */
	public static final Creator<Source> CREATOR = new Creator<Source>() {
		@Override
		public Source createFromParcel(Parcel source) {
			Source target = new Source();
			SourceParcelablePlease.readFromParcel(target, source);
			return target;
		}

		@Override
		public Source[] newArray(int size) {
			return new Source[size];
		}
	};

	/**
	 * Returns the String array, which only parceling sets; the separate ArticleCategory list is
	 * read through getCategoriesList.
	 */
	public String[] getCategories() {
		return categories;
	}

	public List<ArticleCategory> getCategoriesList() {
		return categoriesList;
	}

	public String getCategoryId() {
		return categoryId;
	}

	/**
	 * Returns the raw int from the favorite_auto_switch column, not a boolean, so callers must
	 * decide which values count as on.
	 */
	public int isFavoriteAutoSwitch() {
		return favoriteAutoSwitch;
	}

	/**
	 * Only these three fields carry JSON key overrides: icon, rss_link and title.
	 */
	@SerializedName("icon")
	public String image;

	@SerializedName("rss_link")
	public String url;

	@SerializedName("title")
	public String name;

	public String countryCode;

	public String id;

	public String resourceId;

	public String regionId;

	public String deletedAt;

	public String restoredAt;

	public int state;

	public int favoriteAutoSwitch;

	public String description;

	public boolean mySource;

	/**
	 * SourceMapper sets this to true when the cursor's source_id column holds non-empty text.
	 */
	public boolean isPinned;

	public boolean favorite;

	public String[] categories;

	public List<ArticleCategory> categoriesList;

	public String categoryId;

	public Source() { }

	/**
	 * Leaves id and resourceId null. getFavoriteEntityId then returns null until setResourceId is
	 * called.
	 */
	public Source(String name, String url, String imageUrl) {
		this.name = name;
		this.image = imageUrl;
		this.url = url;
	}

	public Source(String id, String name, String imageUrl, String rssUrl) {
		this.name = name;
		this.image = imageUrl;
		this.url = rssUrl;
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getResourceId() {
		return resourceId;
	}

	@Override
	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public boolean isPinned() {
		return isPinned;
	}

	public boolean isMySource() {
		return mySource;
	}

	public String getRegionId() {
		return regionId;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getDeletedAt() {
		return deletedAt;
	}

	public String getRestoredAt() {
		return restoredAt;
	}

	public int getState() {
		return state;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Writes only categoriesList; the categories array keeps its old value.
	 */
	public void setCategories(List<ArticleCategory> categories) {
		this.categoriesList = categories;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		SourceParcelablePlease.writeToParcel(this, dest, flags);
	}

	/**
	 * Favorites key on resourceId rather than id, so a Source built with the id constructor alone
	 * has no favorite identity.
	 */
	@Override
	public String getFavoriteEntityId() {
		return getResourceId();
    }

	/**
	 * Shows only id, name and favorite, which keeps log lines short.
	 */
	@Override
	public String toString() {
		return "Source{" +
				"id='" + id + '\'' +
				", name='" + name + '\'' +
				", favorite='" + favorite + '\'' +
				'}';
	}

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public void setMySource(boolean mySource) {
		this.mySource = mySource;
	}

	public void setPinned(boolean pinned) {
		isPinned = pinned;
	}

	/**
	 * A null or empty string gives false and any other text gives true. For example, "17" gives
	 * true and "" gives false.
	 */
	public void setPinned(String pinned) {
		this.isPinned = !TextUtils.isEmpty(pinned);
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public void setState(int state) {
		this.state = state;
	}
}
