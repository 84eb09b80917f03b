package cz.alrenex.androidskeleton.ui.activity.base;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.event.ShowSnackEvent;
import cz.alrenex.androidskeleton.interactor.SPInteractor;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Base of the app's activities: fragments reach the action bar and title through it.
 */
public class BaseActivity extends AppCompatActivity {

    @Inject
    public SPInteractor spInteractor;

    public Subscription snackSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((DaggerAppComponent) App.appInstance.appComponent).baseActivityMembersInjector.injectMembers(this);
    }

    /**
     * While in front, shows the messages posted as ShowSnackEvent on the bus.
     */
    @Override
    public void onResume() {
        super.onResume();
        snackSubscription = App.appInstance.rxBus.eventSubject.ofType(ShowSnackEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> Snackbar.make(findViewById(android.R.id.content), event.data(), Snackbar.LENGTH_LONG).show());
    }

    @Override
    public void onPause() {
        super.onPause();
        snackSubscription.unsubscribe();
    }

    /**
     * Crash report helper; gets the preferences injected.
     */
    public static class MyCrashManager {
        @Inject
        public SPInteractor spInteractor;
    }
}
