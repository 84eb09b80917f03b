package cz.alrenex.androidskeleton;

import android.app.Activity;
import android.content.Intent;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.ui.activity.LaunchActivity;
import cz.alrenex.androidskeleton.ui.activity.OnboardingActivity;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: the app in its host, Robolectric, against the server stand-in. The real App is created,
 * LaunchActivity is started and each activity the app starts in turn is launched; every screen reached is saved
 * as target/screens/N-Name.png and its texts printed. -Dstart.skipIntro=true taps Skip on the intro.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @BeforeClass
    public static void server() throws Exception {
        Host.startServer();
    }

    @Test
    public void start() throws Exception {
        Host.installSigned();
        Intent next = new Intent(RuntimeEnvironment.getApplication(), LaunchActivity.class);
        for (int n = 1; next != null && n <= 12; n++) {
            Activity activity = Host.launch(next);
            Host.settle(1500, () -> false);
            File png = new File("target/screens/" + n + "-" + activity.getClass().getSimpleName() + ".png");
            Host.savePng(activity, png);
            System.out.println("Screen " + n + ": " + activity.getClass().getName() + " -> " + png);
            System.out.println("  texts: " + Host.texts(activity.getWindow().getDecorView()));
            if (activity instanceof OnboardingActivity && Boolean.getBoolean("start.skipIntro")) {
                ((OnboardingActivity) activity).mPagerLayout.getViewPager().setCurrentItem(1);
                activity.findViewById(R.id.btn_skip).performClick();
            }
            next = Host.nextStarted(5000);
        }
    }
}
