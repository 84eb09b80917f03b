/*
 * Drives the app end to end under Robolectric against the local server that Host starts once per
 * class, for searching, trend detail, keyword detail and keyword tabs. Each test first registers a
 * fresh account and signs in by e-mail. It then clicks through screens: Host.nextStarted picks up
 * the intent a click started, and Host.launch turns it into the next activity, so each launch must
 * follow its click. Assertions check the texts on screen and, through Host.http with the stored
 * token, what the server now holds. The token field is set by signIn and read by the server
 * checks, so signIn must run first in every test.
 */
package cz.alrenex.androidskeleton.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.Host;
import cz.alrenex.androidskeleton.domain.model.Trend;
import cz.alrenex.androidskeleton.ui.activity.ArticleDetailActivity;
import cz.alrenex.androidskeleton.ui.fragment.SearchFragment;
import cz.alrenex.androidskeleton.domain.model.feed.TrendsFeedItem;
import cz.alrenex.androidskeleton.ui.fragment.feed.FeedFragment;
import cz.alrenex.androidskeleton.ui.fragment.feed.FeedSelectionFragment;
import cz.alrenex.androidskeleton.ui.holder.TrendsViewHolder;
import cz.alrenex.androidskeleton.ui.fragment.article.ArticlePagerFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.UUID;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search, trend detail, keyword detail and keyword tabs, for a user signed in through the app's e-mail login. */
@RunWith(RobolectricTestRunner.class)
public class SearchKeywordJobsTest {

    /**
     * Bearer token of the account that signIn last created; the server queries of the same test
     * use it, so it only holds a value after signIn.
     */
    private String token;

    @BeforeClass
    public static void server() throws Exception {
        Host.startServer();
    }

    /** The process ends after each test: the next App sets its image loader again. */
    @After
    public void endProcess() throws Exception {
        // Removes the handler that searchFromFeedShowsMatchingArticlesAndKeywords installs, so
        // errors from a later test are not added to the list of a test that has already ended.
        Thread.currentThread().setUncaughtExceptionHandler(null);
        Host.endProcess();
    }

    @Test
    public void searchFromFeedShowsMatchingArticlesAndKeywords() throws Exception {
        // Errors left uncaught on the test thread are collected here instead of being lost, and
        // the test fails at its end if there are any.
        List<Throwable> uncaught = new ArrayList<>();
        Thread.currentThread().setUncaughtExceptionHandler((thread, error) -> uncaught.add(error));
        // The screen first searches "zzzz", then "pr" on the same screen, so the result list has
        // to fill again after a search with no match; find waits for the presenter to stop loading
        // both times.
        Activity search = find(search(signIn(), "zzzz"), "pr"); // a match after no match
        RecyclerView list = search.findViewById(android.R.id.list);
        List<String> texts = Host.texts(list);
        String tram = "City council approves tram line to the airport", floods = "Satellite photos show the spring floods";
        // The results for "pr" must hold the keyword "prague" and the tram article title, so
        // keywords and articles come back in one list.
        assertTrue(texts.toString(), texts.contains("prague") && texts.contains(tram));
        // The list only creates views for rows near the visible area, so the last row is scrolled
        // in before its view is looked up by text.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Host.settle(500, () -> false);
        Host.viewWithText(list, floods).performClick(); // the second result
        Intent opened = Host.nextStarted(3000);
        // A missing intent is mapped to null, so the failure is reported as an unequal class name
        // rather than as a NullPointerException.
        assertEquals(ArticleDetailActivity.class.getName(), opened == null ? null : opened.getComponent().getClassName());
        Host.leave(search);
        ArticlePagerFragment<?> pager = (ArticlePagerFragment<?>) ((FragmentActivity) Host.launch(opened)).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The pager's current page must show the floods title, meaning the pager opens at the
        // clicked result and not at the first one.
        assertTrue(Host.settle(10000, () -> pager.adapter != null && pager.adapter.currentPrimaryItem != null
                && Host.texts(pager.adapter.currentPrimaryItem.getView()).contains(floods)));
        assertTrue(uncaught.toString(), uncaught.isEmpty());
    }

