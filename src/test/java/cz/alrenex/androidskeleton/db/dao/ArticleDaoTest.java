/*
 * Checks the static ArticleDao.arrangeForFeed without Robolectric or a database: it sorts a fixed
 * list and the test compares the resulting ids.
 */
package cz.alrenex.androidskeleton.db.dao;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import cz.alrenex.androidskeleton.domain.model.article.Article;

public class ArticleDaoTest {

    static Article article(String id, boolean opener, boolean promo, String published) {
        Article article = new Article();
        article.id = id;
        article.opener = opener;
        article.promo = promo;
        article.publishedDate = published;
        return article;
    }

    @Test
    public void feedOrderIsOpenerThenPromoThenNewest() {
        // The opener has the oldest date and the promo the second oldest, so only their flags can
        // lift them above "new" and "old". The article with a null date is expected last.
        List<Article> arranged = ArticleDao.arrangeForFeed(Arrays.asList(
                article("old", false, false, "2024-01-01T08:00:00Z"),
                article("undated", false, false, null),
                article("promo", false, true, "2023-12-01T08:00:00Z"),
                article("new", false, false, "2024-01-02T08:00:00Z"),
                article("opener", true, false, "2023-11-01T08:00:00Z")));
        List<String> ids = new ArrayList<>();
        for (Article article : arranged) {
            ids.add(article.getId());
        }
        assertEquals(Arrays.asList("opener", "promo", "new", "old", "undated"), ids);
    }
}
