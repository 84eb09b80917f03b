/*
 * Checks AdDao against the app's own database under Robolectric. Ads are inserted one by one and
 * read back for one display position, and the pickOnePerCampaign step is then fed a hand-made
 * list. The helper ad gives every row the same 600 s lifetime, so the minutes-ago argument alone
 * decides whether an ad has expired.
 */
package cz.alrenex.androidskeleton.db.dao;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.Host;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.model.Ad;
import cz.alrenex.androidskeleton.domain.model.article.Article;

@RunWith(RobolectricTestRunner.class)
public class AdDaoTest {

    @After
    public void endProcess() throws Exception {
        // Runs after every test, so the next test starts from the state Host.endProcess leaves.
        Host.endProcess();
    }

    /** An ad of the campaign, downloaded minutes ago with a lifetime of 600 s, shown at the position. */
    static Ad ad(String id, int campaign, int minutesAgo, Ad.Position position) {
        Ad ad = new Ad();
        ad.setId(id);
        ad.setType(Ad.Type.STATIC);
        ad.setAdCampaignId(campaign);
        ad.setMaxAge(600);
        // The download date is stored as text in Joda's basic ISO form, without separators or
        // milliseconds.
        ad.setDownloadDate(ISODateTimeFormat.basicDateTimeNoMillis().print(new DateTime().minusMinutes(minutesAgo)));
        ad.setDisplayPositions(Arrays.asList(position));
        return ad;
    }

    @Test
    public void adsForPositionDropExpiredAndKeepOnePerCampaignWithItsArticle() {
        // The DAO comes from the generated component's provider field, so it works on the same
        // database the app uses.
        AdDao dao = ((DaggerAppComponent) App.appInstance.appComponent).provideAdDaoProvider.get();
        Article article = new Article();
        article.id = "art1";
        article.title = "Carried article";
        Ad withArticle = ad("c8", 8, 1, Ad.Position.LOCKSCREEN);
        withArticle.setArticle(article);
        // Worked ages: a5 and b5 are 1 and 2 minutes old, while old7 is 11 minutes (660 s) old and
        // so past its 600 s lifetime. s9 is for SWIPE, not LOCKSCREEN.
        for (Ad ad : Arrays.asList(ad("a5", 5, 1, Ad.Position.LOCKSCREEN), ad("b5", 5, 2, Ad.Position.LOCKSCREEN),
                ad("old7", 7, 11, Ad.Position.LOCKSCREEN), withArticle, ad("s9", 9, 1, Ad.Position.SWIPE))) {
            dao.insert(ad);
        }
        List<Ad> shown = dao.getAdsForPosition(Ad.Position.LOCKSCREEN).toBlocking().first();
        // expired campaign 7 and the other position's ad left out; one of the two ads of campaign 5
        assertEquals(2, shown.size());
        assertEquals(5, shown.get(0).getAdCampaignId());
        assertEquals("c8", shown.get(1).getId());
        assertEquals("Carried article", shown.get(1).getArticle().getTitle());
        // first appearance decides the order
        List<Ad> picked = dao.pickOnePerCampaign(Arrays.asList(withArticle, shown.get(0), ad("x5", 5, 1, Ad.Position.SWIPE)));
        assertEquals(Arrays.asList(8, 5), Arrays.asList(picked.get(0).getAdCampaignId(), picked.get(1).getAdCampaignId()));
    }
}
