/*
 * Holds one row of liked_articles, pairing an article id with its like state. isLiked returns the
 * raw int in the same form as Article.liked, not a boolean.
 */
package cz.alrenex.androidskeleton.domain.model.article;

public class LikedArticle {

    public final static String TAG = "cz.alrenex.androidskeleton.domain.model.article.LikedArticle";
    public final static String TABLE_NAME = "liked_articles";

    public final static String COL_ARTICLE_ID = "article_id";
    public final static String COL_LIKED = "liked";

    public String articleId;
    public int liked; // -1 = disliked, 0 = null, 1 = liked

    public LikedArticle() {

    }

    public LikedArticle(String articleId, int liked) {
        this.articleId = articleId;
        this.liked = liked;
    }

    public String getArticleId() {
        return articleId;
    }

    public int isLiked() {
        return liked;
    }
}
