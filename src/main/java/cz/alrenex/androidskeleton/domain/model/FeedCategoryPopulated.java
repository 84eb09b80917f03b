/*
 * Holds a feed category together with its list of articles, and can be sent across an Android
 * Parcel. CREATOR and writeToParcel hand all field copying to
 * FeedCategoryPopulatedParcelablePlease, so that helper and these fields must change together. The
 * helper writes the public fields directly; the getters only read them.
 */
package cz.alrenex.androidskeleton.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import cz.alrenex.androidskeleton.domain.model.article.Article;

import java.util.List;

public class FeedCategoryPopulated implements Parcelable {

    /**
     * Builds an empty instance and lets the helper fill it, so a no-argument constructor must
     * remain available.
     */
    public static final Parcelable.Creator<FeedCategoryPopulated> CREATOR = new Parcelable.Creator<FeedCategoryPopulated>() {
        @Override
        public FeedCategoryPopulated createFromParcel(Parcel source) {
            FeedCategoryPopulated target = new FeedCategoryPopulated();
            FeedCategoryPopulatedParcelablePlease.readFromParcel(target, source);
            return target;
        }

        @Override
        public FeedCategoryPopulated[] newArray(int size) {
            return new FeedCategoryPopulated[size];
        }
    };

    public String type;

    public int id;
    public int order;
    public String categoryId;
    public String title;
    public List<Article> articles;
    public String gradientStartColor;

    public List<Article> getArticles() {
        return articles;
    }

    public int getOrder() {
        return order;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the gradient start colour; no end colour is kept in this class.
     */
    public String getColor() {
        return gradientStartColor;
    }

    public String getTitle() {
        return title;
    }

    public String getCategoryId() {
        return categoryId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        FeedCategoryPopulatedParcelablePlease.writeToParcel(this, dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
