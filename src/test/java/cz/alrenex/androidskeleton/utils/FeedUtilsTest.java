/*
 * Tests FeedUtils.constructFeed2 under Robolectric, passing a previous feed or null, articles,
 * trends, ads, the orientation read from App.appInstance and further arguments. Each result is
 * read back from mItems as short item class names or as article ids. Building on a previous feed
 * shows that trends placement depends on it and that a refreshed list with a newer article comes
 * out newest first.
 */
package cz.alrenex.androidskeleton.utils;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.Host;
import cz.alrenex.androidskeleton.domain.model.Ad;
import cz.alrenex.androidskeleton.domain.model.Trend;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.domain.model.feed.ArticleFeedItem;
import cz.alrenex.androidskeleton.domain.model.feed.BaseFeedItem;
import cz.alrenex.androidskeleton.domain.model.feed.FeedItems;

/** On a phone in portrait: one article a row. */
@RunWith(RobolectricTestRunner.class)
public class FeedUtilsTest {

    @After
    public void endProcess() throws Exception {
        Host.endProcess();
    }

    /**
     * Ids run prefix0, prefix1 and so on; only the first article is an opener, and only when
     * opener is true.
     */
    static List<Article> articles(String prefix, int count, boolean opener) {
        List<Article> articles = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Article article = new Article();
            article.id = prefix + i;
            article.opener = opener && i == 0;
            articles.add(article);
        }
        return articles;
    }

    static Ad ad(String id, Ad.Type type) {
        Ad ad = new Ad();
        ad.setId(id);
        ad.setType(type);
        return ad;
    }

    /**
     * Drops the FeedItem suffix, e.g. ArticleOpenerFeedItem becomes ArticleOpener, so expected
     * layouts are short space-separated words.
     */
    static String layout(FeedItems feed) {
        StringBuilder out = new StringBuilder();
        for (BaseFeedItem item : feed.mItems) {
            out.append(item.getClass().getSimpleName().replace("FeedItem", "")).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void openerFirstAdsFromTheFourthRowEveryThirdRefreshButtonLast() {
        FeedItems feed = FeedUtils.constructFeed2(null, articles("a", 9, true), null,
                Arrays.asList(ad("s", Ad.Type.STATIC), ad("h", Ad.Type.HTML), ad("n", Ad.Type.STATIC)),
                UiUtils.getOrientation(App.appInstance), null, true);
        // Nine articles: the opener, three articles before the first ad and three between ads; the
        // last two are too few for another ad, so three given ads yield two StaticAd items before
        // the RefreshButton.
        assertEquals("ArticleOpener Article Article Article StaticAd Article Article Article StaticAd Article Article "
                + "RefreshButton", layout(feed));
    }

    @Test
    public void trendsRowAfterTheSecondRowOnlyWhenThePreviousFeedHadTrends() {
        int orientation = UiUtils.getOrientation(App.appInstance);
        List<Trend> trends = Collections.singletonList(new Trend("t", "Trend", null, 1, true, null, null));
        FeedItems withoutTrends = FeedUtils.constructFeed2(null, articles("a", 4, false), null, null, orientation, null, false);
        // first is given trends but builds on a feed made without them, so no Trends row appears.
        FeedItems first = FeedUtils.constructFeed2(withoutTrends, articles("b", 4, false), trends, null, orientation, null, false);
        assertEquals("Article Article Article Article", layout(first));
        FeedItems next = FeedUtils.constructFeed2(first, articles("c", 4, false), trends, null, orientation, null, false);
        // next builds on first, which was given trends, so a Trends item follows the second
        // article; the feed still holds four articles, not eight.
        assertEquals("Article Article Trends Article Article", layout(next));
    }

    @Test
    public void newerArticlesAboveTheOldOnesRebuildTheFeed() {
        int orientation = UiUtils.getOrientation(App.appInstance);
        FeedItems old = FeedUtils.constructFeed2(null, articles("a", 3, false), null, null, orientation, null, false);
        List<Article> refreshed = articles("n", 1, false);
        refreshed.addAll(articles("a", 3, false));
        List<String> shown = new ArrayList<>();
        for (BaseFeedItem item : FeedUtils.constructFeed2(old, refreshed, null, null, orientation, null, false).mItems) {
            shown.add(((ArticleFeedItem) item).getArticle().getId());
        }
        // The refreshed list decides the order: the new n0 first, then a0 to a2.
        assertEquals(Arrays.asList("n0", "a0", "a1", "a2"), shown);
    }
}
