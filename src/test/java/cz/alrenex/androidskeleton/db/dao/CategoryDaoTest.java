/*
 * Checks that CategoryDao.loadCategories resolves an article's numeric category ids into the
 * category rows stored in the app's database, using the app's own DAO under Robolectric.
 */
package cz.alrenex.androidskeleton.db.dao;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.Host;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.model.ArticleCategory;
import cz.alrenex.androidskeleton.domain.model.article.Article;

@RunWith(RobolectricTestRunner.class)
public class CategoryDaoTest {

    @After
    public void endProcess() throws Exception {
        Host.endProcess();
    }

    @Test
    public void articleCategoriesKnownByIdAreReadFromTheTable() {
        CategoryDao dao = ((DaggerAppComponent) App.appInstance.appComponent).provideCategoryDaoProvider.get();
        // The categories are stored with string ids while the article below holds integer ids, so
        // the lookup must match 1 to "1".
        for (String id : Arrays.asList("1", "2", "3")) {
            ArticleCategory category = new ArticleCategory();
            category.setId(id);
            category.setName("Category " + id);
            dao.insert(category);
        }
        Article article = new Article();
        article.id = "a1";
        article.categories = Arrays.asList(1, 3);
        List<String> names = new ArrayList<>();
        for (ArticleCategory category : dao.loadCategories(article).toBlocking().first().getFullCategories()) {
            names.add(category.getName());
        }
        // Category 2 is stored but not named by the article, so it must not appear; 1 is expected
        // before 3.
        assertEquals(Arrays.asList("Category 1", "Category 3"), names);
    }
}
