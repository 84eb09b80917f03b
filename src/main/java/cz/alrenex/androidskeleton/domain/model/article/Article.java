/*
 * Holds one news article in three shapes: Gson fills it from JSON using the @SerializedName
 * overrides, ArticleMapper fills it from rows of the articles table named by the COL_ constants,
 * and ArticleParcelablePlease copies every instance field to and from a Parcel for CREATOR and
 * writeToParcel. Several getters work out their result instead of returning the raw field. The
 * title is HTML-decoded and the description trimmed. Integer category ids are built from the full
 * ArticleCategory list, and the YouTube id is cut out of the link.
 */
package cz.alrenex.androidskeleton.domain.model.article;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import cz.alrenex.androidskeleton.domain.model.ArticleCategory;
import cz.alrenex.androidskeleton.domain.model.Image;
import cz.alrenex.androidskeleton.domain.model.KeywordEntity;
import cz.alrenex.androidskeleton.domain.model.Source;
import cz.alrenex.androidskeleton.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Article implements Parcelable {

    public final static String TAG = Article.class.getName();

    /**
     * Starts from an empty Article and lets ArticleParcelablePlease read the fields back in the
     * order writeToParcel wrote them.
     */
    public static final Creator<Article> CREATOR = new Creator<Article>() {
        public Article createFromParcel(Parcel source) {
            Article target = new Article();
            ArticleParcelablePlease.readFromParcel(target, source);
            return target;
        }

        public Article[] newArray(int size) {
            return new Article[size];
        }
    };

    /**
     * These column names are shared with ArticleMapper. Per-user columns such as liked, seen and
     * saved have no constant here and appear as literals in the mapper.
     */
    public final static String TABLE_NAME = "articles";
    public final static String COL_ID = "id";
    public final static String COL_PRIMARY_IMAGE = "primary_image";
    public final static String COL_TITLE = "title";
    public final static String COL_LINK = "url";
    public final static String COL_DESCRIPTION = "description";
    public final static String COL_TEXT = "text";
    public final static String COL_SOURCE_ID = "source_id";
    public final static String COL_VERSION = "version";
    public final static String COL_PUBLISHED_DATE = "published_date";
    public final static String COL_VISIBLE_FROM = "visible_from";
    public final static String COL_HAS_YOUTUBE = "has_youtube";
    public final static String COL_OPENER = "opener";
    public final static String COL_PROMO = "promo";

    public String id;
    public String title;
    public String link;
    public String description;
    public List<Integer> categories;
    /**
     * Holds only the source id, while the Source object sits in mSource. The Date constructor sets
     * both, but setSource and ArticleMapper each set only one of them.
     */
    public String source;
    @SerializedName("__v")
    public String version;
    public String text;
    public String primaryImageUrl;
    public List<KeywordEntity> keywords;

    @SerializedName("published")
    public String publishedDate;

    @SerializedName("visibleFrom")
    public String visibleFrom;
    public int liked; // -1 = disliked; 0 = null; 1 = liked
    public long seen; // !!! 0 or negative means not seen, any positive means seen !!!
    public boolean opener;
    public boolean hidden;
    public boolean saved;
    public boolean lockscreenSeen;
    /**
     * Zero means not seen. FeedSeenResolver compares other values with System.currentTimeMillis,
     * so they are epoch milliseconds.
     */
    public long lockscreenSeenDate;
    public long feedSeenDate;
    public boolean promo;
    public List<Image> images;
    public String mReason;
    public Source mSource;

    public List<ArticleCategory> mCategories;

    /**
     * An int so it maps straight onto has_youtube; hasYoutube() treats any non-zero value as true.
     */
    public int hasYoutube;

    public Article() {
    }

    /**
     * published is stored as Date.toString() text. source must be non-null because its id is read
     * at once.
     */
    public Article(String id, String primaryImageUrl, String title, String link,
                   String description, List<Integer> categories, Date published, Source source) {
        this.id = id;
        this.primaryImageUrl = primaryImageUrl;
        this.title = title;
        this.link = link;
        this.description = description;
        this.categories = categories;
        this.publishedDate = published.toString();
        this.mSource = source;
        this.source = mSource.getId();
    }

    public int getHasYoutube() {
        return hasYoutube;
    }

    public boolean hasYoutube() {
        return hasYoutube != 0;
    }

    public boolean isOpener() {
        return opener;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ArticleParcelablePlease.writeToParcel(this, dest, flags);
    }

    public String getVisibleFrom() {
        return visibleFrom;
    }

    @Override
    public String toString() {
        return "Article{"
                + "id='" + id + '\''
                + ", title='" + title + '\''
                + ", source='" + source + '\''
                + ", mSource=" + mSource
                + '}';
    }

    /**
     * Articles compare by id alone, and hashCode uses the same id. Two copies of one article, for
     * example one from the database and one from a Parcel, therefore match in sets and maps.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Article) {
            return ((Article) o).getId().equals(this.getId());
        } else {
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    public Article(String id, String title, String text, String imageLink, String dateTime) {
        this.id = id;
        this.title = title;
        this.text = text;
        this.images = new ArrayList<>();
        this.images.add(new Image(imageLink));
        this.publishedDate = dateTime;
    }

    /**
     * Returns the characters after watch?v=, /videos/ or embed/ in link, matched
     * case-insensitively and stopping at the first #, & or ?. For a link ending in
     * watch?v=abc123&t=5 the result is abc123. It returns null when no marker is found, and link
     * must be non-null.
     */
    public String getYoutubeVideoId() {
        String pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";

        Pattern compiledPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        Matcher matcher = compiledPattern.matcher(link);

        if (matcher.find()) {
            return matcher.group();
        } else {
            return null;
        }
    }

    /**
     * Builds integer ids from mCategories only while categories is empty, parsing each
     * ArticleCategory id with Integer.parseInt, so a non-numeric id throws NumberFormatException.
     * The result is cached in categories, so a later setCategories call does not change it once it
     * is filled.
     */
    public List<Integer> getCategories() {
        if (ArrayUtils.isEmpty(categories) && getFullCategories() != null) {
            categories = new ArrayList<>();
            for (ArticleCategory category : getFullCategories()) {
                categories.add(Integer.parseInt(category.getId()));
            }
        }
        return categories;
    }

    public String getDescription() {
        if (description == null) {
            return null;
        }
        return description.trim();
    }

    public String getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public String getPublished() {
        return publishedDate;
    }

    public String getSourceId() {
        return source;
    }

    public String getText() {
        return text;
    }

    /**
     * Html.fromHtml strips tags and decodes entities, so a stored title of Tom &amp; Jerry comes
     * back as Tom & Jerry.
     */
    public String getTitle() {
        if (title != null) {
            return Html.fromHtml(title).toString();
        } else {
            return null;
        }
    }

    public String getVersion() {
        return version;
    }

    public boolean isSeen() {
        return seen > 0;
    }

    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public long getSeen() {
        return seen;
    }

    public void setSeen(long seen) {
        this.seen = seen;
    }

    public boolean isLockscreenSeen() {
        return lockscreenSeen;
    }

    public long getLockscreenSeenDate() {
        return lockscreenSeenDate;
    }

    public void setLockscreenSeenDate(long lockscreenSeenDate) {
        this.lockscreenSeenDate = lockscreenSeenDate;
    }

    public long getFeedSeenDate() {
        return feedSeenDate;
    }

    public void setFeedSeenDate(long feedSeenDate) {
        this.feedSeenDate = feedSeenDate;
    }

    public List<Image> getImages() {
        return images;
    }

    public boolean isHidden() {
        return hidden;
    }

    public String getPrimaryImageUrl() {
        return primaryImageUrl;
    }

    /**
     * Maps the three-state Boolean onto the integer form used by the liked column and the Parcel:
     * null stores 0, true stores 1 and false stores -1.
     */
    public void setLiked(Boolean liked) {
        // set values based on whether it is true, false or null
        if (liked == null) {
            this.liked = 0;
        } else if (liked) {
            this.liked = 1;
        } else if (!liked) {
            this.liked = -1;
        }
    }

    public void setOpener(boolean opener) {
        this.opener = opener;
    }

    /**
     * This is the inverse of setLiked. Any other stored number, such as one copied unchanged from
     * the liked column, throws a RuntimeException.
     */
    public Boolean getLiked() {
        switch (liked) {
            case 1:
                return true;
            case 0:
                return null;
            case -1:
                return false;
            default:
                throw new RuntimeException("Liked parameter may have only 3 states: -1, 0, 1");
        }
    }

    public String getReason() {
        return mReason;
    }

    /**
     * Setting the list through here also works out primaryImageUrl again; assigning the images
     * field directly does not.
     */
    public void setImages(List<Image> images) {
        this.images = images;
        setPrimaryImageUrl();
    }

    /**
     * Picks the primary image id, falling back to the last image id found.
     */
    public void setPrimaryImageUrl() {
        // Walks the list in order, remembering the last non-null id seen so far, and at the first
        // image flagged primary takes that remembered id and stops. For ids a, b (primary), c the
        // result is b. For a followed by a primary image with no id, the result is a.
        if (images != null) {
            String lastId = null;
            for (Image image : images) {
                if (image.getId() != null) {
                    lastId = image.getId();
                }
                if (image.isPrimary()) {
                    primaryImageUrl = lastId;
                    break;
                }
            }

            // Used only when nothing usable was picked. With ids a, b, c and no primary image, an
            // empty primaryImageUrl becomes c, while a non-empty value already set is kept. An
            // empty or null list leaves the field untouched.
            if ((lastId != null) && TextUtils.isEmpty(primaryImageUrl)) {
                primaryImageUrl = lastId;
            }
        }
    }

    public List<ArticleCategory> getFullCategories() {
        return mCategories;
    }

    public void setCategories(List<ArticleCategory> categories) {
        this.mCategories = categories;
    }

    public List<KeywordEntity> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<KeywordEntity> keywords) {
        this.keywords = keywords;
    }

    public boolean isPromo() {
        return promo;
    }

    public void setPromo(boolean promo) {
        this.promo = promo;
    }

    public void setSource(Source source) {
        this.mSource = source;
    }

    public Source getSource() {
        return mSource;
    }
}
