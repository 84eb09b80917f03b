/*
 * Drives the article screens end to end under Robolectric against a stub server started once for
 * the class. Each test signs in through signIn, opens a screen with Host.launch and acts on views,
 * menus and dialogs. It then polls with Host.settle until the screen text, the local database or
 * the server's record shows the expected result. The helpers shows, pageShows and count read
 * screen text and table counts, and onServer fetches an article's server-side state. menu runs a
 * toolbar action and then drains the main looper.
 */
package cz.alrenex.androidskeleton.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.Host;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.interactor.ApiInteractorImpl;
import cz.alrenex.androidskeleton.mvp.presenter.MainPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.article.ArticleDetailPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.article.DbArticlePagerPresenter;
import cz.alrenex.androidskeleton.service.SavedArticlesSyncService;
import cz.alrenex.androidskeleton.ui.activity.ArticleDetailActivity;
import cz.alrenex.androidskeleton.ui.activity.MainNavigationActivity;
import cz.alrenex.androidskeleton.ui.activity.base.BaseFragmentActivity;
import cz.alrenex.androidskeleton.ui.activity.base.NoToolbarBaseFragmentActivity;
import cz.alrenex.androidskeleton.ui.fragment.SavedArticlesFragment;
import cz.alrenex.androidskeleton.ui.fragment.article.ArticleDetailFragment;
import cz.alrenex.androidskeleton.ui.fragment.article.ArticlePagerFragment;
import cz.alrenex.androidskeleton.ui.fragment.article.PagingDbArticlePagerFragment;
import cz.alrenex.androidskeleton.utils.LoginOperator;
import cz.alrenex.server.StubServer;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Article pager and detail, web view, share/report/bookmark, saved articles and their sync, rate app. */
@RunWith(RobolectricTestRunner.class)
public class ArticleJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        Host.startServer();
    }

    /** Each test's App sets Picasso's process-wide instance anew, as a new process would. */
    @After
    public void picassoReset() throws Exception {
        Host.endProcess();
    }

    /**
     * The cast to the generated component exposes its provider fields, which the tests use to get
     * the app's own DAOs and interactors.
     */
    private static DaggerAppComponent app() {
        return (DaggerAppComponent) App.appInstance.appComponent;
    }

    /** Signed in as the login screen does it (LoginOperator); the main screen's presenter then stores sources and ads. */
    private static ApiInteractorImpl signIn() {
        // lift passes the anonymous login result through LoginOperator, and blocking on first
        // waits until that chain is done.
        LoginOperator operator = new LoginOperator();
        ((ApiInteractorImpl) operator.apiInteractor).loginAnonymousUser(true).lift(operator).toBlocking().first();
        new MainPresenter().create(null);
        // Polls up to 15 s until both the sources and the ads tables have rows; the test fails
        // otherwise.
        assertTrue(Host.settle(15000, () -> count("sources") > 0 && count("ads") > 0));
        return (ApiInteractorImpl) app().provideApiInteractorProvider.get();
    }

    private static int count(String tableAndWhere) {
        // The argument is appended after FROM, so it can be a bare table name or a table followed
        // by a WHERE clause, as in "saved_articles WHERE ...".
        try (Cursor cursor = app().provideArticlesDaoProvider.get().db.query("SELECT count(*) FROM " + tableAndWhere)) {
            // An empty cursor counts as 0.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    private static String text(int res, Object... args) {
        return RuntimeEnvironment.getApplication().getString(res, args);
    }

    private static boolean shows(Object screen, String... texts) {
        // An activity is searched from its window's decor view; anything else must already be a
        // View, or the cast fails.
        View view = screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView() : (View) screen;
        // True only when every given text is found, not just one of them.
        return Host.texts(view).containsAll(Arrays.asList(texts));
    }

    private static Fragment shown(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static boolean pageShows(ArticlePagerFragment pager, String text) {
        // Before the adapter exists or a page becomes primary, this returns false instead of
        // throwing, so it can be polled from settle.
        Fragment page = pager.adapter == null ? null : pager.adapter.currentPrimaryItem;
        return page != null && page.getView() != null && shows(page.getView(), text);
    }

    /** The article as a shared link opens it (LaunchActivity.openArticle). */
    private static Activity openArticle(String id) throws Exception {
        // The detail fragment receives only the article id, and the intent carries the action used
        // for links.
        Intent intent = BaseFragmentActivity.createIntentForClass(RuntimeEnvironment.getApplication(), ArticleDetailFragment.class.getName(),
                ArticleDetailPresenter.newArgumentsForIdOnly(id), ArticleDetailActivity.class);
        return Host.launch(intent.setAction("com.tapmedia.tapito.action.FROM_BRANCH"));
    }

    private static void menu(Fragment fragment, int item) {
        ((Toolbar) fragment.getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
        // Idling the main looper runs whatever the action posted there before the caller checks
        // the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Article onServer(ApiInteractorImpl api, String id) {
        // Reads the article as the server holds it, so its seen, liked and saved values can be
        // checked on the server side.
        return api.fetchArticleDetail(id).toBlocking().first().getRecord();
    }

    @Test
    public void pagerSwipesBetweenArticlesAndAdsAndReturnsThePosition() throws Exception {
        // a row of a source tab of the feed, its articles stored as the feed stores them
        List<Article> articles = signIn().fetchArticlesForResource("104", 10, 1).toBlocking().first();
        // The rows are stored under the key named in the pager's category arguments, so the pager
        // reads the same rows.
        app().provideArticlesDaoProvider.get().updateArticles("screen_sources_104", articles).toBlocking().first();
        Activity activity = Host.launch(BaseFragmentActivity.createIntentForClass(RuntimeEnvironment.getApplication(),
                PagingDbArticlePagerFragment.class.getName(),
                DbArticlePagerPresenter.createCategoryArgs("screen_sources_104", 0, "104", null, 0), ArticleDetailActivity.class));
        ArticlePagerFragment pager = (ArticlePagerFragment) shown(activity);
        assertTrue(Host.settle(10000, () -> pageShows(pager, "Stock index closes at a record high")));
        // Page 1 is the second article, and page 3 is expected to show the "Summer sale" ad among
        // the articles.
        pager.mViewPager.setCurrentItem(1);
        assertTrue(Host.settle(10000, () -> pageShows(pager, "Carmaker opens a battery plant")));
        pager.mViewPager.setCurrentItem(3);
        assertTrue(Host.settle(10000, () -> pageShows(pager, "Summer sale")));
        pager.mViewPager.setCurrentItem(pager.adapter.getCount() - 1);
        // the last page asks the server for more; a short page ends the paging
        assertTrue(Host.settle(10000, () -> !pager.adapter.loadMoreEnabled));
        activity.onBackPressed();
        // The back press returns the pager's position in the result intent; -1 would mean the
        // extra is missing.
        assertEquals(6, shadowOf(activity).getResultIntent().getIntExtra("current_article_position", -1));
    }

    @Test
    public void articleDetailFromLinkLoadsVideoMarksSeenVotesAndFollows() throws Exception {
        ApiInteractorImpl api = signIn();
        Activity activity = openArticle("a07");
        assertTrue(Host.settle(10000, () -> shows(activity, "Transfer window: three players leave the league", "Sport Wire",
                "Brno wins the derby after extra time")));
        // For a07 the fragment's video player is expected to be set up within 5 s.
        assertTrue(Host.settle(5000, () -> ((ArticleDetailFragment) shown(activity)).youtubePlayer != null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000)); // the seen delay
        // After the delay, the seen count must reach the server; it is read back through onServer.
        assertTrue(Host.settle(10000, () -> onServer(api, "a07").getSeen() > 0));
        activity.findViewById(R.id.img_thumb_up).performClick();
        assertTrue(Host.settle(10000, () -> Boolean.TRUE.equals(onServer(api, "a07").getLiked())));
        activity.findViewById(R.id.checkbox_source_follow).performClick();
        // The follow checkbox is expected to show source_follow formatted with the source's name.
        assertTrue(Host.settle(10000, () -> shows(activity, text(R.string.source_follow, "Sport Wire"))));
        activity.onBackPressed();
        // Backing out of a detail opened from a link is expected to start the main navigation
        // screen.
        assertEquals(MainNavigationActivity.class.getName(), Host.nextStarted(5000).getComponent().getClassName());
    }

    @Test
    public void fontSizeThenSeeOnWebShowsTheLinkWithSaveToggle() throws Exception {
        signIn();
        Activity detail = openArticle("a02");
        assertTrue(Host.settle(10000, () -> shows(detail, "City council approves tram line to the airport")));
        menu(shown(detail), R.id.menu_font_size);
        // Choosing the large size and confirming is expected to give the web view a text zoom of
        // 150.
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_large).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        detail.findViewById(R.id.btn_see_on_web).performClick();
        // See on web starts another activity, which is launched here from the recorded intent.
        Activity web = Host.launch(Host.nextStarted(5000));
        WebView webView = web.findViewById(R.id.webview);
        assertEquals("https://news.example/article/a02", shadowOf(webView).getLastLoadedUrl());
        assertEquals(150, webView.getSettings().getTextZoom());
        // The bookmark action also exists on the web screen and stores a live row (deleted = 0)
        // for a02.
        menu(shown(web), R.id.menu_bookmark);
        assertTrue(Host.settle(5000, () -> shows(web, text(R.string.save_article_success))
                && count("saved_articles WHERE article_id = 'a02' AND deleted = 0") == 1));
    }

    @Test
    public void shareReportAndBookmarkFromArticleMenu() throws Exception {
        signIn();
        Activity activity = openArticle("a04");
        assertTrue(Host.settle(10000, () -> shows(activity, "Old town square gets new lighting")));
        menu(shown(activity), R.id.menu_share);
        // The share action starts a chooser, whose EXTRA_INTENT wraps the actual share intent.
        Intent share = Host.nextStarted(5000).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Old town square gets new lighting", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("article_id=a04"));
        menu(shown(activity), R.id.menu_report);
        assertTrue(Host.settle(5000, () -> shows(activity, text(R.string.report_article_success))));
        menu(shown(activity), R.id.menu_bookmark);
        assertTrue(Host.settle(5000, () -> shows(activity, text(R.string.save_article_success))
                && count("saved_articles WHERE article_id = 'a04' AND deleted = 0") == 1));
    }

    @Test
    public void savedArticlesFromServerQueueOpenSyncAndClearAll() throws Exception {
        ApiInteractorImpl api = signIn();
        // The articles are saved directly on the server, as another device would, so the list has
        // to come from the server.
        api.bulkInsertSavedArticles(Arrays.asList("a05", "a06")).toBlocking().first(); // saved on another device
        Activity saved = Host.launch(NoToolbarBaseFragmentActivity.createIntent(RuntimeEnvironment.getApplication(),
                SavedArticlesFragment.class.getName(), null));
        assertTrue(Host.settle(10000, () -> shows(saved, "Brno wins the derby after extra time", "National ice hockey team names its squad")));
        // open the first one, remove it, the connectivity receiver syncs
        ((RecyclerView) saved.findViewById(android.R.id.list)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // The click at adapter position 1 started this pager, which is expected to show the ice
        // hockey article.
        Activity pager = Host.launch(Host.nextStarted(5000));
        assertTrue(Host.settle(10000, () -> shows(pager, "National ice hockey team names its squad")));
        menu(((ArticlePagerFragment) shown(pager)).adapter.currentPrimaryItem, R.id.menu_unbookmark);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        shadowOf(Looper.getMainLooper()).idle();
        // Drains every started service and runs only the sync service, synchronously on this
        // thread through handleIntent.
        for (Intent sync; (sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (new ComponentName(saved, SavedArticlesSyncService.class).equals(sync.getComponent())) {
                Robolectric.buildIntentService(SavedArticlesSyncService.class, sync).create().handleIntent();
            }
        }
        // The unbookmarked article a06 must be gone from the server while a05 stays saved.
        assertTrue(Host.settle(10000, () -> !onServer(api, "a06").isSaved() && onServer(api, "a05").isSaved()));
        // Clear all asks for confirmation, and accepting is expected to remove the rest, including
        // a05, on the server.
        shadowOf(saved).clickMenuItem(R.id.menu_clear_all);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertTrue(Host.settle(10000, () -> shows(saved, text(R.string.saved_articles_clear_success)) && !onServer(api, "a05").isSaved()));
    }

    @Test
    public void tenthReadAsksForRatingLowSendsFeedbackHighOpensStore() throws Exception {
        signIn();
        // Two stars is expected to lead to the feedback dialog instead of the store.
        readTenthAndRate("a03", 2);
        assertTrue(Host.settle(5000, () -> ShadowDialog.getLatestDialog().findViewById(R.id.edit_feedback) != null));
        Dialog feedback = ShadowDialog.getLatestDialog();
        // Send stays disabled until feedback text is entered.
        assertFalse(feedback.findViewById(R.id.btn_feedback_send).isEnabled());
        ((EditText) feedback.findViewById(R.id.edit_feedback)).setText("Too few sources");
        feedback.findViewById(R.id.btn_feedback_send).performClick();
        // StubServer's static current field holds the running server, whose appFeedback collects
        // what the app sent.
        StubServer server = (StubServer) Host.field(StubServer.class, "current").get(null);
        assertTrue(Host.settle(10000, () -> server.appFeedback.toString().contains("Too few sources")));
        readTenthAndRate("a08", 5);
        // Five stars opens the store page through a market: link.
        assertEquals("market://details?id=com.tapmedia.tapito", Host.nextStarted(5000).getDataString());
    }

    private static void readTenthAndRate(String id, int stars) throws Exception {
        // Setting the read count to 9 makes the next opened article the tenth read.
        app().sPInteractorProvider.get().preferences.edit().putInt("articles_read", 9).commit();
        Activity activity = openArticle(id);
        // Waits until the detail presenter holds the loaded article.
        assertTrue(Host.settle(10000, () -> ((ArticleDetailFragment) shown(activity)).getPresenter().article != null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000)); // the seen delay
        assertTrue(Host.settle(5000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.rating_rate_app) != null));
        // a tap at the end of the n-th star of the rating bar
        View bar = ShadowDialog.getLatestDialog().findViewById(R.id.rating_rate_app);
        // Worked: with stars = 2 the tap lands at 84 dp, 4 dp before the end of the second 44 dp
        // star; with 5 stars it lands at 216 dp.
        float x = bar.getResources().getDisplayMetrics().density * (44 * stars - 4);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        // A down and an up at the same point form one tap.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
    }
}
