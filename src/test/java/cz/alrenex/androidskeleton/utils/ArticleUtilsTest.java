/*
 * Tests two ArticleUtils helpers under Robolectric: formatPublishedTime, which turns a timestamp
 * string into a relative label or a date, and resolveCategory, which picks an article's category
 * given an optional selected one. Timestamps come from the current clock, so every expectation is
 * relative to when the test runs.
 */
package cz.alrenex.androidskeleton.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cz.alrenex.androidskeleton.Host;
import cz.alrenex.androidskeleton.domain.model.ArticleCategory;
import cz.alrenex.androidskeleton.domain.model.Source;
import cz.alrenex.androidskeleton.domain.model.article.Article;

@RunWith(RobolectricTestRunner.class)
public class ArticleUtilsTest {

    @After
    public void endProcess() throws Exception {
        Host.endProcess();
    }

    /**
     * DateTime.toString gives an ISO 8601 string with offset for now minus minutesAgo; that string
     * is what formatPublishedTime receives.
     */
    private static String published(int minutesAgo) {
        return ArticleUtils.formatPublishedTime(RuntimeEnvironment.getApplication(), new DateTime().minusMinutes(minutesAgo).toString());
    }

    @Test
    public void publishedTimeReadsAsNowMinutesHoursOrDate() {
        assertEquals("", ArticleUtils.formatPublishedTime(RuntimeEnvironment.getApplication(), null));
        assertEquals("Právě teď", published(0));
        assertEquals("před 59 min", published(59));
        // 90 minutes reads as 1 hour and 1439 minutes as 23 hours, so the hour count is truncated,
        // not rounded, and hours stop below 24.
        assertEquals("před 1 hodinou", published(90));
        assertEquals("před 23 hodinami", published(23 * 60 + 59));
        Date twoDaysAgo = new DateTime().minusMinutes(2 * 24 * 60).toDate();
        // Two days back is past the hour range and shows as a day. month. year date, formatted
        // here from the same moment with the default locale.
        assertEquals(new SimpleDateFormat("dd. MM. yyyy").format(twoDaysAgo), published(2 * 24 * 60));
    }

    @Test
    public void categoryComesFromArticleOrItsSourceAndSelectedSubcategoryWins() {
        ArticleCategory sport = new ArticleCategory("2", null, "Sport", 0, null);
        ArticleCategory hockey = new ArticleCategory("21", "2", "Ice hockey", 0, null);
        ArticleCategory news = new ArticleCategory("1", null, "News", 0, null);
        sport.subcategories = Collections.singletonList(hockey);
        Article article = new Article();
        Source source = new Source();
        source.setCategories(Collections.singletonList(news));
        article.setSource(source);
        // without categories of its own the article takes its source's; nothing selected: the first
        assertSame(news, ArticleUtils.resolveCategory(article, null));
        // a selected category the article lacks is kept
        assertSame(sport, ArticleUtils.resolveCategory(article, sport));
        // With both sport and its subcategory hockey on the article, selecting sport resolves to
        // hockey.
        article.setCategories(Arrays.asList(sport, hockey));
        assertSame(hockey, ArticleUtils.resolveCategory(article, sport));
    }
}
