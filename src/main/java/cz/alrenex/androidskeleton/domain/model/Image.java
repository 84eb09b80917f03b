/*
 * Describes one image attached to an article, usable as a Gson target, a database row and a
 * Parcelable. The TABLE_NAME and COL_ constants name the table and the columns that ImageMapper
 * reads, and ImageParcelablePlease does the parcelling. type is parcelled, but it has no column
 * constant and is not read from the database.
 */
package cz.alrenex.androidskeleton.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Image implements Parcelable {
    public static final String TAG = Image.class.getName();

    public static final String TABLE_NAME = "article_images";
    public static final String COL_ARTICLE_ID = "article_id";
    public static final String COL_PRIMARY = "is_primary";
    public static final String COL_ID = "id";

    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            Image target = new Image();
            ImageParcelablePlease.readFromParcel(target, source);
            return target;
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    /**
     * Gson fills id from the JSON key publicId, not from a key named id.
     */
    @SerializedName("publicId")
    public String id;

    /**
     * The one-argument constructor does not set this field; setArticleId links the image to its
     * article afterwards.
     */
    public String articleId;

    public boolean primary;

    public String type;

    public Image(){}
    public Image(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getArticleId() { return articleId; }

    public boolean isPrimary() { return primary; }

    public String getType() { return type; }

    public void setArticleId(String articleId) { this.articleId = articleId; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ImageParcelablePlease.writeToParcel(this, dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
