/*
 * Checks one round trip through the app's own ApiInteractorImpl, taken from App.appInstance,
 * against the local server Host starts once per class: sign-up, sign-in, favourites, a category
 * tab with its articles, and the hourly forecast. Each call returns an Rx observable made
 * synchronous with toBlocking().first(), so the steps run strictly in order and sign-in comes
 * before the calls that need the user.
 */
package cz.alrenex.androidskeleton.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.Host;
import cz.alrenex.androidskeleton.domain.model.FeedCategory;
import cz.alrenex.androidskeleton.domain.model.User;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.domain.model.factory.FeedCategoryFactory;
import cz.alrenex.androidskeleton.domain.request.RegisterRequest;
import cz.alrenex.androidskeleton.interactor.ApiInteractorImpl;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 11: the app's own interactor, as its component builds it, talks to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerRoundTripTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer();
    }

    /** Picasso keeps its singleton in a static field, which outlives the App of one test. */
    @After
    public void forgetPicasso() throws Exception {
        Host.endProcess();
    }

    @Test
    public void signUpSignInFavouritesAndFeedReturnWhatWasStored() {
        ApiInteractorImpl api = (ApiInteractorImpl) App.appInstance.apiInteractor;
        // System.nanoTime makes the address new on every run against the shared server.
        String mail = "round" + System.nanoTime() + "@mail.example";
        api.apiDescription.register(new RegisterRequest(mail, "Ro Tester", "secret1", "secret1", null, "1991-02-03",
                "FEMALE", null, "cz", false)).toBlocking().first();
        // Saving the credentials from the login answer lets the following calls act as this user.
        api.oAuthManager.saveCredentials(api.login(mail, "secret1").toBlocking().first().getCredentials());

        User.Favorites favorites = api.fetchUserSettings().toBlocking().first().getFavorites();
        favorites.categories = Arrays.asList("11");
        api.updateFavorites(favorites).toBlocking().first();
        // Favourites written with updateFavorites must come back unchanged on the next settings
        // fetch.
        assertEquals(Arrays.asList("11"), api.fetchUserSettings().toBlocking().first().getFavorites().getCategories());

        api.createUserCategory(FeedCategoryFactory.createForCategory("Politics", "11")).toBlocking().first();
        List<FeedCategory> tabs = api.fetchUserCategories().toBlocking().first();
        // The DIGEST tab comes first, so the category created above is at index 1.
        assertEquals("DIGEST", tabs.get(0).type);
        FeedCategory politics = tabs.get(1);
        assertEquals("11", politics.categoryId);
        List<Article> feed = api.fetchCategoryArticles(politics).toBlocking().first();
        assertFalse(feed.isEmpty());
        for (Article article : feed) {
            // Category ids are strings on the tab but integers in an article's category list, so
            // the check uses 11, not "11".
            assertTrue(article.getCategories().contains(11));
        }
        // The forecast call goes through the interactor's weather client with fixed coordinates,
        // and the city name in the answer must be "Prague".
        assertEquals("Prague", api.openWeatherApiDescription.getHourlyForecast(50.08, 14.42, "id", "metric", 5)
                .toBlocking().first().city.name);
    }
}
