/*
 * Drives the home-screen widget end to end under Robolectric. A signed-in user places a widget and
 * picks categories on the configuration screen; the tests then run the download and image-loader
 * services, page through and tap the drawn widget, resize it into a list and delete it. Each test
 * starts from a fresh process, with the widget singletons and service wake locks cleared, while
 * the server is started once for the class. The helpers must run in order: signedInWithSportTab
 * creates widgetId, saving the configuration starts the download service, and download runs that
 * started service. Waits go through Host.settle with a condition and a timeout, and most tests
 * assert its boolean result.
 */
package cz.alrenex.androidskeleton.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.Host;
import cz.alrenex.androidskeleton.domain.model.FeedCategory;
import cz.alrenex.androidskeleton.service.WidgetDownloadService;
import cz.alrenex.androidskeleton.service.WidgetImageLoaderService;
import cz.alrenex.androidskeleton.ui.activity.ArticleDetailActivity;
import cz.alrenex.androidskeleton.ui.activity.WidgetCategoriesActivity;
import cz.alrenex.androidskeleton.ui.activity.base.BaseFragmentActivity;
import cz.alrenex.androidskeleton.utils.ImageUtils;
import cz.alrenex.androidskeleton.utils.Tip;
import cz.alrenex.androidskeleton.widget.WidgetDataHolder;
import cz.alrenex.androidskeleton.widget.WidgetListProvider;
import cz.alrenex.androidskeleton.widget.WidgetProvider;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplication;

