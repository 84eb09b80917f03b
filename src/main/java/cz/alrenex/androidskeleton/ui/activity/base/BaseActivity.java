package cz.alrenex.androidskeleton.ui.activity.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.interactor.SPInteractor;

import javax.inject.Inject;

/**
 * Base of the app's activities: fragments reach the action bar and title through it.
 */
public class BaseActivity extends AppCompatActivity {

    @Inject
    public SPInteractor spInteractor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((DaggerAppComponent) App.appInstance.appComponent).baseActivityMembersInjector.injectMembers(this);
    }

    /**
     * Crash report helper; gets the preferences injected.
     */
    public static class MyCrashManager {
        @Inject
        public SPInteractor spInteractor;
    }
}
