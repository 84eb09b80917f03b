/*
 * Func1 that takes a SqlBrite query result and passes it with the held article to
 * CategoryDao.mapCategories, then returns that same article.
 */
package app.feed.mapping;

import com.squareup.sqlbrite.SqlBrite;

import cz.alrenex.androidskeleton.db.dao.CategoryDao;
import cz.alrenex.androidskeleton.domain.model.article.Article;

import rx.functions.Func1;

public final class ArticleCategoriesFallback implements Func1 {
    private final Article article;

    public ArticleCategoriesFallback(final Article article) {
        this.article = article;
    }

    /**
     * The argument is cast to SqlBrite.Query, so any other type fails with ClassCastException
     * before the DAO is reached.
     */
    @Override
    public final Object call(final Object query) {
        CategoryDao.mapCategories(article, (SqlBrite.Query) query);
        return article;
    }
}
