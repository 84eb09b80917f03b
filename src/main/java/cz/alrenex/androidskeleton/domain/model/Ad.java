/*
 * Ad record used in three ways: AdMapper fills its public fields from table rows,
 * AdParcelablePlease fills them from parcels, and getters and setters serve the rest of the app.
 * The COL_ constants name the columns that AdMapper reads and writes. Type and display positions
 * are kept as strings and turned into enums only on read, so an unknown stored value fails only
 * when getType or getDisplayPositions runs. Equality and hashing rest on id alone.
 */
package cz.alrenex.androidskeleton.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import cz.alrenex.androidskeleton.domain.model.article.Article;

import java.util.ArrayList;
import java.util.List;

public class Ad implements Parcelable {
    public static final String TAG = Ad.class.getName();

    /**
     * Table name for ad rows; the COL_ constants below match the column names used in AdMapper.
     */
    public static final String TABLE_NAME = "ads";

    public static final String COL_ID = "id";
    public static final String COL_TYPE = "type";
    public static final String COL_TEXT = "text";
    public static final String COL_IMAGE_LOCKSCREEN = "image_lockscreen";
    public static final String COL_IMAGE_ARTICLES = "image_articles";
    public static final String COL_IMAGE_ARTICLE = "image_article";
    public static final String COL_IMAGE_SWIPE = "image_swipe";
    public static final String COL_POSITION = "position";
    public static final String COL_URL = "url";
    public static final String COL_SEEN = "seen";
    public static final String COL_ARTICLE_ID = "article_id";
    public static final String COL_MAX_AGE = "max_age";
    public static final String COL_DOWNLOADED_DATE = "downloaded";
    public static final String COL_CAMPAIGN_ID = "campaign_id";
    public static final String COL_FILE_URL = "file_url";
    public static final String COL_ADFORM_LINK = "adform_link";

    public static final String ADS_POSITIONS_TABLE_NAME = "ads_positions";

    public static final String AD_FEEDBACK_TYPE = "click";

    /**
     * Rebuilds an Ad by starting from an empty instance and letting AdParcelablePlease fill every
     * field in the order writeToParcel wrote them.
     */
    public static final Creator<Ad> CREATOR = new Creator<Ad>() {
        public Ad createFromParcel(Parcel source) {
            Ad target = new Ad();
            AdParcelablePlease.readFromParcel(target, source);
            return target;
        }

        public Ad[] newArray(int size) {
            return new Ad[size];

        }
    };

    /**
     * ad id
     */
    public String id;

    /**
     * ad type
     */
    public String type;

    /**
     * ad text
     */
    public String text;

    /**
     * ad image for lockscreen
     */
    public String imageLockscreen;

    /**
     * ad image for articles view
     */
    public String imageArticles;

    /**
     * ad image for article view
     */
    public String imageArticle;

    /**
     * ad image for swipe card
     */
    public String imageSwipe;

    /**
     * Stored in column article_id; AdMapper fills this id but never the article field below.
     */
    public String articleId;

    public String url;

    public String downloadDate;

    /**
     * Persisted through AdMapper, which reads it back as true only when the stored integer is 1.
     */
    public boolean seen;

    public int maxAge;

    public int adCampaignId;

    public String fileUrl;

    public String adformCounter;

    /**
     * Carried through parcels but not through AdMapper, so ads loaded from a cursor have it null
     * until setArticle is called.
     */
    public Article article;

    /**
     * Position names kept as strings and converted to and from Position by the accessors below;
     * parcels encode a null array as length -1.
     */
    public String displayPositions[];

    public void setAdCampaignId(int adCampaignId) {
        this.adCampaignId = adCampaignId;
    }

    public void setArticle(Article article) {
        this.article = article;
    }

    public Article getArticle() {
        return article;
    }

    public int getAdCampaignId() {

        return adCampaignId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        AdParcelablePlease.writeToParcel(this, dest, flags);
    }

    public String getFileUrl() {
        return fileUrl;
    }

