/*
 * Plain data holder for a saved-article row, with its table and column names. saved defaults to
 * true in both constructors, and order maps to the ord column.
 */
package cz.alrenex.androidskeleton.domain.model.article;

public class SavedArticle {

    public static final String COL_ARTICLE_ID = "article_id";
    public static final String COL_ORDER = "ord";
    public static final String COL_SAVED = "saved";
    public static final String COL_DELETED = "deleted";
    public static final String COL_SYNCED = "synced";

    public static final String TAG = SavedArticle.class.getName();

    public static final String TABLE_NAME = "saved_articles";

    public String articleId;

    public int order;

    public boolean saved;

    public SavedArticle() {
        // A new instance counts as saved until setSaved or the mapper changes it.
        this.saved = true;
    }

    public SavedArticle(String id, int order) {
        this.articleId = id;
        this.saved = true;
        this.order = order;
    }

    public String getArticleId() {
        return articleId;
    }

    public int getOrder() {
        return order;
    }

    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }
}
