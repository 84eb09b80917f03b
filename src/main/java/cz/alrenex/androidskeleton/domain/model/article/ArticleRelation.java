/*
 * Names the join tables that link articles to categories, sources and user categories; each row
 * pairs an article_id with a foreign_id for the related record.
 */
package cz.alrenex.androidskeleton.domain.model.article;

public class ArticleRelation {

    public final static String TAG = "cz.alrenex.androidskeleton.domain.model.article.ArticleRelation";

    public final static String COL_ARTICLE_ID = "article_id";
    public final static String COL_FOREIGN_ID = "foreign_id";

    public final static String TABLE_NAME_ARTICLE_CATEGORY = "article_category";
    public final static String TABLE_NAME_ARTICLE_SOURCE = "article_source";
    public final static String TABLE_NAME_ARTICLE_USER_CATEGORY = "article_user_category";

}