    /**
     * Maps each stored string through Position.fromString, so the result keeps the array's order
     * and any duplicates; an unknown name throws RuntimeException. Requires displayPositions to be
     * set, since its length is read directly.
     */
    public List<Position> getDisplayPositions() {

        List<Position> positions = new ArrayList<>();
        for (int i = 0; i < displayPositions.length; i++) {
            Position position = Position.fromString(displayPositions[i]);
            positions.add(position);
        }
        return positions;
    }

    /**
     * Stores each position's string form, replacing the old array rather than merging with it. For
     * example, [ARTICLE, SWIPE] becomes {"ARTICLE", "SWIPE"}, which getDisplayPositions turns back
     * into the same list.
     */
    public void setDisplayPositions(List<Position> positions) {
        String[] stringPositions = new String[positions.size()];
        for (int i = 0; i < positions.size(); i++) {
            Position currentPosition = positions.get(i);
            stringPositions[i] = currentPosition.toString();
        }
        displayPositions = stringPositions;
    }

    public enum Type {
        STATIC, ARTICLE, HTML
    }

    /**
     * Each constant carries its own name as its string, so toString and fromString round-trip
     * exactly and case-sensitively.
     */
    public enum Position {
        LOCKSCREEN("LOCKSCREEN"),
        ARTICLES("ARTICLES"),
        ARTICLE("ARTICLE"),
        SWIPE("SWIPE");
        public String string;

        Position(String string) {
            this.string = string;
        }

        /**
         * A null string throws NullPointerException from the switch; any other unmatched string,
         * such as lowercase "swipe", reaches the RuntimeException.
         */
        public static Position fromString(String string) {
            switch (string) {
                case "LOCKSCREEN":
                    return Position.LOCKSCREEN;
                case "ARTICLES":
                    return Position.ARTICLES;
                case "ARTICLE":
                    return Position.ARTICLE;
                case "SWIPE":
                    return Position.SWIPE;
            }

            throw new RuntimeException("Can't create ad position for " + string);
        }

        @Override
        public String toString() {
            return string;
        }
    }

    @Override
    public String toString() {
        return "Ad{" +
                "seen=" + seen +
                ", id='" + id + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {

        // Two ads are equal when their ids are equal, whatever their other fields hold. A non-Ad
        // argument falls back to identity, which is false. The other ad's id must be non-null,
        // since it is dereferenced.
        if (o instanceof Ad) {
            Ad ad = ((Ad) o);
            return ad.getId().equals(this.getId());
        }

        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Derived from id alone to stay consistent with equals; requires id to be non-null.
        return this.id.hashCode();
    }

    public String getImageArticle() {
        return imageArticle;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getImageSwipe() {
        return imageSwipe;
    }

    public String getDownloadDate() {
        return downloadDate;
    }

    public String getImageLockscreen() {
        return imageLockscreen;
    }

    public String getImageArticles() {
        return imageArticles;
    }

    /**
     * Converts the stored string with Type.valueOf, which throws IllegalArgumentException for any
     * name other than STATIC, ARTICLE or HTML.
     */
    public Type getType() {
        return Type.valueOf(type);
    }

    public String getTypeString() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getText() {
        return text;
    }

    public String getId() {
        return id;
    }

    public boolean isSeen() {
        return seen;
    }

    public String getAdformCounter() {
        return adformCounter;
    }

    public int getMaxAge() {
        return maxAge;
    }

    public void setImageArticles(String imageArticles) {
        this.imageArticles = imageArticles;
    }

    public void setImageArticle(String imageArticle) {
        this.imageArticle = imageArticle;
    }

    public void setImageSwipe(String imageSwipe) {
        this.imageSwipe = imageSwipe;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    public void setMaxAge(int maxAge) {
        this.maxAge = maxAge;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setDownloadDate(String downloadDate) {
        this.downloadDate = downloadDate;
    }

    public void setImageLockscreen(String imageLockscreen) {
        this.imageLockscreen = imageLockscreen;
    }

    /**
     * Stores the enum's name, the form getType reads back; a null type throws
     * NullPointerException.
     */
    public void setType(Type type) {
        this.type = type.toString();
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setId(String id) {
        this.id = id;
    }
}
