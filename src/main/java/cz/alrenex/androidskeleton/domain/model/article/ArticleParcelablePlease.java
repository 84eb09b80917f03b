/*
 * Copies an Article field by field into and out of a Parcel for Article.writeToParcel and
 * Article.CREATOR. The read method must consume values in exactly the order and types the write
 * method produced, so adding or moving a field means changing both methods together. Nullable
 * object lists are guarded by a one-byte presence flag, and booleans travel as single bytes of 1
 * or 0.
 */
package cz.alrenex.androidskeleton.domain.model.article;

import android.os.Parcel;

import cz.alrenex.androidskeleton.domain.model.ArticleCategory;
import cz.alrenex.androidskeleton.domain.model.Image;
import cz.alrenex.androidskeleton.domain.model.KeywordEntity;
import cz.alrenex.androidskeleton.domain.model.Source;

import java.util.ArrayList;
import java.util.List;

public class ArticleParcelablePlease {

    /**
     * writeString keeps null, so the string fields need no separate flag.
     */
    public static void writeToParcel(Article object, Parcel dest, int flags) {
        dest.writeString(object.id);
        dest.writeString(object.title);
        dest.writeString(object.link);
        dest.writeString(object.description);
        dest.writeString(object.text);
        dest.writeString(object.source);
        dest.writeString(object.version);
        dest.writeString(object.publishedDate);
        dest.writeString(object.visibleFrom);
        dest.writeInt(object.hasYoutube);
        // categories has no presence flag, and readFromParcel always assigns a new list to it, so
        // after a round trip it is never null.
        dest.writeList(object.categories);
        dest.writeInt(object.liked);
        dest.writeLong(object.seen);
        dest.writeByte((byte) (object.opener ? 1 : 0));
        dest.writeByte((byte) (object.hidden ? 1 : 0));
        dest.writeByte((byte) (object.saved ? 1 : 0));
        dest.writeByte((byte) (object.lockscreenSeen ? 1 : 0));
        dest.writeLong(object.lockscreenSeenDate);
        dest.writeLong(object.feedSeenDate);
        dest.writeString(object.mReason);
        // Source must itself be Parcelable; it is read back with Source's class loader.
        dest.writeParcelable(object.mSource, flags);
        // A flag of 1 means the list follows. A flag of 0 means the list was null and nothing more
        // is written, and the reader then restores null rather than an empty list.
        dest.writeByte((byte) (object.mCategories != null ? 1 : 0));
        if (object.mCategories != null) {
            dest.writeList(object.mCategories);
        }
        dest.writeByte((byte) (object.images != null ? 1 : 0));
        if (object.images != null) {
            dest.writeList(object.images);
        }
        dest.writeString(object.primaryImageUrl);
        dest.writeByte((byte) (object.keywords != null ? 1 : 0));
        if (object.keywords != null) {
            dest.writeList(object.keywords);
        }
        dest.writeByte((byte) (object.promo ? 1 : 0));
    }

    public static void readFromParcel(Article object, Parcel source) {
        object.id = source.readString();
        object.title = source.readString();
        object.link = source.readString();
        object.description = source.readString();
        object.text = source.readString();
        object.source = source.readString();
        object.version = source.readString();
        object.publishedDate = source.readString();
        object.visibleFrom = source.readString();
        object.hasYoutube = source.readInt();
        // Reads mirror the writes one for one, and class loaders are passed so readList can
        // rebuild each element type.
        List<Integer> tmpCategories = new ArrayList<>();
        source.readList(tmpCategories, java.lang.Integer.class.getClassLoader());
        object.categories = tmpCategories;
        object.liked = source.readInt();
        object.seen = source.readLong();
        object.opener = source.readByte() == 1;
        object.hidden = source.readByte() == 1;
        object.saved = source.readByte() == 1;
        object.lockscreenSeen = source.readByte() == 1;
        object.lockscreenSeenDate = source.readLong();
        object.feedSeenDate = source.readLong();
        object.mReason = source.readString();
        object.mSource = source.readParcelable(Source.class.getClassLoader());
        boolean mCategoriesIsNull = source.readByte() != 1;
        if (!mCategoriesIsNull) {
            List<ArticleCategory> tmpMCategories = new ArrayList<>();
            source.readList(tmpMCategories, ArticleCategory.class.getClassLoader());
            object.mCategories = tmpMCategories;
        } else {
            object.mCategories = null;
        }
        boolean imagesIsNull = source.readByte() != 1;
        if (!imagesIsNull) {
            List<Image> tmpImages = new ArrayList<>();
            source.readList(tmpImages, Image.class.getClassLoader());
            object.images = tmpImages;
        } else {
            object.images = null;
        }
        object.primaryImageUrl = source.readString();
        boolean keywordsIsNull = source.readByte() != 1;
        if (!keywordsIsNull) {
            List<KeywordEntity> tmpKeywords = new ArrayList<>();
            source.readList(tmpKeywords, KeywordEntity.class.getClassLoader());
            object.keywords = tmpKeywords;
        } else {
            object.keywords = null;
        }
        object.promo = source.readByte() == 1;
    }
}
