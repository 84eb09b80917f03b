/*
 * Drives the lockscreen and weather flows end to end under Robolectric: each test signs a new user
 * up through the app and then acts on real activities, services and views. A stub server is
 * started once for the class; tests read its recorded ad counters and the local database through
 * Host helpers. lockscreenWithDigest is the shared setup: it downloads a digest, starts the power
 * button service, turns the screen off and launches the lockscreen from the alarm's show intent.
 * Input is simulated by ring, which drags across the unlock ring, and click, which searches a view
 * tree for a label.
 */
package cz.alrenex.androidskeleton.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.squareup.picasso.Picasso;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.Host;
import cz.alrenex.androidskeleton.service.ArticlesDownloadIntentService;
import cz.alrenex.androidskeleton.service.PowerButtonService;
import cz.alrenex.androidskeleton.ui.activity.LaunchActivity;
import cz.alrenex.androidskeleton.ui.activity.LockscreenActivity;
import cz.alrenex.androidskeleton.ui.activity.MainNavigationActivity;
import cz.alrenex.androidskeleton.ui.fragment.article.ArticleWebviewFragment;
import cz.alrenex.androidskeleton.ui.fragment.article.WeatherFragment;
import cz.alrenex.androidskeleton.ui.view.UnlockRing.UnlockIcon;

import cz.alrenex.server.StubServer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

