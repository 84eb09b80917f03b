/*
 * Drives the sources part of the app end to end under Robolectric against the local server Host
 * starts once per class: categories, webs by country, own sources, regions, follow and pin
 * actions, and the feed tabs editor. Each test creates a fresh account through account, signs in
 * by e-mail, opens a screen from the navigation drawer and works it with clicks and with touch
 * drags synthesised by drag. Results are checked on screen and through Host.http with the stored
 * token, usually after a settle that waits for the server to catch up. Helpers tab and page find
 * the three child pages of the sources screen, which exist only once the pager has built them.
 */
package cz.alrenex.androidskeleton.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.Host;
import cz.alrenex.androidskeleton.ui.fragment.sources.CategoriesFragment;
import cz.alrenex.androidskeleton.ui.fragment.sources.MySourcesFragment;
import cz.alrenex.androidskeleton.ui.fragment.sources.SourcesFragment;
import cz.alrenex.androidskeleton.ui.fragment.sources.WebsFragment;
import cz.alrenex.server.StubServer;

import java.time.Duration;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Sources, categories, regions, follow and pin, own sources and feed tabs, for a user signed in through the app's e-mail login. */
@RunWith(RobolectricTestRunner.class)
public class SourcesJobsTest {

    /**
     * Token of the account last made by account; tabs() and all server checks read it.
     */
    private String token;
    /**
     * Address of the same account, used to sign in; tests that need other countries call account
     * and then sign in themselves.
     */
    private String mail;

    @BeforeClass
    public static void server() throws Exception {
        Host.startServer();
    }

    /** The process ends after each test: the next App sets its image loader again. */
    @After
    public void endProcess() throws Exception {
        Host.endProcess();
    }

    @Test
    public void sourcesScreenTabsAndCountrySpinner() throws Exception {
        // Two countries so the country spinner on the webs page has two entries.
        account("\"cz\",\"sk\"");
        SourcesFragment sources = (SourcesFragment) drawer(Host.loginByEmail(mail), R.id.nav_sources);
        tab(sources, 0, "Football");
        assertTrue(Host.texts(page(sources, 0)).containsAll(List.of("News", "Politics", "Sport", "Football")));
        tab(sources, 1, "Sport");
        assertEquals(2, sources.mSpinnerCountry.getCount());
        // The test does not rely on the adapter's order, so it looks up which index holds "sk".
        int slovakia = sources.countryAdapter.getItem(0).getCode().equals("sk") ? 0 : 1;
        sources.mSpinnerCountry.setSelection(slovakia);
        // Advances the main looper 100 ms so the spinner's selection listener runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Waits until the webs page's presenter has taken up "sk"; get() throws if the page has
        // not been created.
        Host.settle(3000, () -> ((WebsFragment) sources.getChildFragmentManager().getFragments().stream().filter(WebsFragment.class::isInstance)
                .findFirst().get()).getPresenter().selectedCountryCode.equals("sk"));
        Host.viewWithText(page(sources, 1), "Technology").performClick();
        Host.settle(5000, () -> Host.texts(page(sources, 1)).contains("Tech Notes"));
        assertTrue(Host.texts(page(sources, 1)).containsAll(List.of("Mobile", "Tech Notes", "Gadgets and the web")));
        // The own-sources page of a user without own sources shows this text and the add button.
        tab(sources, 2, "Přidat vlastní zdroj");
        assertTrue(page(sources, 2).findViewById(R.id.btn_add_source_empty).isShown());
    }

    @Test
    public void followedSourceAndPinnedCategoryReachServer() throws Exception {
        SourcesFragment sources = (SourcesFragment) drawer(signIn(), R.id.nav_sources);
        tab(sources, 0, "News");
        ((RecyclerView) page(sources, 0).findViewById(android.R.id.list)).getChildAt(0).findViewById(R.id.btn_pin).performClick();
        Host.settle(3000, () -> tabs().contains("News"));
        tab(sources, 1, "Sport");
        Host.viewWithText(page(sources, 1), "Sport").performClick();
        Host.settle(3000, () -> Host.texts(page(sources, 1)).contains("Sport Wire"));
        Host.viewWithText(page(sources, 1), "Sport Wire").findViewById(R.id.checkbox_source_follow).performClick();
        // The wait's result is not checked, so the assertion below repeats the query to fail with
        // a message.
        Host.settle(3000, () -> Host.http("GET", "/api/v1/users/me", null, token).contains("\"sources\":[\"102\"]"));
        assertTrue(Host.http("GET", "/api/v1/users/me", null, token).contains("\"sources\":[\"102\"]"));
        // A pinned category becomes a server tab of type CATEGORY with order 2 for a fresh user.
        assertTrue(tabs().contains("\"type\":\"CATEGORY\",\"order\":2,\"title\":\"News\""));
    }

