package cz.alrenex.androidskeleton;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import androidx.test.platform.app.InstrumentationRegistry;

import com.squareup.picasso.Picasso;
import com.tapmedia.tapito.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.model.FeedCategory;
import cz.alrenex.androidskeleton.domain.request.RegisterRequest;
import cz.alrenex.androidskeleton.interactor.ApiInteractorImpl;
import cz.alrenex.androidskeleton.ui.activity.LaunchActivity;
import cz.alrenex.androidskeleton.ui.activity.LoginActivity;
import cz.alrenex.androidskeleton.ui.activity.MainNavigationActivity;
import cz.alrenex.androidskeleton.ui.activity.OnboardingActivity;
import cz.alrenex.androidskeleton.utils.LoginOperator;
import cz.alrenex.server.StubServer;

/** The host's part, as Android does it: the server stand-in, launching started activities, drawing screens. */
public final class Host {

    private Host() {
    }

    /**
     * Starts the server stand-in with its sample data on a free port, once for the test run: it points the
     * app's base URLs at itself, and classes that read them once (ImageUtils, PushServer) keep that address.
     */
    public static void startServer() throws IOException {
        if (System.getProperty("api.url") == null) {
            StubServer.start(0, new File(StubServer.SAMPLE));
        }
    }

    /**
     * Ends the app's process as the system would: App.onCreate sets Picasso's singleton once per process,
     * and each test creates the App again. Call it after each test.
     */
    public static void endProcess() throws ReflectiveOperationException {
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    /** The app as a device holds it: its package carries a signing certificate. */
    public static void installSigned() {
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.signatures = new Signature[] {new Signature("3082")};
    }

    /** Runs the main looper, with the app's background work, until the condition holds or the time is up. */
    public static boolean settle(long millis, BooleanSupplier done) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Launches the activity that the intent names, as the system would. */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** Android's pause and stop of a screen that another covers, then, when it is finishing (Back), its destroy. */
    public static void leave(Activity activity) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        if (activity.isFinishing()) {
            instrumentation.callActivityOnDestroy(activity);
        }
    }

    /** The program's start for a signed-in user: the launcher activity, then what it starts (the intro skipped), up to the main screen. */
    public static MainNavigationActivity openMain() throws ClassNotFoundException {
        installSigned();
        Activity activity = launch(new Intent(RuntimeEnvironment.getApplication(), LaunchActivity.class));
        while (!(activity instanceof MainNavigationActivity)) {
            if (activity instanceof OnboardingActivity) {
                ((OnboardingActivity) activity).mPagerLayout.getViewPager().setCurrentItem(1);
                activity.findViewById(R.id.btn_skip).performClick();
            }
            activity = launch(nextStarted(10000));
        }
        return (MainNavigationActivity) activity;
    }

    /** The next activity the app started, waiting up to the given time for its background work. */
    public static Intent nextStarted(long millis) {
        Intent[] next = new Intent[1];
        settle(millis, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Calls the server stand-in over HTTP, with the bearer token when one is given; asserts success and returns the response body. */
    public static String http(String method, String path, String body, String token) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("api.url") + path).openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("Content-Type", "application/json");
            if (token != null) {
                connection.setRequestProperty("Authorization", "Bearer " + token);
            }
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                assertTrue(method + " " + path + " -> " + connection.getResponseCode() + " " + text, connection.getResponseCode() < 300);
                return text;
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * A registered user past onboarding, known to the server: signed up and in over HTTP with the password secret1
     * and the favourite countries (the items of a JSON list, as "\"cz\",\"sk\""); returns the access token.
     */
    public static String createAccount(String mail, String fullName, String countries) {
        http("POST", "/api/v2/sign-up", "{\"full_name\":\"" + fullName + "\",\"username\":\"" + mail + "\",\"password\":\"secret1\",\"password_repeat\":"
                + "\"secret1\",\"gender\":\"FEMALE\",\"birth_date\":\"1990-01-01\",\"favorites\":{\"countries\":[" + countries + "]}}", null);
        String token = http("POST", "/api/v2/sign-in", "{\"username\":\"" + mail + "\",\"password\":\"secret1\"}", null)
                .replaceAll("(?s).*\"access_token\":\"([^\"]+)\".*", "$1");
        http("PUT", "/api/v1/users/me", "{\"registration_step\":\"ONBOARDING_FINISHED\"}", token);
        return token;
    }

    /** The user signs in through the app's e-mail login with the password secret1; returns the main screen once its start-up sync ran. */
    public static Activity loginByEmail(String mail) throws ClassNotFoundException {
        installSigned();
        Activity login = launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.btn_login).performClick();
        settle(2000, () -> login.findViewById(R.id.edit_email) != null);
        ((EditText) login.findViewById(R.id.edit_email)).setText(mail);
        ((EditText) login.findViewById(R.id.edit_password)).setText("secret1");
        settle(200, () -> false);
        login.findViewById(R.id.btn_login).performClick();
        Activity main = launch(nextStarted(10000));
        settle(20000, Host::synced);
        settle(1000, () -> false);
        return main;
    }

    /** The main screen's start-up sync has stored categories, sources, regions and trends. */
    private static boolean synced() {
        try (Cursor cursor = ((DaggerAppComponent) App.appInstance.appComponent).provideSourceDaoProvider.get().db.query("SELECT (SELECT count(*) FROM "
                + "categories) * (SELECT count(*) FROM sources) * (SELECT count(*) FROM regions) * (SELECT count(*) FROM trends)")) {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        }
    }

    /**
     * A user signed up and in through the app's own code (name plus a time stamp as the e-mail, password secret12), the tab
     * pinned when one is given; the feed tabs then stored as MainPresenter.syncData stores them.
     */
    public static void signUpThroughApp(String name, FeedCategory tab) {
        String email = name + System.nanoTime() + "@mail.example";
        ApiInteractorImpl api = (ApiInteractorImpl) App.appInstance.apiInteractor;
        api.apiDescription.register(new RegisterRequest(email, "Jana Test", "secret12", "secret12", null,
                "1990-01-01", "FEMALE", null, "cz", false)).toBlocking().first();
        api.login(email, "secret12").lift(new LoginOperator()).toBlocking().first();
        if (tab != null) {
            api.createUserCategory(tab).toBlocking().first();
        }
        // feed tabs as MainPresenter.syncData stores them
        api.fetchUserCategories().flatMap(((DaggerAppComponent) App.appInstance.appComponent)
                .provideUserCategoryDaoProvider.get()::updateOrder).toBlocking().first();
    }

    /** The next service of the class that the app started (the others started before it are passed over), or null. */
    public static Intent nextStartedService(Class<?> service) {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (intent.getComponent() != null && service.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** The number of the table's rows (those the where clause picks, when given) in the app's database, -1 when it cannot be read. */
    public static int countRows(String table, String where) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().openOrCreateDatabase("tapito.db", Context.MODE_PRIVATE, null)
                .rawQuery("SELECT * FROM " + table + (where == null ? "" : " WHERE " + where), null)) {
            return cursor.getCount();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** The declared field of the type, made accessible. */
    public static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** The shown view with the text, or the nearest clickable view holding it (as a row or a label); null when none. */
    public static View viewWithText(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of the visible text views, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Draws the activity's window into a PNG file. */
    public static void savePng(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