/** Jobs F-1 (lockscreen news) and G-1 (weather), from the program's start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class LockscreenWeatherJobsTest {

    /**
     * Application of the current test's process; reassigned in freshProcess after the previous
     * process has ended, so it must not be kept across tests.
     */
    private Application app;

    @BeforeClass
    public static void server() throws Exception {
        // Runs once for the class, so every test shares one server and its state; that is why the
        // ad counters below are compared by difference, not by absolute value.
        Host.startServer();
    }

    /** A new process per test: the one-per-process Picasso goes with the last. */
    @Before
    public void freshProcess() throws Exception {
        Host.endProcess();
        // With LazyApplication on, the Application is only created at this first access, which
        // comes after the previous process was ended.
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void lockscreenShowsDigestWithAdsAndRingActions() throws Exception {
        // The user name gives this test its own account on the shared server.
        LockscreenActivity lock = lockscreenWithDigest("lock");
        assertTrue(Host.texts(lock.mViewPagerArticles).contains("Brno wins the derby after extra time"));
        assertFalse(lock.mTxtTime.getText().toString().isEmpty());

        // Dragging to Save should store the current article, a05, as one undeleted saved row; the
        // save is asynchronous, so the condition is polled for up to 5000 ms.
        ring(lock, UnlockIcon.Save);
        assertTrue(Host.settle(5000, () -> Host.countRows("saved_articles", "article_id = 'a05' AND deleted = 0") == 1));
        ring(lock, UnlockIcon.Read);
        // Three seconds of main-looper time let the Read action's fragment transaction run before
        // the container is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(lock.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ArticleWebviewFragment);
        // Reading the article also marks a05 as seen, separately from the save above.
        assertTrue(Host.settle(5000, () -> Host.countRows("seen_articles", "article_id = 'a05'") == 1));
        // Back pops the webview fragment so the pager is under the ring again for the swipe steps.
        lock.onBackPressed();

        // swiping records seen pages; page 3 is the ad, whose arrow animates as long as it is shown
        lock.mViewPagerArticles.setCurrentItem(1);
        assertTrue(Host.settle(5000, () -> Host.countRows("lockscreen_seen_articles", "id = 'a02'") == 1));
        // Ad counters are int pairs per ad id; the copy of ad2's pair taken now lets the check
        // below expect exactly one more of each, e.g. {3, 1} must become {4, 2}, and a missing
        // entry counts as {0, 0}.
        Map<String, int[]> adStats = ((StubServer) Host.field(StubServer.class, "current").get(null)).adStats;
        int[] before = adStats.getOrDefault("ad2", new int[2]).clone();
        // Pausing the choreographer stops frame callbacks, so the ad page's running arrow
        // animation cannot keep posting work while the looper is idled.
        ShadowChoreographer.setPaused(true);
        lock.mViewPagerArticles.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(Host.texts(lock.mViewPagerArticles).contains("Festival tickets"));
        // Read_ad is the ring action offered on the ad page; it opens the ad's article in the same
        // container.
        ring(lock, UnlockIcon.Read_ad);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(lock.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ArticleWebviewFragment);
        // the server hears that the ad was seen and clicked
        assertTrue(Host.settle(5000, () -> Arrays.equals(new int[] {before[0] + 1, before[1] + 1}, adStats.get("ad2"))));
        lock.onBackPressed();
        // Back, then page 0, take the ad off screen before frames resume, so unpausing does not
        // restart its animation.
        lock.mViewPagerArticles.setCurrentItem(0);
        ShadowChoreographer.setPaused(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        // The latest dialog shown is the lockscreen tip; click walks its decor view for the button
        // with the tip_lock_btn_no text and returns false when none is found, which fails the
        // assertion.
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.tip_lock_btn_no)));
        // The condition never holds, so this only waits out the full 3000 ms.
        Host.settle(3000, () -> false);
        assertTrue(Host.settle(5000, lock::isFinishing));
        assertFalse(App.appInstance.spInteractor.isLockscreen());
        // Declining turns the lockscreen off both in local preferences and at the server, which
        // the blocking fetch of user settings reads back.
        assertFalse(App.appInstance.apiInteractor.fetchUserSettings().toBlocking().first().isLockscreenOn());
    }

    @Test
    public void lockscreenSharesOnceTheDeviceIsUnlocked() throws Exception {
        LockscreenActivity lock = lockscreenWithDigest("share");
        // Restricted input mode makes the keyguard report the device as locked, so the share has
        // to wait for an unlock.
        shadowOf(app.getSystemService(KeyguardManager.class)).setinRestrictedInputMode(true);
        // Drains the started activities so that nextStarted below returns the chooser and not an
        // earlier intent.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens started so far (the location permission request)
        }
        // Share finishes the lockscreen at once, while the chooser is only started after the
        // user-present broadcast below.
        ring(lock, UnlockIcon.Share);
        assertTrue(lock.isFinishing());
        shadowOf(app.getSystemService(KeyguardManager.class)).setinRestrictedInputMode(false);
        // ACTION_USER_PRESENT is the system broadcast for an unlocked device; it is sent after
        // leaving restricted mode so the waiting share goes ahead.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        assertEquals(Intent.ACTION_CHOOSER, Host.nextStarted(3000).getAction());
    }

    /** The digest downloaded, the screen goes off, and the alarm that the power button service sets opens the lockscreen. */
    private LockscreenActivity lockscreenWithDigest(String user) throws Exception {
        // Signs up first, so both services below run for a signed-in user.
        signedInDevice(user);
        // The intent with which the app started PowerButtonService, so the service is built from
        // that same intent further down.
        Intent power = Host.nextStartedService(PowerButtonService.class);
        // Runs the download service directly, with flags 0 and start id 1, then waits up to 20 s
        // for any digest row.
        Robolectric.buildService(ArticlesDownloadIntentService.class).create().startCommand(0, 1); // the digest
        assertTrue(Host.settle(20000, () -> Host.countRows("digest", null) > 0));
        // The lockscreen setting is turned on before the power button service is created.
        App.appInstance.spInteractor.setLockscreen(true);

        Robolectric.buildService(PowerButtonService.class, power).create().startCommand(0, 1);
        // Screen-off is broadcast only after the service exists; the 500 ms wait lets it set its
        // alarm clock.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Host.settle(500, () -> false);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The alarm clock's show intent is a PendingIntent; its saved intent is the activity
        // launch, which Host.launch starts directly.
        LockscreenActivity lock = (LockscreenActivity) Host.launch(shadowOf(alarms.getNextAlarmClock().getShowIntent()).getSavedIntent());
        // Ready means the adapter has pages and the ring is laid out; ring() reads icon positions,
        // and a zero width means layout has not happened yet.
        assertTrue(Host.settle(10000, () -> lock.adapter != null && lock.adapter.getCount() > 0
                && lock.mUnlockRing.findIconView(UnlockIcon.Save).getWidth() > 0));
        return lock;
    }

    @Test
    public void weatherAsksLocationAndShowsForecastFromLockscreen() throws Exception {
        signedInDevice("weather");
        // Must come before the launch so the last known network location is there once the
        // permission is granted.
        inPrague();
        LockscreenActivity lock = (LockscreenActivity) Host.launch(new Intent(app, LockscreenActivity.class));
        // The lockscreen asks for coarse location as soon as it starts.
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(lock).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The shadow does not answer permission requests itself, so after granting, the result is
        // delivered by hand.
        lock.onRequestPermissionsResult(123, new String[] {Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[] {PackageManager.PERMISSION_GRANTED});
        // The header shows the temperature with a space before the unit, unlike the fragment's 14°
        // below.
        assertTrue(Host.settle(10000, () -> "14 °C".contentEquals(lock.mTxtWeather.getText())));

        // Tapping the weather area opens WeatherFragment in the container; the wait is for its
        // five forecast rows.
        lock.findViewById(R.id.layout_weather).performClick();
        assertTrue(Host.settle(10000, () -> {
            WeatherFragment weather = (WeatherFragment) lock.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            return weather != null && weather.forecastAdapter != null && weather.forecastAdapter.getItemCount() == 5;
        }));
        WeatherFragment weather = (WeatherFragment) lock.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(Host.texts(weather.getView()).containsAll(java.util.Arrays.asList("14°", "Prague", "Clear sky", "60%")));
        assertEquals(0xff3cc047, ((ColorDrawable) weather.mLayoutContent.getBackground()).getColor());
        // The forecast is also cached under weather_cache in the weather_info preferences; the
        // empty default makes the check fail when nothing was cached.
        assertTrue(app.getSharedPreferences("weather_info", Context.MODE_PRIVATE).getString("weather_cache", "").contains("Prague"));
        lock.onBackPressed();
        ring(lock, UnlockIcon.Camera);
        // Camera from the ring starts the secure still-image camera intent, which works without
        // unlocking, and finishes the lockscreen.
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE, Host.nextStarted(3000).getAction());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void weatherFromDrawerAsksLocationAndShowsForecast() throws Exception {
        signedInDevice("drawer");
        App.appInstance.spInteractor.setSignedUser(true);
        inPrague();
        MainNavigationActivity main = Host.openMain();
        // The drawer switches screens after a delay, hence the 300 ms idle before the permission
        // request is read.
        main.onNavigationItemSelected(main.mNavigationView.getMenu().findItem(R.id.nav_weather));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, asked.requestedPermissions[0]);
        // the system's permission dialog pauses the screen and resumes it after the answer
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Request code and permissions come from the recorded request, so the answer reaches the
        // code the activity chose.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        WeatherFragment weather = (WeatherFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(Host.settle(10000, () -> weather.forecastAdapter.getItemCount() == 5));
        assertTrue(Host.texts(weather.getView()).containsAll(java.util.Arrays.asList("14°", "Prague")));
    }

    @Test
    public void weatherWithLocationOffOffersTheSettings() throws Exception {
        signedInDevice("nolocation");
        App.appInstance.spInteractor.setSignedUser(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both providers are off while the permission is granted, so the only obstacle left is
        // location being disabled.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainNavigationActivity main = Host.openMain();
        main.onNavigationItemSelected(main.mNavigationView.getMenu().findItem(R.id.nav_weather));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        WeatherFragment weather = (WeatherFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The fragment shows its no-location view instead of a forecast, with a button leading to
        // the location settings.
        assertEquals(View.VISIBLE, weather.mNoLocationWhiteView.getVisibility());
        weather.btnEnableLocation.performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, Host.nextStarted(3000).getAction());
    }

    @Test
    public void weatherWithoutLocationPermissionSaysSo() throws Exception {
        signedInDevice("noweather");
        LockscreenActivity lock = (LockscreenActivity) Host.launch(new Intent(app, LockscreenActivity.class));
        // Denied without ever granting, so the activity takes its forbidden-location path.
        lock.onRequestPermissionsResult(123, new String[] {Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[] {PackageManager.PERMISSION_DENIED});
        Host.settle(1000, () -> false);
        assertTrue(Host.texts(lock.getWindow().getDecorView()).contains(app.getString(R.string.lockscreen_error_location_forbidden)));
        // With no location the temperature falls back to two dashes.
        assertEquals("--", lock.mTxtWeather.getText().toString());
        // The logo leads out of the lockscreen to LaunchActivity.
        lock.findViewById(R.id.img_logo).performClick();
        assertEquals(LaunchActivity.class.getName(), Host.nextStarted(3000).getComponent().getClassName());
    }

    /** Play services, and a user signed up and in through the app's own code. */
    private void signedInDevice(String name) throws Exception {
        // Play services are installed first so the packages exist for everything the sign-up runs.
        installPlayServices();
        Host.signUpThroughApp(name, null);
    }

    /** The host's part: the network provider knows where the device is. */
    private void inPrague() {
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location prague = new Location(LocationManager.NETWORK_PROVIDER);
        prague.setLatitude(50.08);
        prague.setLongitude(14.42);
        // The location is stamped with the current time.
        prague.setTime(System.currentTimeMillis());
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, prague);
    }

    /** The host's part: Play services installed, signed as Google signs them. */
    private void installPlayServices() throws Exception {
        // Reads a static array from the Play services library by reflection and takes its first
        // element; getBytes on it gives the bytes wrapped as a Signature, so the installed
        // packages carry a certificate from the library's own list.
        Field certs = Class.forName("com.google.android.gms.common.zzh").getDeclaredField("zzx");
        certs.setAccessible(true);
        Method bytes = Class.forName("com.google.android.gms.common.zze").getDeclaredMethod("getBytes");
        bytes.setAccessible(true);
        Signature google = new Signature((byte[]) bytes.invoke(((Object[]) certs.get(null))[0]));
        // Installs two packages, each with the same signature, the given version code and an
        // enabled ApplicationInfo.
        for (String name : new String[] {"com.google.android.gms", "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.versionCode = 12451000;
            info.signatures = new Signature[] {google};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.enabled = true;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        // bindService for this action returns false, so a bind to the advertising ID service is
        // refused instead of connecting.
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }


    /** Drags from the ring's centre onto the icon. */
    private static void ring(LockscreenActivity lock, UnlockIcon icon) {
        // Three events at 0, 10 and 20 ms: down on the ring origin, one move straight to the icon
        // centre, then up there; no intermediate moves are sent.
        Point from = lock.mUnlockRing.getRingOrigin();
        lock.mUnlockRing.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from.x, from.y, 0));
        Point to = lock.mUnlockRing.getIconCenter(icon);
        lock.mUnlockRing.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, to.x, to.y, 0));
        lock.mUnlockRing.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, to.x, to.y, 0));
    }

    /**
     * Depth-first search: the first TextView whose text equals the string is clicked and its
     * performClick result returned; a group stops at the first child subtree that clicks, and
     * anything else returns false.
     */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        // The loop condition also guards non-groups, so for a plain view the loop runs zero times.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
