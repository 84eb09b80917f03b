package cz.alrenex.androidskeleton.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.Host;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.model.Trend;
import cz.alrenex.androidskeleton.mvp.presenter.TrendDetailPresenter;
import cz.alrenex.androidskeleton.ui.activity.ArticleDetailActivity;
import cz.alrenex.androidskeleton.ui.activity.LoginActivity;
import cz.alrenex.androidskeleton.ui.activity.base.BaseFragmentActivity;
import cz.alrenex.androidskeleton.ui.fragment.TrendDetailFragment;
import cz.alrenex.androidskeleton.ui.fragment.article.ArticlePagerFragment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Search, trend detail, keyword detail and keyword tabs, for a user signed in through the app's e-mail login. */
@RunWith(RobolectricTestRunner.class)
public class SearchKeywordJobsTest {

    private String token;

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
    public void searchFromFeedShowsMatchingArticlesAndKeywords() throws Exception {
        List<String> texts = Host.texts(search(signIn(), "tram").findViewById(android.R.id.list));
        assertTrue(texts.toString(), texts.contains("tram") && texts.contains("City council approves tram line to the airport"));
    }

    @Test
    public void trendDetailShowsTrendArticlesAndOpensThem() throws Exception {
        Activity main = signIn();
        List<Trend> trends = ((DaggerAppComponent) App.appInstance.appComponent).provideTrendDaoProvider.get().findAll().toBlocking().first();
        Trend trend = trends.get(0).getTitle().equals("Championship") ? trends.get(0) : trends.get(1);
        Activity detail = Host.launch(BaseFragmentActivity.createIntent(main, TrendDetailFragment.class.getName(),
                TrendDetailPresenter.createArguments(trend)));
        RecyclerView list = detail.findViewById(android.R.id.list);
        Host.settle(5000, () -> list.getChildCount() > 0);
        List<String> texts = Host.texts(detail.getWindow().getDecorView());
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
        pager.mViewPager.setCurrentItem(pager.adapter.getCount() - 1);
        assertTrue(Host.settle(10000, () -> !pager.getPresenter().loading));
        activity.onBackPressed();
        assertTrue(shadowOf(activity).getResultIntent().hasExtra("articles"));
    }

    @Test
    public void keywordFromSearchShowsItsArticles() throws Exception {
        List<String> texts = Host.texts(keyword(signIn(), "tram").getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("#tram") && texts.contains("City council approves tram line to the airport"));
    }

    @Test
    public void pinnedKeywordBecomesGroupAndTabAtServer() throws Exception {
        Activity edit = pinKeyword(keyword(signIn(), "tram"));
        AutoCompleteTextView words = edit.findViewById(R.id.edit_add_keywords);
        words.setText("pra");
        Host.settle(5000, () -> words.isPopupShowing());
        words.setListSelection(0);
        words.performCompletion();
        Host.settle(1000, () -> edit.findViewById(R.id.btn_add_keyword).isEnabled());
        edit.findViewById(R.id.btn_add_keyword).performClick();
        Host.settle(200, () -> false);
        edit.findViewById(R.id.btn_tab_save).performClick();
        Host.settle(5000, edit::isFinishing);
        assertTrue(http("GET", "/api/v1/users/me/keywords", null).contains("{\"title\":\"tram\",\"keywords\":[\"tram\",\"prague\"]"));
        assertTrue(http("GET", "/api/v1/users/me/categories", null).matches("(?s).*\"type\":\"KEYWORDS\".*\"title\":\"tram\".*"));
    }

    @Test
    public void keywordTabWithoutNameGetsError() throws Exception {
        Activity edit = pinKeyword(keyword(signIn(), "tram"));
        ((EditText) edit.findViewById(R.id.edit_name)).setText("");
        edit.findViewById(R.id.btn_tab_save).performClick();
        Host.settle(500, () -> false);
        assertTrue(Host.texts(edit.getWindow().getDecorView()).contains(edit.getString(R.string.edit_tab_name_error)));
        assertTrue(!http("GET", "/api/v1/users/me/keywords", null).contains("\"title\":\"tram\""));
    }

    private Activity search(Activity main, String query) throws Exception {
        shadowOf(main).clickMenuItem(R.id.menu_search);
        Activity search = Host.launch(Host.nextStarted(5000));
        EditText box = search.findViewById(R.id.edit_search);
        box.setText(query);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = search.findViewById(android.R.id.list);
        Host.settle(5000, () -> list.getChildCount() > 0);
        return search;
    }

    private Activity keyword(Activity main, String keyword) throws Exception {
        find(search(main, keyword).findViewById(android.R.id.list), keyword).performClick();
        Activity detail = Host.launch(Host.nextStarted(3000));
        RecyclerView list = detail.findViewById(android.R.id.list);
        Host.settle(5000, () -> list.getChildCount() > 0);
        return detail;
    }

    private Activity pinKeyword(Activity keywordDetail) throws Exception {
        shadowOf(keywordDetail).clickMenuItem(R.id.action_pin);
        Activity edit = Host.launch(Host.nextStarted(3000));
        Host.settle(500, () -> false);
        return edit;
    }

    /** The shown view with the text, or the nearest clickable view holding it (as a row or a label). */
    private static View find(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A registered user past onboarding signs in through the app's e-mail login; returns the main screen. */
    private Activity signIn() throws Exception {
        String mail = "u" + UUID.randomUUID().toString().substring(0, 8) + "@mail.example";
        http("POST", "/api/v2/sign-up", "{\"full_name\":\"Jana\",\"username\":\"" + mail + "\",\"password\":\"secret1\",\"password_repeat\":"
                + "\"secret1\",\"gender\":\"FEMALE\",\"birth_date\":\"1990-01-01\",\"favorites\":{\"countries\":[\"cz\"]}}");
        token = http("POST", "/api/v2/sign-in", "{\"username\":\"" + mail + "\",\"password\":\"secret1\"}")
                .replaceAll("(?s).*\"access_token\":\"([^\"]+)\".*", "$1");
        http("PUT", "/api/v1/users/me", "{\"registration_step\":\"ONBOARDING_FINISHED\"}");
        Host.installSigned();
        Activity login = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.btn_login).performClick();
        Host.settle(2000, () -> login.findViewById(R.id.edit_email) != null);
        ((EditText) login.findViewById(R.id.edit_email)).setText(mail);
        ((EditText) login.findViewById(R.id.edit_password)).setText("secret1");
        Host.settle(200, () -> false);
        login.findViewById(R.id.btn_login).performClick();
        Activity main = Host.launch(Host.nextStarted(10000));
        Host.settle(20000, SearchKeywordJobsTest::synced);
        Host.settle(1000, () -> false);
        return main;
    }

    /** The main screen's start-up sync has stored categories, sources, regions and trends. */
    private static boolean synced() {
        try (Cursor c = ((DaggerAppComponent) App.appInstance.appComponent).provideSourceDaoProvider.get().db.query("SELECT (SELECT count(*) FROM "
                + "categories) * (SELECT count(*) FROM sources) * (SELECT count(*) FROM regions) * (SELECT count(*) FROM trends)")) {
            return c.moveToFirst() && c.getInt(0) > 0;
        }
    }

    private String http(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("api.url") + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        assertTrue(method + " " + path + " -> " + c.getResponseCode(), c.getResponseCode() < 300);
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }
}