    @Test
    public void addedOwnSourceIsPinnedAsTabThenDeleted() throws Exception {
        Activity main = signIn();
        Activity add = addSource(main, "https://myblog.example/rss", "Sport");
        Host.settle(5000, add::isFinishing);
        // The own source is stored with the name and URL entered and category id "2", the id the
        // server gives the chosen "Sport" category.
        assertTrue(Host.http("GET", "/api/v1/users/me/resources", null, token).contains("\"title\":\"Blog\",\"rss_link\":\"https://myblog.example/rss\",\"category_id\":\"2\""));
        // Adding an own source also pins it, giving a USER_SOURCE tab.
        assertTrue(tabs().contains("\"type\":\"USER_SOURCE\",\"order\":2,\"title\":\"Blog\""));
        // deleted from its edit screen, the source leaves with its tab
        SourcesFragment sources = (SourcesFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        tab(sources, 2, "Blog");
        ((RecyclerView) page(sources, 2).findViewById(android.R.id.list)).getChildAt(1).findViewById(R.id.btn_edit).performClick();
        Activity edit = Host.launch(Host.nextStarted(3000));
        // On the edit screen this menu item brings up the confirmation dialog whose message is
        // waited for below.
        shadowOf(edit).clickMenuItem(R.id.action_search);
        Host.settle(1000, () -> dialogTexts().contains(edit.getString(R.string.edit_source_confirm_dialog_message)));
        // Host.field reads the static field current of StubServer by reflection, so get takes
        // null; the confirmation, the wait for the screen to finish and leaving it all happen
        // inside the block.
        synchronized (Host.field(StubServer.class, "current").get(null)) { // the server answers once the screen has gone
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Host.settle(1000, edit::isFinishing);
            Host.leave(edit);
        }
        // Once the deletion reaches the app, no local tab row refers to an own source.
        assertTrue(Host.settle(5000, () -> Host.countRows("feed_categories", "user_source_id IS NOT NULL") == 0));
        assertFalse(tabs().contains("USER_SOURCE"));
        assertFalse(Host.texts(Host.openMain().findViewById(R.id.tab_layout)).contains("BLOG"));
    }

    @Test
    public void addSourceErrors() throws Exception {
        // Saving without a category stops first on the empty-category error, before the URL is
        // checked.
        Activity add = addSource(signIn(), "http://", null);
        assertTrue(Host.texts(add.getWindow().getDecorView()).contains(add.getString(R.string.add_source_error_empty_category)));
        add.findViewById(R.id.edit_category).performClick();
        // The appearance of "Science" shows the category list has loaded; "News" is then picked
        // from it.
        Host.settle(3000, () -> Host.viewWithText(add.getWindow().getDecorView(), "Science") != null);
        Host.viewWithText(add.getWindow().getDecorView(), "News").performClick();
        Host.settle(1000, () -> false);
        add.findViewById(R.id.btn_save).performClick();
        Host.settle(3000, () -> Host.texts(add.getWindow().getDecorView()).contains("Enter a valid URL"));
        assertTrue(Host.texts(add.getWindow().getDecorView()).contains("Enter a valid URL"));
        ((EditText) add.findViewById(R.id.edit_url)).setText("https://courier.example/rss");
        Host.settle(300, () -> false);
        add.findViewById(R.id.btn_save).performClick();
        // For this URL the app answers with a dialog listing the categories "News, Politics,
        // Local"; confirming it follows the server's source 101, as the final check shows.
        Host.settle(5000, () -> dialogTexts().contains("News, Politics, Local"));
        assertTrue(dialogTexts().contains("News, Politics, Local"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.settle(5000, add::isFinishing));
        Host.leave(add);
        assertTrue(Host.http("GET", "/api/v1/users/me", null, token).contains("\"sources\":[\"101\"]"));
    }

    @Test
    public void ownSourceIsRenamedThenSwipedAway() throws Exception {
        account("\"cz\"");
        // Two own sources are stored through HTTP before sign-in, so the sources screen loads them
        // at its start.
        Host.http("POST", "/api/v1/users/me/resources", "{\"rss_link\":\"https://myblog.example/rss\",\"title\":\"Blog\",\"category_id\":\"2\"}", token);
        Host.http("POST", "/api/v1/users/me/resources", "{\"rss_link\":\"https://diary.example/rss\",\"title\":\"Diary\",\"category_id\":\"2\"}", token);
        SourcesFragment sources = (SourcesFragment) drawer(Host.loginByEmail(mail), R.id.nav_sources);
        tab(sources, 2, "Diary");
        RecyclerView list = page(sources, 2).findViewById(android.R.id.list);
        list.getChildAt(1).findViewById(R.id.btn_edit).performClick();
        Activity edit = Host.launch(Host.nextStarted(3000));
        ((EditText) edit.findViewById(R.id.edit_name)).setText("Blog two");
        edit.findViewById(R.id.btn_save).performClick();
        Host.settle(5000, edit::isFinishing);
        assertTrue(Host.http("GET", "/api/v1/users/me/resources", null, token).contains("\"title\":\"Blog two\""));
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // Dragging the row by 80% of its width towards the start swipes it off; the undo button
        // then appears.
        drag(list, row, -0.8f * row.getWidth(), 0); // swiped away to the start
        Host.settle(500, () -> false);
        assertTrue(Host.texts(sources.getActivity().getWindow().getDecorView()).contains(sources.getString(R.string.edit_feed_undo_btn)));
        View next = list.findViewHolderForAdapterPosition(1).itemView;
        drag(list, next, -0.8f * next.getWidth(), 0); // the second one goes before the first is let go
        // Both removals may be sent late, so the wait allows 6000 ms until the server's list is
        // the empty JSON array.
        Host.settle(6000, () -> Host.http("GET", "/api/v1/users/me/resources", null, token).equals("[]"));
        assertEquals("[]", Host.http("GET", "/api/v1/users/me/resources", null, token));
    }

    @Test
    public void categoryAndSourceDetailPinAndUnpin() throws Exception {
        Host.viewWithText(page((SourcesFragment) drawer(signIn(), R.id.nav_sources), 0), "Football").performClick();
        // shown waits for and asserts the category detail's title, source and article texts.
        Activity detail = shown(Host.launch(Host.nextStarted(3000)), "Football", "Sport Wire", "Brno wins the derby after extra time");
        Host.viewWithText(detail.findViewById(R.id.list_sources), "Sport Wire").performClick();
        Activity source = shown(Host.launch(Host.nextStarted(3000)), "Sport Wire", "Brno wins the derby after extra time");
        shadowOf(source).clickMenuItem(R.id.action_pin);
        Host.settle(3000, () -> tabs().contains("SOURCE"));
        // The source, pinned first, gets tab order 2.
        assertTrue(tabs().contains("\"type\":\"SOURCE\",\"order\":2,\"title\":\"Sport Wire\""));
        shadowOf(detail).clickMenuItem(R.id.action_pin);
        Host.settle(3000, () -> tabs().contains("Football"));
        // The category, pinned second, gets order 3, so orders follow the order of pinning.
        assertTrue(tabs().contains("\"type\":\"CATEGORY\",\"order\":3,\"title\":\"Football\""));
        shadowOf(detail).clickMenuItem(R.id.action_unpin);
        // Unpinning a category asks first; the positive button is pressed once the dialog shows
        // its keep-sources text.
        Host.settle(3000, () -> dialogTexts().contains(detail.getString(R.string.unfollow_category_dialog_keep_sources)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(3000, () -> !tabs().contains("Football"));
        assertFalse(tabs().contains("Football"));
    }

    @Test
    public void regionIsFollowedOpenedAndPinned() throws Exception {
        RecyclerView regions = drawer(signIn(), R.id.nav_regions).getView().findViewById(android.R.id.list);
        Host.settle(5000, () -> Host.viewWithText(regions, "Prague") != null);
        View prague = regions.findContainingItemView(Host.viewWithText(regions, "Prague"));
        // Following Prague on the regions list is stored on the server as region "1".
        prague.findViewById(R.id.check_follow).performClick();
        Host.settle(3000, () -> Host.http("GET", "/api/v1/users/me", null, token).contains("\"regions\":[\"1\"]"));
        assertTrue(Host.http("GET", "/api/v1/users/me", null, token).contains("\"regions\":[\"1\"]"));
        prague.performClick();
        Activity detail = shown(Host.launch(Host.nextStarted(3000)), "Prague", "Daily Courier");
        shadowOf(detail).clickMenuItem(R.id.action_pin);
        Host.settle(3000, () -> tabs().contains("REGION"));
        // The pinned region becomes a REGION tab with order 2.
        assertTrue(tabs().contains("\"type\":\"REGION\",\"order\":2,\"title\":\"Prague\""));
        detail.onBackPressed();
        Host.leave(detail);
    }

    @Test
    public void feedTabsAreReorderedUnpinnedAndOpened() throws Exception {
        account("\"cz\"");
        // A region tab and a source tab are created before sign-in, so with the digest the tabs
        // editor shows three rows.
        Host.http("POST", "/api/v1/users/me/categories", "{\"type\":\"REGION\",\"region_id\":\"1\"}", token);
        Host.http("POST", "/api/v1/users/me/categories", "{\"type\":\"SOURCE\",\"source_id\":\"102\"}", token);
        Activity main = Host.loginByEmail(mail);
        shadowOf(main).clickMenuItem(R.id.menu_edit_tabs);
        Activity tabs = Host.launch(Host.nextStarted(3000));
        RecyclerView list = tabs.findViewById(android.R.id.list);
        Host.settle(5000, () -> list.getChildCount() == 3);
        // The server's order of the two created tabs is read from rows 1 and 2 rather than
        // assumed.
        String first = ((TextView) list.getChildAt(1).findViewById(R.id.txt_name)).getText().toString();
        String second = ((TextView) list.getChildAt(2).findViewById(R.id.txt_name)).getText().toString();
        View handle = list.getChildAt(1).findViewById(R.id.btn_reorder);
        // Dragging the reorder handle down by one and a half row heights moves the first tab below
        // the second; the server must then list Digest, second, first.
        drag(list, handle, 0, 1.5f * list.getChildAt(1).getHeight()); // the first tab dragged below the second
        Host.settle(3000, () -> tabs().matches("(?s).*Digest.*" + second + ".*" + first + ".*"));
        assertTrue(tabs().matches("(?s).*Digest.*" + second + ".*" + first + ".*"));
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // Swiping the row now at position 1, which holds the second tab, removes it from the
        // server within 6000 ms.
        drag(list, row, -0.8f * row.getWidth(), 0);
        Host.settle(6000, () -> !tabs().contains(second));
        assertFalse(tabs().contains(second));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The remaining tab opens a detail whose fragment_name extra ends with the fragment for
        // its type, a region for "Prague" and a source otherwise.
        assertTrue(Host.nextStarted(3000).getStringExtra("fragment_name").endsWith(first.equals("Prague") ? "RegionDetailFragment" : "SourceDetailFragment"));
        tabs.finish(); // back on the main screen, which shows the tabs left
        // Pausing and resuming the main activity makes it show the tabs left, checked in capitals.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        View tabLayout = main.findViewById(R.id.tab_layout);
        assertTrue(Host.settle(5000, () -> Host.texts(tabLayout).contains(first.toUpperCase()) && !Host.texts(tabLayout).contains(second.toUpperCase())));
    }

    /**
     * Opens the sources drawer entry and the add button of an empty own-sources page, enters the
     * URL and the name "Blog", picks the category when given, and saves. It returns the add screen
     * without waiting for it to finish, so callers can check either an error or the finish.
     */
    private Activity addSource(Activity main, String url, String category) throws Exception {
        SourcesFragment sources = (SourcesFragment) drawer(main, R.id.nav_sources);
        tab(sources, 2, "Přidat vlastní zdroj");
        page(sources, 2).findViewById(R.id.btn_add_source_empty).performClick();
        Activity add = Host.launch(Host.nextStarted(3000));
        ((EditText) add.findViewById(R.id.edit_url)).setText(url);
        ((EditText) add.findViewById(R.id.edit_name)).setText("Blog");
        if (category != null) {
            add.findViewById(R.id.edit_category).performClick();
            // The appearance of "Science" shows the category chooser has loaded before the given
            // category is clicked.
            Host.settle(3000, () -> Host.viewWithText(add.getWindow().getDecorView(), "Science") != null);
            Host.viewWithText(add.getWindow().getDecorView(), category).performClick();
        }
        // Pause so the entered values and choice are applied before saving.
        Host.settle(1000, () -> false);
        add.findViewById(R.id.btn_save).performClick();
        Host.settle(500, () -> false);
        return add;
    }

    private static String dialogTexts() {
        // Returns "" while no dialog has been shown, so callers' contains checks are simply false.
        return ShadowDialog.getLatestDialog() == null ? "" : Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
    }

    /** Shows the sources screen's tab and waits until it has the text. */
    private static void tab(SourcesFragment sources, int tab, String text) {
        sources.mViewPager.setCurrentItem(tab);
        // page returns null until the pager has built the child fragment, so null is checked
        // before reading texts.
        Host.settle(5000, () -> page(sources, tab) != null && Host.texts(page(sources, tab)).toString().contains(text));
    }

    /** Waits until the activity shows all the texts. */
    private static Activity shown(Activity activity, String... texts) {
        Host.settle(5000, () -> Host.texts(activity.getWindow().getDecorView()).containsAll(List.of(texts)));
        // Asserts again after the wait so a failure lists the texts that were shown.
        assertTrue(Host.texts(activity.getWindow().getDecorView()).toString(), Host.texts(activity.getWindow().getDecorView()).containsAll(List.of(texts)));
        return activity;
    }

    /** The screen the drawer item shows in the main activity (the drawer switches it after closing). */
    private static Fragment drawer(Activity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Advances the main looper 300 ms so the drawer can close and switch the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Fragment[] shown = new Fragment[1];
        // Waits until the container holds a resumed fragment with a view whose class name does not
        // start with "Feed", since the main screen shows a feed before the switch.
        Host.settle(5000, () -> (shown[0] = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.fragment_container))
                .isResumed() && shown[0].getView() != null && !shown[0].getClass().getSimpleName().startsWith("Feed"));
        return shown[0];
    }

    /** The view of the sources screen's tab page. */
    private static View page(SourcesFragment sources, int tab) {
        // Tab 0 is CategoriesFragment, tab 1 WebsFragment, and any other index MySourcesFragment;
        // the page is null while no child of that type exists.
        Class<?> type = tab == 0 ? CategoriesFragment.class : tab == 1 ? WebsFragment.class : MySourcesFragment.class;
        return sources.getChildFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().map(Fragment::getView).orElse(null);
    }

    /** A finger put on the view's centre, moved by (dx, dy) in small steps and lifted, as the list receives it. */
    private static void drag(RecyclerView list, View view, float dx, float dy) {
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // Touch events given to the list take coordinates inside the list, so the view's window
        // position is made relative to the list's before adding half its size; a 200 px wide view
        // 40 px from the list's left edge gets x = 140.
        float x = at[0] - origin[0] + view.getWidth() / 2f;
        float y = at[1] - origin[1] + view.getHeight() / 2f;
        long start = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, each 50 ms of event time apart, with the looper advanced by the same 50 ms;
        // at step 5 the finger is at x + dx / 2, y + dy / 2.
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(start, start + 50 * step, MotionEvent.ACTION_MOVE, x + dx * step / 10, y + dy * step / 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // The finger lifts 550 ms after it went down, at the full offset, and one further second
        // lets the list's handling of the gesture run.
        list.dispatchTouchEvent(MotionEvent.obtain(start, start + 550, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private Activity signIn() throws Exception {
        account("\"cz\"");
        return Host.loginByEmail(mail);
    }

    /** A registered user past onboarding, known to the server. */
    private void account(String countries) {
        // Eight characters of a random UUID keep each test's account apart on the shared server.
        mail = "u" + UUID.randomUUID().toString().substring(0, 8) + "@mail.example";
        token = Host.createAccount(mail, "Jana", countries);
    }

    private String tabs() {
        // The server's current tab list for this account, as raw JSON.
        return Host.http("GET", "/api/v1/users/me/categories", null, token);
    }
}
