/*
 * Exercises the main screen end to end under Robolectric: each test registers a new user with the
 * stub server, signs in through LoginOperator and opens MainNavigationActivity, then checks drawer
 * navigation, feed tabs and lists, ads, logout, the update dialog or tips. start keeps the
 * LoginOperator and its ApiInteractorImpl in static fields so a test can later call the server's
 * API or read preferences as the same user. Small helpers read the fragment in the container, a
 * feed page by position, a page's titles and the texts of a showing dialog fragment. After each
 * test the process is ended.
 */
package cz.alrenex.androidskeleton.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.Host;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.model.Ad;
import cz.alrenex.androidskeleton.domain.model.FeedCategory;
import cz.alrenex.androidskeleton.domain.model.feed.*;
import cz.alrenex.androidskeleton.domain.request.RegisterRequest;
import cz.alrenex.androidskeleton.interactor.ApiInteractorImpl;
import cz.alrenex.androidskeleton.interactor.ads.AdsInteractor;
import cz.alrenex.androidskeleton.ui.activity.*;
import cz.alrenex.androidskeleton.ui.fragment.dialog.UpdateAppDialogFragment;
import cz.alrenex.androidskeleton.ui.fragment.feed.*;
import cz.alrenex.androidskeleton.ui.holder.BigArticleViewHolder;
import cz.alrenex.androidskeleton.utils.LoginOperator;
import cz.alrenex.server.StubServer;

