/*
 * Describes one entry of a feed. Its type constant picks what the entry points at (an article
 * category, keyword group, region, user source, RSS source or digest), and the matching id field
 * holds that reference. Linked objects attached through setCategory, setSource, setRegion and
 * setKeywordGroup supply fallbacks for the name and gradient colors when the entry's own values
 * are empty. Only the scalar fields go into ContentValues, and equality and hashing use the int id
 * alone.
 */
package cz.alrenex.androidskeleton.domain.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import cz.alrenex.androidskeleton.domain.annotation.Exclude;

public class FeedCategory implements Parcelable {

    public static final String TABLE_NAME = "feed_categories";
    public static final String COL_ID = "id";
    public static final String COL_TYPE = "type";
    public static final String COL_ORDER = "ord";
    public static final String COL_NAME = "name";
    public static final String COL_CATEGORY_ID = "category_id";
    public static final String COL_SOURCE_ID = "source_id";
    public static final String COL_KEYWORD_GROUP_ID = "kw_group_id";
    public static final String COL_REGION_ID = "region_id";
    public static final String COL_USER_SOURCE_ID = "user_source_id";
    public static final String COL_GRADIENT_START_COLOR = "gradient_start_color";
    public static final String COL_GRADIENT_END_COLOR = "gradient_end_color";

    /**
     * Values stored in type; getCategoryId treats TYPE_DIGEST specially.
     */
    public static final String TYPE_CATEGORY = "CATEGORY";
    public static final String TYPE_KEYWORDS = "KEYWORDS";
    public static final String TYPE_REGION = "REGION";
    public static final String TYPE_USER_SOURCE = "USER_SOURCE";
    public static final String TYPE_RSS_SOURCE = "SOURCE";
    public static final String TYPE_DIGEST = "DIGEST";

    public static final String TAG = FeedCategory.class.getName();

    /**
     * Row id; stays 0 until set, because neither constructor assigns it.
     */
    public int id;
    public String type;
    public int order;
    @SerializedName("title")
    public String name;
    public String categoryId;
    public String sourceId;
    public String keywordGroupId;
    public String regionId;
    public String userSourceId;

    public String gradientStartColor;
    public String gradientEndColor;

    /**
     * Linked objects attached through setters; within this class they serve only their own getters
     * and the name and color fallbacks.
     */
    @Exclude
    public ArticleCategory mArticleCategory;
    @Exclude
    public Region mRegion;
    @Exclude
    public KeywordGroup mKeywordGroup;
    @Exclude
    public Source mSource;

    public FeedCategory(String type, String name, int order, String sourceId, String categoryId, String keywordGroupId, String userSourceId, String regionId) {
        this.type = type;
        this.name = name;
        this.order = order;
        this.sourceId = sourceId;
        this.categoryId = categoryId;
        this.keywordGroupId = keywordGroupId;
        this.userSourceId = userSourceId;
        this.regionId = regionId;
    }

    public FeedCategory() {
    }

    @Override
    public boolean equals(Object o) {
        // Any two FeedCategory objects with the same id are equal, so two new entries that both
        // still have id 0 compare equal; hashCode returns id to match. Any other type falls back
        // to identity comparison.
        if (o instanceof FeedCategory) {
            return ((FeedCategory) o).getId() == id;
        }

        return super.equals(o);
    }

    public ArticleCategory getArticleCategory() {
        return mArticleCategory;
    }

    /**
     * A digest entry always reports category "0", whatever categoryId holds; other types return
     * categoryId as is. type must be non-null, or the equals call throws NullPointerException.
     */
    public String getCategoryId() {
        return type.equals(TYPE_DIGEST) ? "0" : categoryId;
    }

    /**
     * Builds the row through FeedCategoryMapper with every scalar field, id included, so 0 is
     * passed when the id was never set.
     */
    public ContentValues getContentValues() {
        return FeedCategoryMapper.contentValues().id(id).order(order).name(name).categoryId(categoryId)
                .sourceId(sourceId).userSourceId(userSourceId).keywordGroupId(keywordGroupId).regionId(regionId)
                .type(type).gradientStartColor(gradientStartColor).gradientEndColor(gradientEndColor)
                .build();
    }

    /**
     * Uses the entry's own color if it is non-empty, then the linked article category's color,
     * then "#2d3241". When a category is linked but has no end color, its null is returned rather
     * than the default.
     */
    public String getGradientEndColor() {
        if (!TextUtils.isEmpty(gradientEndColor)) {
            return gradientEndColor;
        } else if (mArticleCategory != null) {
            return mArticleCategory.getGradientEndColor();
        }

        return "#2d3241";
    }

    /**
     * Same fallback chain as getGradientEndColor, with the same default.
     */
    public String getGradientStartColor() {
        if (!TextUtils.isEmpty(gradientStartColor)) {
            return gradientStartColor;
        } else if (mArticleCategory != null) {
            return mArticleCategory.getGradientStartColor();
        }

        return "#2d3241";
    }

    public int getId() {
        return id;
    }

    public KeywordGroup getKeywordGroup() {
        return mKeywordGroup;
    }

    public String getKeywordGroupId() {
        return keywordGroupId;
    }

    /**
     * Resolves the label in this order: own name, then the linked article category, then the
     * source, then the region; the keyword group is not consulted. Whatever a linked object's
     * getName returns, even null, is passed on, and "" comes back only when none of those three is
     * linked. For example, an empty name with only mRegion set returns the region's name.
     */
    public String getName() {
        if (!TextUtils.isEmpty(name)) {
            return name;
        } else if (mArticleCategory != null) {
            return mArticleCategory.getName();
        } else if (mSource != null) {
            return mSource.getName();
        } else if (mRegion != null) {
            return mRegion.getName();
        }

        return "";
    }

    public int getOrder() {
        return order;
    }

    public Region getRegion() {
        return mRegion;
    }

    public String getRegionId() {
        return regionId;
    }

    public Source getSource() {
        return mSource;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getType() {
        return type;
    }

    public String getUserSourceId() {
        return userSourceId;
    }

    @Override
    public int hashCode() {
        return id;
    }

    public void setCategory(ArticleCategory articleCategory) {
        this.mArticleCategory = articleCategory;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKeywordGroup(KeywordGroup keywordGroup) {
        this.mKeywordGroup = keywordGroup;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setRegion(Region region) {
        this.mRegion = region;
    }

    public void setSource(Source source) {
        this.mSource = source;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        FeedCategoryParcelablePlease.writeToParcel(this, dest, flags);
    }

    /**
     * Fills an empty instance from the parcel, in the order FeedCategoryParcelablePlease reads it.
     */
    public static final Creator<FeedCategory> CREATOR = new Creator<FeedCategory>() {
        @Override
        public FeedCategory createFromParcel(Parcel source) {
            FeedCategory target = new FeedCategory();
            FeedCategoryParcelablePlease.readFromParcel(target, source);
            return target;
        }

        @Override
        public FeedCategory[] newArray(int size) {
            return new FeedCategory[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
