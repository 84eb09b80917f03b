/*
 * Runs the app's start-up, background-download, receiver, push and O2 user work under Robolectric
 * against a stub server started once for the class. The helpers run and push start services as the
 * system would, and started drains and names them. Results are read from alarms, notifications,
 * the app's database through a direct connection in query, and the server's state through
 * reflection in field. Several tests first call signIn, which registers a unique user, logs in,
 * stores the tab order and marks the user as being in the app.
 */
package cz.alrenex.androidskeleton.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.Host;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.event.DigestGeneratedEvent;
import cz.alrenex.androidskeleton.domain.event.LogoutEvent;
import cz.alrenex.androidskeleton.domain.request.RegisterRequest;
import cz.alrenex.androidskeleton.fcm.MessagingService;
import cz.alrenex.androidskeleton.interactor.ApiInteractorImpl;
import cz.alrenex.androidskeleton.mvp.presenter.MainPresenter;
import cz.alrenex.androidskeleton.service.ArticlesDownloadIntentService;
import cz.alrenex.androidskeleton.service.ArticlesDownloadTimerService;
import cz.alrenex.androidskeleton.service.FirebaseDeviceRequestService;
import cz.alrenex.androidskeleton.service.O2InitUserService;
import cz.alrenex.androidskeleton.ui.activity.ArticleDetailActivity;
import cz.alrenex.androidskeleton.ui.activity.LaunchActivity;
import cz.alrenex.androidskeleton.ui.activity.MainNavigationActivity;
import cz.alrenex.androidskeleton.utils.LoginOperator;
import cz.alrenex.server.StubServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** jobs.md A-1, I-1 to I-5, I-8 to I-10: start-up work, background download, receivers, push, O2 user. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundPushJobsTest {

    /**
     * The Robolectric application, used to start services, send broadcasts and open the database
     * file.
     */
    private final Application app = RuntimeEnvironment.getApplication();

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
    public void appStartStartsItsServicesAndFollowsTheCountries() {
        // Starting App alone is expected to have started these three services before the test body
        // runs.
        assertTrue(started().containsAll(Arrays.asList("PowerButtonService", "ArticlesDownloadTimerService",
                "FirebaseDeviceRequestService")));
        // The version update for 1763 is expected to be recorded as done at start.
        assertTrue(App.appInstance.spInteractor.isVersionUpdatePerformed(1763));
        App.appInstance.spInteractor.setCountries(Arrays.asList("sk"));
        // started() drains on each call, so this list holds only what the country change started.
        assertEquals(Arrays.asList("FirebaseDeviceRequestService"), started());
    }

    @Test
    public void timerArmsAlarmAndDownloadsDigestOpenerAndAds() throws Exception {
        signIn("digest");
        // The interval is in seconds: 3600 becomes the 3,600,000 ms repeat of the alarm checked
        // below.
        App.appInstance.spInteractor.preferences.edit().putString("background_download_interval", "3600").commit();
        run(ArticlesDownloadTimerService.class);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // This only waits for the alarm; the assertion on the next line fails if none was set.
        Host.settle(10000, () -> shadowOf(alarms).peekNextScheduledAlarm() != null);
        assertEquals(3600000L, shadowOf(alarms).peekNextScheduledAlarm().getIntervalMs());
        assertTrue(started().contains("ArticlesDownloadIntentService"));
        List<Object> events = new ArrayList<>();
        // The subscription is made before the download runs, so the digest event cannot be missed.
        App.appInstance.rxBus.eventSubject.ofType(DigestGeneratedEvent.class).subscribe(events::add);
        run(ArticlesDownloadIntentService.class);
        assertTrue(Host.settle(20000, () -> !events.isEmpty()));
        assertTrue(query("SELECT article_id FROM digest").size() > 1);
        // Exactly one stored article is expected to be marked as the opener.
        assertEquals(1, query("SELECT id FROM articles WHERE opener = 1").size());
        assertTrue(Host.settle(5000, () -> query("SELECT id FROM ads").contains("ad2")));
    }

    @Test
    public void receiversStartTheirWork() {
        signIn("receivers");
        // One entry is seeded so that its removal can be seen after the broadcasts.
        app.getSharedPreferences("last_modified_dates", 0).edit().putString("last_modified:u", "d").commit();
        App.appInstance.spInteractor.preferences.edit().putBoolean("notification_update_pending", true)
                .putString("background_download_connection_type", "both").commit();
        // Drains the services started so far, so the check below sees only those the broadcasts
        // start.
        started();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=t"));
        // The condition is never true, so this just waits the full 500 ms for the receivers' work.
        Host.settle(500, () -> false);
        assertTrue(started().containsAll(Arrays.asList("ArticlesDownloadTimerService", "PreferenceSynchronizationService",
                "ArticlesDownloadIntentService", "SavedArticlesSyncService")));
        // The seeded last-modified entry is expected to be cleared by one of the broadcasts.
        assertTrue(app.getSharedPreferences("last_modified_dates", 0).getAll().isEmpty());
        // The referrer message is expected in the log exactly twice.
        assertEquals(2, ShadowLog.getLogs().stream().filter(l -> l.msg.equals("referrer utm_source=t")).count());
        assertEquals("utm_source=t", app.getSharedPreferences("appsflyer-data", 0).getString("referrer", null));
    }

    @Test
    public void articlePushShowsNotificationThatOpensArticleAndSendsFeedback() throws Exception {
        String userId = signIn("push");
        // The title holds an HTML tag, which the notification is expected to show stripped, as
        // "Budget news".
        push(new Intent().putExtra("title", "Budget <b>news</b>").putExtra("text", "Read it")
                .putExtra("article", "a01").putExtra("id", "n7"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(Host.settle(15000, () -> !shadowOf(manager).getAllNotifications().isEmpty()));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("push_notification_channel_id", notification.getChannelId());
        assertEquals("Budget news", notification.extras.getString(Notification.EXTRA_TITLE));
        // A picture is expected to be attached for article a01.
        assertTrue(notification.extras.get(Notification.EXTRA_PICTURE) != null);
        notification.contentIntent.send();
        Intent opened = Host.nextStarted(5000);
        assertEquals(ArticleDetailActivity.class.getName(), opened.getComponent().getClassName());
        Host.launch(opened);
        // The server's users map, read by reflection, holds the account whose notifications list
        // records the feedback.
        Object account = ((Map<?, ?>) field(server(), "users")).get(userId);
        // Opening the notification's article is expected to report n7 back to the server.
        assertTrue(Host.settle(5000, () -> field(account, "notifications").toString().equals("[n7]")));

        // a second push for the article, stored since the first, carries its picture too
        push(new Intent().putExtra("title", "Again").putExtra("text", "Read it").putExtra("article", "a01").putExtra("id", "n8"));
        assertTrue(Host.settle(15000, () -> shadowOf(manager).getAllNotifications().stream().anyMatch(n ->
                "Again".equals(n.extras.getString(Notification.EXTRA_TITLE)) && n.extras.get(Notification.EXTRA_PICTURE) != null)));
        // A message with only gcm.notification.title is expected to give a notification that opens
        // LaunchActivity.
        push(new Intent().putExtra("gcm.notification.title", "Hello"));
        // This is read without settle, so the notification has to exist as soon as push returns,
        // or get throws.
        Notification hello = shadowOf(manager).getAllNotifications().stream()
                .filter(n -> "Hello".equals(n.extras.getString(Notification.EXTRA_TITLE))).findFirst().get();
        assertEquals(LaunchActivity.class.getName(), shadowOf(hello.contentIntent).getSavedIntent().getComponent().getClassName());
        // a main-screen push names no article
        push(new Intent().putExtra("title", "Top stories").putExtra("text", "Open the app").putExtra("type", "1").putExtra("id", "n9"));
        assertTrue(Host.settle(15000, () -> shadowOf(manager).getAllNotifications().stream().anyMatch(n ->
                "Top stories".equals(n.extras.getString(Notification.EXTRA_TITLE))
                && MainNavigationActivity.class.getName().equals(shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName()))));
    }

    @Test
    public void deviceRegistersOnNewTokenAndLogoutDeletesIt() throws Exception {
        String userId = signIn("device");
        started();
        // A new-token message starts only the device request service, as the next line checks.
        push(new Intent("com.google.firebase.messaging.NEW_TOKEN"));
        assertEquals(Arrays.asList("FirebaseDeviceRequestService"), started());
        run(FirebaseDeviceRequestService.class);
        String token = FirebaseInstanceId.getInstance().getToken();
        Map<String, JsonObject> devices = server().pushDevices;
        assertTrue(Host.settle(10000, () -> devices.containsKey(token)));
        // The registration carries the user id and the user's countries, here ["cz"] from sign-up.
        assertEquals(userId, devices.get(token).get("user_id").getAsString());
        assertEquals("[\"cz\"]", devices.get(token).get("countries").toString());
        // A MainPresenter is created before the logout event is posted, and the token is then
        // expected to be removed from the server.
        new MainPresenter().create(null);
        App.appInstance.rxBus.eventSubject.onNext(new LogoutEvent(null));
        assertTrue(Host.settle(10000, () -> !devices.containsKey(token)));
    }

    @Test
    public void o2InitSeedsTheAppClientUser() throws Exception {
        run(O2InitUserService.class);
        assertTrue(Host.settle(20000, () -> App.appInstance.spInteractor.getCountries().equals(Arrays.asList("cz"))));
        // A value of 1, the default, would mean the value was never written; 2 is expected.
        assertEquals(2, App.appInstance.spInteractor.persistentPreferences.getInt("first_o2_user", 1));
        // The users table is then expected to hold APP_CLIENT_2.
        assertEquals(Arrays.asList("APP_CLIENT_2"), query("SELECT username FROM users"));
        assertTrue(query("SELECT article_id FROM digest").size() > 1);
        // a second start after the first success does nothing
        App.appInstance.spInteractor.setCountries(Arrays.asList("sk"));
        run(O2InitUserService.class);
        // Expects the countries to stay "sk" for the whole 5 s, so settle returning false is the
        // pass.
        assertFalse(Host.settle(5000, () -> !App.appInstance.spInteractor.getCountries().equals(Arrays.asList("sk"))));
    }

    /** Signs up and in as the sign-up screen does, syncs the tabs and enters the app; returns the user id. */
    private String signIn(String name) {
        // System.nanoTime makes the address unique across tests that share the one server.
        String mail = name + System.nanoTime() + "@mail.example";
        ApiInteractorImpl api = (ApiInteractorImpl) App.appInstance.apiInteractor;
        // Registration, login and LoginOperator run in one chain, bounded by a 20 s timeout so
        // that a stuck server fails the test.
        api.apiDescription.register(new RegisterRequest(mail, "Jo Tester", "secret1", "secret1", null, "1990-01-01",
                "MALE", null, "cz", false)).flatMap(u -> api.login(mail, "secret1")).lift(new LoginOperator())
                .timeout(20, TimeUnit.SECONDS).toBlocking().first();
        DaggerAppComponent c = (DaggerAppComponent) App.appInstance.appComponent;
        // The user's categories are fetched and passed to updateOrder, which stores the tab order
        // locally.
        c.provideApiInteractorProvider.get().fetchUserCategories()
                .flatMap(c.provideUserCategoryDaoProvider.get()::updateOrder).toBlocking().first();
        // A current user_in_app time marks the user as having entered the app.
        App.appInstance.spInteractor.preferences.edit().putLong("user_in_app", System.currentTimeMillis()).commit();
        return App.appInstance.spInteractor.getUserId();
    }

    /** The system starting the service with its intent; an IntentService works on its own thread. */
    private void run(Class<? extends Service> type) {
        // startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(type, new Intent(app, type)).create().startCommand(0, 1);
    }

    /** The messaging stand-in delivering a message from the intent's extras. */
    private void push(Intent message) {
        // The intent is retargeted to MessagingService, so its action and extras reach the service
        // as the message.
        Robolectric.buildService(MessagingService.class, message.setClass(app, MessagingService.class)).create().startCommand(0, 1);
    }

    /** The simple names of the app's services started since the last call. */
    private List<String> started() {
        List<String> names = new ArrayList<>();
        // Each getNextStartedService call removes one intent, and intents without a component are
        // skipped. The greedy regex cuts everything up to the last dot, so a full class name
        // becomes, for example, "FirebaseDeviceRequestService".
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent() != null) names.add(i.getComponent().getClassName().replaceAll(".*\\.", ""));
        }
        return names;
    }

    private List<String> query(String sql) {
        List<String> rows = new ArrayList<>();
        // Opens a separate connection to tapito.db; both the connection and the cursor are closed
        // after reading, and each row's first column is taken as a string.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("tapito.db").getPath(), null, 0);
             Cursor cursor = db.rawQuery(sql, null)) {
            while (cursor.moveToNext()) rows.add(cursor.getString(0));
        }
        return rows;
    }

    private static StubServer server() {
        // The running server is kept in StubServer's static current field.
        return (StubServer) field(StubServer.class, "current");
    }
    /** A field of the server stand-in's state (a static one when owner is a class). */
    private static Object field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the class itself, not at its superclasses.
            Field f = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner instanceof Class ? null : owner);
        } catch (ReflectiveOperationException e) {
            // Any reflective failure becomes an AssertionError, which fails the test.
            throw new AssertionError(e);
        }
    }
}