    @Test
    public void trendDetailShowsTrendArticlesAndOpensThem() throws Exception {
        // the digest tab's trends row, shown once the feed is built again with the stored trends
        FeedFragment digest = (FeedFragment) ((FeedSelectionFragment) ((FragmentActivity) signIn()).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container)).categoriesAdapter.fragmentsByPosition.get(0);
        // One-element array so the lambda below can store the position; it stays -1 while the feed
        // holds no TrendsFeedItem, because indexOf(null) then finds nothing.
        int[] at = {-1};
        assertTrue(Host.settle(10000, () -> (at[0] = digest.feedAdapter.items.indexOf(digest.feedAdapter.items.stream()
                .filter(TrendsFeedItem.class::isInstance).findFirst().orElse(null))) >= 0));
        digest.recyclerViewHelper.mRecyclerView.scrollToPosition(at[0]);
        Host.settle(500, () -> false);
        // findViewHolderForAdapterPosition returns null for a position without a bound view, hence
        // the scroll and the pause before it.
        TrendsViewHolder row = (TrendsViewHolder) digest.recyclerViewHelper.mRecyclerView.findViewHolderForAdapterPosition(at[0]);
        // Position of the "Championship" trend in the row's own horizontal list; the title list is
        // built in the adapter's order so the index matches the adapter position.
        int championship = row.adapter.trends.stream().map(Trend::getTitle).collect(Collectors.toList()).indexOf("Championship");
        row.mRecyclerview.scrollToPosition(championship);
        Host.settle(500, () -> false);
        row.mRecyclerview.findViewHolderForAdapterPosition(championship).itemView.performClick();
        Activity detail = Host.launch(Host.nextStarted(3000));
        RecyclerView list = detail.findViewById(android.R.id.list);
        Host.settle(5000, () -> list.getChildCount() > 0);
        List<String> texts = Host.texts(detail.getWindow().getDecorView());
        // Either article title is accepted as the trend's content; the next statement records
        // which one the first row shows, so the pager check matches the row actually clicked.
        assertTrue(texts.toString(), texts.contains("Championship") && (texts.contains("Championship final sold out in an hour")
                || texts.contains("National ice hockey team names its squad")));
        String title = Host.texts(list.getChildAt(0)).contains("Championship final sold out in an hour")
                ? "Championship final sold out in an hour" : "National ice hockey team names its squad";
        list.getChildAt(0).findViewById(R.id.layout_content).performClick();
        // the pager over the trend's articles, as the server gave them
        Intent opened = Host.nextStarted(3000);
        assertEquals(ArticleDetailActivity.class.getName(), opened.getComponent().getClassName());
        Activity activity = Host.launch(opened);
        ArticlePagerFragment<?> pager = (ArticlePagerFragment<?>) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(Host.settle(10000, () -> pager.adapter != null && pager.adapter.currentPrimaryItem != null
                && Host.texts(pager.adapter.currentPrimaryItem.getView()).contains(title)));
        // Moving to the last page can start a further load, and the test waits until the
        // presenter's loading flag is cleared before going back.
        pager.mViewPager.setCurrentItem(pager.adapter.getCount() - 1);
        assertTrue(Host.settle(10000, () -> !pager.getPresenter().loading));
        activity.onBackPressed();
        // Robolectric's shadow returns the intent the activity passed to setResult, which must
        // carry the "articles" extra when going back.
        assertTrue(shadowOf(activity).getResultIntent().hasExtra("articles"));
    }

    @Test
    public void keywordFromSearchShowsItsArticles() throws Exception {
        // The keyword detail is reached by searching "tram" and clicking the result with that
        // text; the detail shows the keyword with a leading "#" and the tram article.
        List<String> texts = Host.texts(keyword(signIn(), "tram").getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("#tram") && texts.contains("City council approves tram line to the airport"));
    }

    @Test
    public void pinnedKeywordBecomesGroupAndTabAtServer() throws Exception {
        Activity main = signIn();
        Activity edit = pinKeyword(keyword(main, "tram"));
        AutoCompleteTextView words = edit.findViewById(R.id.edit_add_keywords);
        // Typing "pra" shows suggestions; the first is selected and completed into the field,
        // which enables the add button.
        words.setText("pra");
        Host.settle(5000, () -> words.isPopupShowing());
        words.setListSelection(0);
        words.performCompletion();
        Host.settle(1000, () -> edit.findViewById(R.id.btn_add_keyword).isEnabled());
        edit.findViewById(R.id.btn_add_keyword).performClick();
        // A short pause so the added keyword is in the editor before saving.
        Host.settle(200, () -> false);
        edit.findViewById(R.id.btn_tab_save).performClick();
        Host.settle(5000, edit::isFinishing);
        // The stored group keeps its order: "tram" from the pinned keyword, then "prague" from the
        // completed suggestion.
        assertTrue(Host.http("GET", "/api/v1/users/me/keywords", null, token).contains("{\"title\":\"tram\",\"keywords\":[\"tram\",\"prague\"]"));
        // (?s) lets .* run over line breaks, so the KEYWORDS type only has to come somewhere
        // before the "tram" title in the answer.
        assertTrue(Host.http("GET", "/api/v1/users/me/categories", null, token).matches("(?s).*\"type\":\"KEYWORDS\".*\"title\":\"tram\".*"));
        // renamed from the edit tabs screen, the tab takes its new name from the server's answer
        shadowOf(main).clickMenuItem(R.id.menu_edit_tabs);
        // The edit tabs screen's list, started from the main menu item clicked above.
        RecyclerView tabs = Host.launch(Host.nextStarted(3000)).findViewById(android.R.id.list);
        Host.settle(5000, () -> Host.viewWithText(tabs, "tram") != null);
        tabs.findContainingItemView(Host.viewWithText(tabs, "tram")).findViewById(R.id.btn_edit).performClick();
        Activity rename = Host.launch(Host.nextStarted(3000));
        ((EditText) rename.findViewById(R.id.edit_name)).setText("Trams");
        rename.findViewById(R.id.btn_tab_save).performClick();
        Host.settle(5000, rename::isFinishing);
        // Exactly one local feed_categories row must carry the new name.
        assertEquals(1, Host.countRows("feed_categories", "name = 'Trams'"));
        View tabLayout = Host.openMain().findViewById(R.id.tab_layout);
        // The tab layout shows tab names in capitals, so "Trams" is looked for as "TRAMS".
        assertTrue(Host.texts(tabLayout).toString(), Host.texts(tabLayout).contains("TRAMS"));
    }

    @Test
    public void keywordTabWithoutNameGetsError() throws Exception {
        Activity edit = pinKeyword(keyword(signIn(), "tram"));
        ((EditText) edit.findViewById(R.id.edit_name)).setText("");
        // Saving with an empty name must stop on the screen with the name error and send nothing,
        // so the server has no "tram" group afterwards.
        edit.findViewById(R.id.btn_tab_save).performClick();
        Host.settle(500, () -> false);
        assertTrue(Host.texts(edit.getWindow().getDecorView()).contains(edit.getString(R.string.edit_tab_name_error)));
        assertTrue(!Host.http("GET", "/api/v1/users/me/keywords", null, token).contains("\"title\":\"tram\""));
    }

    /**
     * Opens search from the main menu and runs the query there; the search screen gets up to 5000
     * ms to start.
     */
    private Activity search(Activity main, String query) throws Exception {
        shadowOf(main).clickMenuItem(R.id.menu_search);
        return find(Host.launch(Host.nextStarted(5000)), query);
    }

    /** Searches on the search screen and waits for the answer. */
    private static Activity find(Activity search, String query) {
        EditText box = search.findViewById(R.id.edit_search);
        box.setText(query);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchFragment fragment = (SearchFragment) ((FragmentActivity) search).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        RecyclerView list = search.findViewById(android.R.id.list);
        // A hidden list also ends the wait, so a query without results returns once loading stops
        // rather than after the whole 5000 ms.
        Host.settle(5000, () -> !fragment.getPresenter().loading && (list.getChildCount() > 0 || !list.isShown()));
        return search;
    }

    private Activity keyword(Activity main, String keyword) throws Exception {
        // Clicks the search result whose text is the keyword, then waits until the keyword
        // detail's list has rows.
        Host.viewWithText(search(main, keyword).findViewById(android.R.id.list), keyword).performClick();
        Activity detail = Host.launch(Host.nextStarted(3000));
        RecyclerView list = detail.findViewById(android.R.id.list);
        Host.settle(5000, () -> list.getChildCount() > 0);
        return detail;
    }

    private Activity pinKeyword(Activity keywordDetail) throws Exception {
        shadowOf(keywordDetail).clickMenuItem(R.id.action_pin);
        Activity edit = Host.launch(Host.nextStarted(3000));
        // Short pause so the tab editor started by the pin action is shown before the caller uses
        // it.
        Host.settle(500, () -> false);
        return edit;
    }

    /** A registered user past onboarding signs in through the app's e-mail login; returns the main screen. */
    private Activity signIn() throws Exception {
        String mail = "u" + UUID.randomUUID().toString().substring(0, 8) + "@mail.example";
        // The country list is passed as a quoted JSON fragment, here one country code.
        token = Host.createAccount(mail, "Jana", "\"cz\"");
        return Host.loginByEmail(mail);
    }
}
