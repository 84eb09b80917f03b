/*
 * Models one article category that moves between three forms: a SQLite row through
 * ArticleCategoryMapper (getContentValues out, MAPPER in), a Parcel through
 * ArticleCategoryParcelablePlease, and JSON, where the name field is read from the "title" key.
 * Identity rests only on id, so equals and hashCode treat two objects with the same id as one
 * category whatever their other fields hold. The subcategories list is carried in copies and
 * parcels but never in ContentValues, and the favorite and pinned flags are also left out of the
 * row it writes.
 */
package cz.alrenex.androidskeleton.domain.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import cz.alrenex.androidskeleton.domain.annotation.Exclude;
import cz.alrenex.androidskeleton.domain.model.favorites.IFavoritable;
import cz.alrenex.androidskeleton.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ArticleCategory implements Parcelable, IFavoritable {

    /**
     * Table and column names; they match the keys that the ArticleCategoryMapper builder writes
     * for the fields of the same meaning.
     */
    public static final String TABLE_NAME = "categories";

    public static final String COL_ID = "id";
    public static final String COL_PARENT_ID = "parent_id";
    public static final String COL_NAME = "name";
    public static final String COL_ORDER = "ord";
    public static final String COL_NAME_NORMALIZED = "name_normalized";
    public static final String COL_COLOR = "color";
    public static final String COL_GRADIENT_START = "gradient_start";
    public static final String COL_GRADIENT_END = "gradient_end";
    public static final String COL_IMAGE = "image";
    public static final String COL_FAVORITE_AUTOSWITCH = "favorite_autoswitch";
    public static final String COL_ICON = "icon";
    public static final String COL_BGR_IMAGE = "bg_image";

    public static final String TAG = ArticleCategory.class.getName();

    public String id;
    public String parentId;
    @SerializedName("title")
    public String name;
    public int order;

    public String color;
    public String gradientStartColor;
    public String gradientEndColor;
    public String image;
    public int favoriteAutoSwitch;

    public String icon;

    public String bgImage;

    public String nameNormalized;
    public boolean isPinned;
    public boolean favorite;

    /**
     * Child categories; null and an empty list are distinct states, and the parcel code keeps that
     * difference with a presence byte.
     */
    @Exclude
    public List<ArticleCategory> subcategories;

    public ArticleCategory(String id, String parentId, String name, int order, String color) {
        this.id = id;
        this.parentId = parentId;
        this.name = name;
        this.order = order;
        this.color = color;
    }

    /**
     * Returns a field-by-field copy. The subcategories list is a new ArrayList holding the same
     * child objects, so adding or removing children on the copy leaves the original's list alone,
     * but editing a child changes both. A null list stays null.
     */
    public ArticleCategory copy() {

        ArticleCategory ne = new ArticleCategory();
        ne.id = id;
        ne.name = name;
        ne.order = order;
        ne.parentId = parentId;
        ne.color = color;
        ne.gradientStartColor = gradientStartColor;
        ne.gradientEndColor = gradientEndColor;
        ne.image = image;
        ne.favoriteAutoSwitch = favoriteAutoSwitch;
        ne.icon = icon;
        ne.bgImage = bgImage;
        ne.nameNormalized = nameNormalized;
        ne.isPinned = isPinned;
        ne.favorite = favorite;
        ne.subcategories = subcategories != null ? new ArrayList<>(subcategories) : null;

        return ne;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof ArticleCategory))
            return false;

        ArticleCategory category = (ArticleCategory) o;

        // Compares ids only; two categories whose ids are both null are equal, which matches
        // hashCode returning 0 for a null id.
        return this.id != null ? this.id.equals(category.id) : category.id == null;

    }

    public String getBgImage() {
        return bgImage;
    }

    public String getColor() {
        return color;
    }

    /**
     * Builds the row for the categories table. name_normalized is recomputed from the current name
     * through Utils.normalize and then lowercased, so the nameNormalized field itself is not
     * written. favorite, isPinned and subcategories are not written either.
     */
    public ContentValues getContentValues() {
        return ArticleCategoryMapper.contentValues().id(id).name(name).order(order).parentId(parentId).color(color)
                .gradientStartColor(gradientStartColor).gradientEndColor(gradientEndColor).image(image)
                .favoriteAutoSwitch(favoriteAutoSwitch).icon(icon).nameNormalized(Utils.normalize(name).toLowerCase())
                .bgImage(bgImage).build();
    }

    public int getFavoriteAutoSwitch() {
        return favoriteAutoSwitch;
    }

    /**
     * Favorites identify a category by its id.
     */
    @Override
    public String getFavoriteEntityId() {
        return getId();
    }

    public boolean isFavorite() {
        return favorite;
    }

    public String getGradientEndColor() {
        return gradientEndColor;
    }

    public String getGradientStartColor() {
        return gradientStartColor;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    @Override
    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public String getParentId() {
        return parentId;
    }

    public List<ArticleCategory> getSubcategories() {
        return subcategories;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    public boolean isPinned() {
        return isPinned;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setGradientEndColor(String gradientEndColor) {
        this.gradientEndColor = gradientEndColor;
    }

    public void setGradientStartColor(String gradientStartColor) {
        this.gradientStartColor = gradientStartColor;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * Derives the pinned flag from a column value: null or "" gives false, and any other text,
     * such as the category_id value the mapper reads, gives true.
     */
    public void setPinned(String pinned) {
        isPinned = !TextUtils.isEmpty(pinned);
    }

    public void setPinned(boolean pinned) {
        isPinned = pinned;
    }

    public void setSubcategories(List<ArticleCategory> subcategories) {
        this.subcategories = subcategories;
    }

    /**
     * Returns just the name, which is null if none is set.
     */
    @Override
    public String toString() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ArticleCategoryParcelablePlease.writeToParcel(this, dest, flags);
    }

    /**
     * Recreates an instance by filling an empty object in the same field order that writeToParcel
     * used.
     */
    public static final Creator<ArticleCategory> CREATOR = new Creator<ArticleCategory>() {
        @Override
        public ArticleCategory createFromParcel(Parcel source) {
            ArticleCategory target = new ArticleCategory();
            ArticleCategoryParcelablePlease.readFromParcel(target, source);
            return target;
        }

        @Override
        public ArticleCategory[] newArray(int size) {
            return new ArticleCategory[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Name-only constructor; every other field keeps its default (null, 0 or false).
     */
    public ArticleCategory(String name) {
        super();
        this.name = name;
    }

    public ArticleCategory() {
    }
}
