package cz.alrenex.androidskeleton;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.squareup.picasso.Picasso;
import com.tapmedia.tapito.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cz.alrenex.androidskeleton.ui.activity.LaunchActivity;
import cz.alrenex.androidskeleton.ui.activity.MainNavigationActivity;
import cz.alrenex.androidskeleton.ui.activity.OnboardingActivity;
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