import java.net.*;
import java.time.Duration;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Main screen, feed tabs and lists, ads, logout, update prompt and tips, from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class MainFeedJobsTest {

    /**
     * Overwritten by every start call and read by the test that made it.
     */
    private static LoginOperator login;
    private static ApiInteractorImpl api;

    @BeforeClass
    public static void server() throws Exception {
        Host.startServer();
    }

    /**
     * Ends the process after each test rather than before, so the first test here runs in the
     * process the runner provides.
     */
    @After
    public void picassoSingleton() throws Exception {
        Host.endProcess();
    }

    /** A new user signs in through LoginOperator (as LocalLoginPresenter does), may pin tabs; then the app starts. */
    private static MainNavigationActivity start(String name, FeedCategory... tabs) throws Exception {
        login = new LoginOperator();
        api = (ApiInteractorImpl) login.apiInteractor;
        // nanoTime makes each mail unique, so repeated sign-ups on the one shared server do not
        // collide.
        String mail = "main" + System.nanoTime() + "@mail.example";
        // Arguments are positional: mail, name, password and its matching confirmation, a birth
        // date, a gender and the country cz.
        api.apiDescription.register(new RegisterRequest(mail, name, "secret1", "secret1", null, "1990-01-01", "MALE", null, "cz", false))
                .toBlocking().first();
        // The login response passes through LoginOperator as an operator, as the doc comment says
        // the login presenter does, then blocks for its first item.
        api.login(mail, "secret1").lift(login).toBlocking().first();
        login.spInteractor.setSignedUser(true);
        // Each pinned tab is created at the server before the app opens, so the feed sees it on
        // its first load.
        for (FeedCategory tab : tabs) {
            api.apiDescription.createUserCategory(tab).toBlocking().first();
        }
        return Host.openMain();
    }

    private static FeedSelectionFragment feed(MainNavigationActivity main) {
        return (FeedSelectionFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static FeedFragment page(FeedSelectionFragment feed, int position) {
        // The map holds no entry for a page not yet created, so this can return null; the keyword
        // check tests for that.
        return (FeedFragment) feed.categoriesAdapter.fragmentsByPosition.get(position);
    }

    private static String titles(FeedFragment page) {
        StringBuilder out = new StringBuilder();
        // Each level is null-checked, so a missing or still loading page gives an empty string;
        // each title is followed by '|', e.g. titles A and B give "A|B|".
        if (page != null && page.getPresenter().feedItems != null && page.getPresenter().feedItems.mArticles != null) {
            page.getPresenter().feedItems.mArticles.forEach(a -> out.append(a.getTitle()).append('|'));
        }
        return out.toString();
    }

    /** The dialog that the fragment under the tag shows, null when none. */
    private static Dialog dialog(Activity activity, String tag) {
        DialogFragment f = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
        // Null when the fragment is missing, has no dialog yet or the dialog is not showing, so
        // callers can poll it inside settle.
        return f == null || f.getDialog() == null || !f.getDialog().isShowing() ? null : f.getDialog();
    }

    private static String texts(Dialog dialog) {
        // A null dialog gives an empty string, so contains checks just fail until the dialog
        // appears.
        return dialog == null ? "" : String.join("|", Host.texts(dialog.getWindow().getDecorView()));
    }

    /** The screen shown once the drawer's delayed switch ran. */
    private static String shownLater(MainNavigationActivity main) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass().getSimpleName();
    }

    @Test
    public void mainScreenSyncsUserAndDrawerOpensScreens() throws Exception {
        MainNavigationActivity main = start("Jana Main");
        // Waits until the user sync has shown the regions item, set the user name and stored both
        // notification times.
        assertTrue(Host.settle(15000, () -> main.mNavigationView.getMenu().findItem(R.id.nav_regions).isVisible()
                && "Jana Main".equals(main.usernameText.getText().toString())
                && login.spInteractor.getNotificationTimes().containsAll(Arrays.asList("07:30", "18:00"))));
        // Tapping the drawer header opens the profile.
        main.navHeaderView.performClick();
        assertEquals("MyProfileFragment", shownLater(main));
        main.onNavigationItemSelected(main.mNavigationView.getMenu().findItem(R.id.nav_sources));
        assertEquals("SourcesFragment", shownLater(main));
    }

    @Test
    public void feedTabsDigestFirstColouredUnderTutorial() throws Exception {
        // One CATEGORY tab is pinned; with the digest the layout should have two tabs, digest
        // first.
        MainNavigationActivity main = start("Tom Tabs", new FeedCategory("CATEGORY", null, 2, null, "1", null, null, null));
        FeedSelectionFragment feed = feed(main);
        assertTrue(Host.settle(15000, () -> feed.mTabLayout.getTabCount() == 2));
        assertEquals("DIGEST", feed.mTabLayout.getTabAt(0).getText().toString());
        assertEquals("NEWS", feed.mTabLayout.getTabAt(1).getText().toString());
        assertEquals(View.VISIBLE, feed.mTutorial.getVisibility());
        // btn_keep dismisses the tutorial overlay that covers the first start.
        main.findViewById(R.id.btn_keep).performClick();
        assertEquals(View.GONE, feed.mTutorial.getVisibility());
        feed.mViewPager.setCurrentItem(1);
        // Moving to the second tab changes the gradient's start colour to the value expected for
        // that tab.
        assertTrue(Host.settle(3000, () -> feed.getGradientBackground().startColor == 0xffe53935));
    }

    @Test
    public void feedTipFollowsTutorialAndIsStoredAtServer() throws Exception {
        MainNavigationActivity main = start("Tia Tips");
        // Without pinned tabs only the digest tab exists.
        assertTrue(Host.settle(15000, () -> feed(main).mTabLayout.getTabCount() == 1));
        main.findViewById(R.id.btn_keep).performClick();
        // Dismissing the tutorial brings up the feed tip, matched by its Czech title.
        assertTrue(Host.settle(5000, () -> texts(dialog(main, FeedSelectionFragment.TAG)).contains("Vaše záložky")));
        // getTouchables lists only views that take touches; every one labelled with the confirm
        // text is clicked.
        for (View v : dialog(main, FeedSelectionFragment.TAG).getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && "Rozumím".contentEquals(((TextView) v).getText())) {
                v.performClick();
            }
        }
        // The server's storage data must then record the tip as seen under the feed key.
        assertTrue(Host.settle(8000, () -> api.apiDescription.getStorageData().toBlocking().first().toString().contains("\"feed\":true")));
    }

    @Test
    public void feedListsArticlesWithOpenerAndEmptyTabOffersTryAgain() throws Exception {
        MainNavigationActivity main = start("Fay Feed", new FeedCategory("CATEGORY", null, 2, null, "1", null, null, null),
                new FeedCategory("KEYWORDS", null, 3, null, null, "k1", null, null));
        FeedSelectionFragment feed = feed(main);
        // Waits until page 0, the digest, has titles.
        assertTrue(Host.settle(15000, () -> !titles(page(feed, 0)).isEmpty()));
        FeedFragment digest = page(feed, 0);
        // Item 0 is the info tip and item 1 the opener article; the list ends with a refresh
        // button.
        assertTrue(digest.feedAdapter.items.get(1) instanceof ArticleOpenerFeedItem);
        assertTrue(titles(digest).contains("Parliament passes the new budget|"));
        assertTrue(digest.feedAdapter.items.get(digest.feedAdapter.items.size() - 1) instanceof RefreshButtonFeedItem);
        // Position 1 is the big opener row, which only has a holder once the RecyclerView has laid
        // it out.
        BigArticleViewHolder row = (BigArticleViewHolder) digest.recyclerViewHelper.mRecyclerView.findViewHolderForAdapterPosition(1);
        assertEquals("Brno wins the derby after extra time", row.mTxtArticleName.getText().toString());
        row.mContent.performClick();
        // The click only records a started intent; Host.launch builds the activity from it.
        Activity detail = Host.launch(Host.nextStarted(5000));
        assertTrue(detail instanceof ArticleDetailActivity);
        // the stored row, read again once the article is seen, keeps its picture, source and keywords
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        View page = detail.getWindow().getDecorView();
        assertTrue(Host.settle(5000, () -> page.findViewById(R.id.layout_gallery_container) != null));
        // Fails if within 3000 ms the gallery is hidden or any of the source and keyword texts is
        // missing, so the page must stay complete after the re-read.
        assertFalse(Host.settle(3000, () -> !page.findViewById(R.id.layout_gallery_container).isShown()
                || !Host.texts(page).containsAll(Arrays.asList("Sport Wire", "football", "brno"))));
        Host.viewWithText(page, "Sport Wire").performClick();
        // Tapping the source starts a screen whose fragment_name extra names SourceDetailFragment.
        assertTrue(Host.nextStarted(5000).getStringExtra("fragment_name").endsWith("SourceDetailFragment"));
        // the info tip used, then the digest's page left two tabs away
        digest.recyclerViewHelper.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_tip_positive).performClick();
        // Using the tip removes it, so the opener moves up to index 0.
        assertTrue(Host.settle(3000, () -> digest.feedAdapter.items.get(0) instanceof ArticleOpenerFeedItem));
        // no article of the keyword group is in the user's country
        feed.mViewPager.setCurrentItem(2, false);
        assertTrue(Host.settle(8000, () -> page(feed, 2) != null && Host.texts(page(feed, 2).recyclerViewHelper.mEmpty)
                .equals(Arrays.asList("Zatím tu nejsou žádné články", "Zkusit znovu"))));
    }

    @Test
    public void adsStoredByPositionAndFeedbackSent() throws Exception {
        // The AdsInteractor is taken from the main presenter to reach the ad DAO that the app
        // filled.
        AdsInteractor ads = (AdsInteractor) start("Ada Ads").getPresenter().adsInteractor;
        // A one-element array lets the lambda keep the last list it read, since lambdas only
        // capture effectively final variables.
        List<Ad>[] all = new List[1];
        assertTrue(Host.settle(10000, () -> !(all[0] = ads.adDao.getAllAds().toBlocking().first()).isEmpty()));
        // The first stored ad lists both positions, in this order.
        assertEquals(Arrays.asList(Ad.Position.ARTICLES, Ad.Position.LOCKSCREEN), all[0].get(0).getDisplayPositions());
        Ad ad = ads.adDao.getAdsForPosition(Ad.Position.ARTICLES).toBlocking().first().get(0);
        assertEquals("New phone promises a two-day battery", ad.getArticle().getTitle());
        StubServer stub = (StubServer) Host.field(StubServer.class, "current").get(null);
        // A copy of ad1's seen and clicked counts before the calls; a missing entry means zeros,
        // and each call must add exactly one.
        int[] before = stub.adStats.getOrDefault("ad1", new int[2]).clone();
        ads.markAdAsSeen(ad, Ad.Position.ARTICLES);
        ads.markAdAsClicked(ad, Ad.Position.ARTICLES);
        assertTrue(Host.settle(8000, () -> Arrays.equals(new int[] {before[0] + 1, before[1] + 1}, stub.adStats.get("ad1"))));
    }

    @Test
    public void logoutSignsOutWipesAndReturnsToLogin() throws Exception {
        MainNavigationActivity main = start("Leo Logout");
        // Read before logout so the server can be asked afterwards whether it still accepts the
        // token.
        String token = login.oauthManager.getAccessToken();
        main.onNavigationItemSelected(main.mNavigationView.getMenu().findItem(R.id.nav_logout));
        Intent next = Host.nextStarted(10000);
        assertTrue(next.getComponent().getClassName().endsWith("LoginActivity"));
        // The login screen is opened with no_continue set inside the arguments bundle.
        assertTrue(next.getBundleExtra("arguments").getBoolean("no_continue"));
        // A direct call to the users/me endpoint with the old bearer token; 401 shows the server
        // no longer accepts it.
        HttpURLConnection me = (HttpURLConnection) new URL(System.getProperty("api.url") + "/api/v1/users/me").openConnection();
        me.setRequestProperty("Authorization", "Bearer " + token);
        assertEquals(401, me.getResponseCode());
        // Local state is read through the Dagger component's providers: the stored user and the
        // user id must both be gone.
        DaggerAppComponent app = (DaggerAppComponent) App.appInstance.appComponent;
        assertNull(app.provideUserDaoProvider.get().findUser().toBlocking().first());
        assertNull(app.sPInteractorProvider.get().getUserId());
    }

    @Test
    public void updateOfferedByServerConfigAndDeclinedVersionRemembered() throws Exception {
        // Edits the config object inside the running stub's data, so the server reports 2600 as
        // the current version for this test.
        JsonObject config = ((JsonObject) Host.field(StubServer.class, "data").get(Host.field(StubServer.class, "current").get(null)))
                .getAsJsonObject("config");
        config.addProperty("android_current_version", 2600);
        String tag = UpdateAppDialogFragment.class.getName();
        // The finally puts 2532 back whatever happens, because later tests of the class share this
        // server.
        try {
            MainNavigationActivity main = start("Uma Update");
            assertTrue(Host.settle(10000, () -> texts(dialog(main, tag)).contains("Sample release notes")));
            // Cancelling stores 2600 as the declined version in persistent preferences.
            dialog(main, tag).findViewById(R.id.btn_cancel).performClick();
            assertEquals(2600, login.spInteractor.persistentPreferences.getInt("declined_update_version", 0));
            main.finish();
            // the next main screen reads the configuration kept from this start
            Activity again = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainNavigationActivity.class));
            assertFalse(Host.settle(3000, () -> dialog(again, tag) != null));
        } finally {
            config.addProperty("android_current_version", 2532);
        }
    }
}
