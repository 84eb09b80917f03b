/*
 * Shows the preferences fragment in the base fragment activity. It reports the "Nastaveni" screen
 * to Google Analytics once per creation and the settings screen to Firebase on each resume.
 */
package cz.alrenex.androidskeleton.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.tracking.GoogleAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.activity.base.BaseFragmentActivity;
import cz.alrenex.androidskeleton.ui.fragment.preferences.PreferencesFragment;

public class PreferencesActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar is read after super.onCreate from the layout in place by then. If that
        // layout has no R.id.toolbar, findViewById returns null and the next call throws.
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setFitsSystemWindows(true);
        GoogleAnalyticsHelper.sendScreen("Nastaveni");
    }

    @Override
    public String getFragmentName() {
        return PreferencesFragment.class.getName();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen reports the settings screen to
        // Firebase again.
        App.appInstance.getFirebaseAnalyticsHelper().trackScreen(FirebaseAnalyticsHelper.ScreenName.SETTINGS, this);
    }


}
