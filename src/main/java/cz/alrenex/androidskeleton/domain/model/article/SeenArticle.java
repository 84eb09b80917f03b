/*
 * Data holder for a row of the seen_articles table, with the column names its mapper reads. hidden
 * and synced default to false, and the Article constructor copies the article id and sets seen to
 * 1.
 */
package cz.alrenex.androidskeleton.domain.model.article;

public class SeenArticle {

    public static final String COL_ARTICLE_ID = "article_id";
    public static final String COL_SYNCED = "synced";
    public static final String COL_HIDDEN = "hidden";
    public static final String COL_SEEN = "seen";

    public static final String TAG = SeenArticle.class.getName();

    public String articleId;

    /**
     * Held as a long to match the mapper's getLong read.
     */
    public long seen;

    public boolean hidden;

    public boolean synced;

    public static final String TABLE_NAME = "seen_articles";

    public SeenArticle() {
    }

    public SeenArticle(Article article) {
        articleId = article.getId();
        // TODO seen na dne
        seen = 1;
    }

    public String getArticleId() {
        return articleId;
    }

    public long getSeen() {
        return seen;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