/** Jobs H-1 to H-3 (home-screen widget); the launcher's part is Robolectric's AppWidgetManager shadow. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class WidgetJobsTest {

    /**
     * Application of the current test's process, re-read in freshProcess after the previous
     * process is ended.
     */
    private Application app;
    private AppWidgetManager widgets;
    /**
     * Id of the placed widget, set by signedInWithSportTab and used by every later helper, intent
     * and query.
     */
    private int widgetId;

    @BeforeClass
    public static void server() throws Exception {
        Host.startServer();
    }

    @After
    public void endProcess() throws Exception {
        Host.endProcess();
    }

    /** A new process per test: nothing one-per-process is left from the last. */
    @Before
    public void freshProcess() throws Exception {
        // Ending the process before as well as after the test keeps leftovers from another test
        // class out of this one.
        Host.endProcess();
        // These statics outlive a process end, so they are nulled by hand; a stale holder or wake
        // lock would carry loading flags and lock state between tests.
        WidgetDataHolder.instance = null;
        WidgetDownloadService.wakeLock = null;
        WidgetImageLoaderService.wakeLock = null;
        app = RuntimeEnvironment.getApplication();
        widgets = AppWidgetManager.getInstance(app);
    }

    @Test
    public void configurationListsCategoriesNeedsOneAndStartsWidget() throws Exception {
        signedInWithSportTab();
        Activity config = Host.launch(configureIntent());
        assertTrue(Host.settle(5000, () -> Host.texts(config.getWindow().getDecorView()).containsAll(Arrays.asList("Digest", "Sport"))));

        config.findViewById(R.id.btn_save).performClick(); // none checked: the screen stays
        // The condition never holds, so this only gives any asynchronous reaction to the click
        // time to happen before the checks below.
        Host.settle(1000, () -> false);
        assertFalse(config.isFinishing());
        assertEquals(0, Host.countRows("widget_settings", null));

        checkAllAndSave(config);
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        assertEquals(widgetId, shadowOf(config).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        // A categories value containing a semicolon means at least two categories were stored
        // together for this widget, with the single-card type.
        assertEquals(1, Host.countRows("widget_settings", "widget_id = " + widgetId + " AND categories LIKE '%;%' AND widget_type = 'SINGLE'"));
        assertEquals("com.tapmedia.tapito.FORCE_DOWNLOAD", Host.nextStartedService(WidgetDownloadService.class).getAction());
        assertTrue(Host.settle(5000, () -> widgetView().findViewById(R.id.btn_right) != null));
        // Configuring a widget removes the widget tip; the last test checks that deleting the
        // widget brings it back.
        assertFalse(App.appInstance.spInteractor.getTipsToShow().contains(Tip.WIDGET));
    }

    @Test
    public void downloadStoresWidgetItemsRefreshesLayoutAndCachesImages() throws Exception {
        configuredWidget();
        download();
        // Waiting in download ends as soon as any row exists and the wake lock is free, so the
        // exact count checks that both categories were fully stored.
        assertEquals(13, Host.countRows("widget_item", null)); // 9 digest and 4 sport articles
        assertTrue(Host.settle(5000, () -> "Brno wins the derby after extra time".contentEquals(text(R.id.txt_widget_text))));

        run(WidgetImageLoaderService.class);
        // The loader is finished once its wake lock is released.
        assertTrue(Host.settle(10000, () -> !WidgetImageLoaderService.getWakeLock(app).isHeld()));
        int width = app.getResources().getDimensionPixelSize(R.dimen.widgethome_imgwidth);
        // Height is the width divided by about 4/3; a 300 px width gives (int)(300 / 1.333333333f)
        // = 225.
        String image = ImageUtils.buildSizedUrl("samples/a05.png", width, (int) (width / 1.333333333f));
        // Picasso's blocking get() may not run on the main thread, hence the executor; OFFLINE
        // makes it succeed only if the loader already cached this exact sized URL.
        assertNotNull(Executors.newSingleThreadExecutor().submit(() -> Picasso.with(app).load(image)
                .networkPolicy(NetworkPolicy.OFFLINE).get()).get()); // offline: from the cache only
    }

    @Test
    public void widgetPagesOpensArticleRefreshesListsBySizeAndTipReturnsOnDelete() throws Exception {
        configuredWidget();
        download();
        assertTrue(Host.settle(5000, () -> "Brno wins the derby after extra time".contentEquals(text(R.id.txt_widget_text))));
        widgetView().findViewById(R.id.btn_right).performClick();
        assertTrue(Host.settle(5000, () -> "City council approves tram line to the airport".contentEquals(text(R.id.txt_widget_text))));
        // One step left returns to the first article, Brno; the next click then wraps.
        widgetView().findViewById(R.id.btn_left).performClick();
        Host.settle(1000, () -> false);
        widgetView().findViewById(R.id.btn_left).performClick(); // from the first article round to the last
        assertTrue(Host.settle(5000, () -> "Satellite photos show the spring floods".contentEquals(text(R.id.txt_widget_text))));

        widgetView().findViewById(R.id.txt_widget_text).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), detail.getComponent().getClassName());
        // a20 is the id of the last article, the one now shown on the card.
        assertEquals("a20", detail.getBundleExtra(BaseFragmentActivity.EXTRA_ARGUMENTS).getString("article_id"));

        widgetView().findViewById(R.id.btn_refresh).performClick();
        // Refresh empties the stored items before anything new is downloaded.
        assertTrue(Host.settle(5000, () -> Host.countRows("widget_item", null) == 0));
        widgetView().findViewById(R.id.btn_right).performClick(); // nothing to page to: an empty card is drawn
        assertTrue(Host.settle(5000, () -> "".contentEquals(text(R.id.txt_widget_text))));
        // Refilling the items lets the list checks below see rows.
        download();

        // a taller widget shows the list; its rows come from the RemoteViewsService
        Bundle tall = new Bundle();
        tall.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 400);
        widgets.updateAppWidgetOptions(widgetId, tall);
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED).setClass(app, WidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId).putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, tall));
        assertTrue(Host.settle(5000, () -> Host.countRows("widget_settings", "widget_type = 'LIST'") == 1));
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.buildService(WidgetListProvider.class).create().get()
                .onGetViewFactory(new Intent(app, WidgetListProvider.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        // The factory loads asynchronously, so its count is polled rather than read once.
        assertTrue(Host.settle(5000, () -> rows.getCount() == 9));
        // Row 1 is the second article, the same one the right arrow showed on the card.
        View row = rows.getViewAt(1).apply(app, null);
        assertEquals("City council approves tram line to the airport", ((TextView) row.findViewById(R.id.txt_widget_text)).getText().toString());

        // the launcher removes the last widget
        Field placed = ShadowAppWidgetManager.class.getDeclaredField("widgetInfos");
        placed.setAccessible(true);
        ((Map<?, ?>) placed.get(shadowOf(widgets))).remove(widgetId);
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setClass(app, WidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        assertTrue(Host.settle(5000, () -> Host.countRows("widget_settings", null) == 0));
        // With no widget left, the widget tip is offered again.
        assertTrue(App.appInstance.spInteractor.getTipsToShow().contains(Tip.WIDGET));
    }

    /** A user signed up and in through the app's own code, Sport pinned as a tab; the widget placed. */
    private void signedInWithSportTab() {
        Host.signUpThroughApp("widget", new FeedCategory(FeedCategory.TYPE_CATEGORY, null, 1, null, "2", null, null, null));
        // Android makes a manifest receiver per broadcast; Robolectric keeps the one from before the sign-in
        Set<BroadcastReceiver> old = new HashSet<>();
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() instanceof WidgetProvider) {
                old.add(wrapper.getBroadcastReceiver());
            }
        }
        // Unregistering every WidgetProvider instance gathered above keeps later broadcasts from
        // reaching one created before the sign-in.
        old.forEach(app::unregisterReceiver);
        // Placed with the empty layout; the provider replaces it once it draws.
        widgetId = shadowOf(widgets).createWidget(WidgetProvider.class, R.layout.widgethome_empty);
    }

    private Intent configureIntent() {
        return new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(app, WidgetCategoriesActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
    }

    private void checkAllAndSave(Activity config) {
        RecyclerView list = config.findViewById(android.R.id.list);
        // Clicks only rows currently laid out, which is why configuredWidget first waits for both
        // rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).performClick();
        }
        config.findViewById(R.id.btn_save).performClick();
        assertTrue(Host.settle(5000, config::isFinishing));
    }

    private void configuredWidget() throws Exception {
        signedInWithSportTab();
        Activity config = Host.launch(configureIntent());
        // Two rows, Digest and Sport, must be present or checkAllAndSave would check fewer
        // categories.
        assertTrue(Host.settle(5000, () -> ((RecyclerView) config.findViewById(android.R.id.list)).getChildCount() == 2));
        checkAllAndSave(config);
        // the widget's first drawing is done before a download asks it to draw again
        assertTrue(Host.settle(5000, () -> widgetView() != null && widgetView().findViewById(R.id.btn_right) != null
                && !WidgetDataHolder.getInstance().loading));
    }

    private void download() {
        run(WidgetDownloadService.class);
        // Twenty seconds allows for the network fetch; the released wake lock marks the service as
        // done writing.
        assertTrue(Host.settle(20000, () -> Host.countRows("widget_item", null) > 0 && !WidgetDownloadService.getWakeLock(app).isHeld()));
    }

    /** Runs the service the app starts, as the system would. */
    private void run(Class<? extends android.app.Service> service) {
        // A one-element array lets the lambda hand the found intent out; a plain local could not
        // be assigned inside it.
        Intent[] intent = {null};
        // Polls until the app has started the service, so the system-style run below gets the
        // app's own intent and action.
        assertTrue(Host.settle(5000, () -> (intent[0] = Host.nextStartedService(service)) != null));
        // Start flags 0 and start id 1, as for a first start.
        Robolectric.buildService(service, intent[0]).create().startCommand(0, 1);
    }

    /**
     * Null until the provider has drawn the widget, which configuredWidget checks for.
     */
    private View widgetView() {
        return shadowOf(widgets).getViewFor(widgetId);
    }

    private CharSequence text(int id) {
        TextView view = widgetView().findViewById(id);
        // Returns an empty text when the view lacks this id, so settle conditions can compare
        // without a null check.
        return view == null ? "" : view.getText();
    }

}
