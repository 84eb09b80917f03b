/*
 * Backs the settings screen, a PreferencesFragment. On create it fetches the user's settings,
 * stores the user's favourite countries in SPInteractor off the main thread, and hands the first
 * result to showUser for the countries summary. Each time a view attaches, the lockscreen switch
 * is checked from the stored preference and enabled or disabled by remote config. Static helpers
 * post a countries-changed event on the app bus and drive the progress and language-change
 * dialogs.
 */
package cz.alrenex.androidskeleton.mvp.presenter;

import android.os.Bundle;
import android.support.v7.preference.TwoStatePreference;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.db.dao.CategoryDao;
import cz.alrenex.androidskeleton.db.dao.RegionDao;
import cz.alrenex.androidskeleton.db.dao.SourceDao;
import cz.alrenex.androidskeleton.db.dao.TrendDao;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.event.UserCountriesChangedEvent;
import cz.alrenex.androidskeleton.domain.model.User;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.ISettingsView;
import cz.alrenex.androidskeleton.remoteconfig.RemoteConfigManager;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.fragment.dialog.ConfirmDialogFragment;
import cz.alrenex.androidskeleton.ui.fragment.preferences.PreferencesFragment;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingsPresenter extends BaseRxPresenter<ISettingsView> {

    @Inject
    public SPInteractor spInteractor;
    @Inject
    public IApiInteractor apiInteractor;
    @Inject
    public UserDao userDao;
    @Inject
    public RegionDao regionDao;
    @Inject
    public SourceDao sourceDao;
    @Inject
    public CategoryDao categoryDao;
    @Inject
    public TrendDao trendDao;
    @Inject
    public FirebaseAnalyticsHelper analyticsHelper;
    @Inject
    public RemoteConfigManager remoteConfigManager;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        ((DaggerAppComponent) App.appInstance.appComponent).settingsPresenterMembersInjector.injectMembers(this);

        // Countries are stored before the switch to the main thread, so they are saved whether or
        // not a view is attached. deliverFirst passes only the first emission onward as a
        // view-and-value pair, which split routes to showUser or logError.
        apiInteractor.fetchUserSettings()
                .subscribeOn(Schedulers.io())
                .doOnNext(user -> spInteractor.setCountries(user.getFavorites().getCountries()))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(deliverFirst())
                .subscribe(split(this::showUser, this::logError), Throwable::printStackTrace);
    }

    /**
     * The view is cast to PreferencesFragment, and the lockscreen preference must exist under its
     * key for these calls to succeed.
     */
    @Override
    public void onTakeView(ISettingsView view) {
        super.onTakeView(view);

        boolean lockscreen = spInteractor.isLockscreen();
        PreferencesFragment fragment = (PreferencesFragment) view;
        ((TwoStatePreference) fragment.findPreference(fragment.getString(R.string.preference_lockscreen_key))).setChecked(lockscreen);

        // The checked state and the enabled state come from separate sources: the stored setting
        // and remote config.
        boolean lockscreenEnabled = remoteConfigManager.isLockscreenEnabled();
        fragment.findPreference(fragment.getString(R.string.preference_lockscreen_key)).setEnabled(lockscreenEnabled);
    }

    /**
     * The user is assigned to the fragment before updateCountriesSummary runs.
     */
    public final void showUser(ISettingsView view, User user) {
        PreferencesFragment fragment = (PreferencesFragment) view;
        fragment.currentUser = user;
        fragment.updateCountriesSummary();
    }

    public final void logError(ISettingsView view, Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * Broadcasts the user's favourite countries to bus subscribers as a UserCountriesChangedEvent.
     */
    public static void postCountriesChanged(User user) {
        App.appInstance.rxBus.eventSubject.onNext(new UserCountriesChangedEvent(user.getFavorites().getCountries()));
    }

    /**
     * Delegates to UserDao.saveUserFavorites.
     */
    public void saveUser(User user) {
        userDao.saveUserFavorites(user);
    }

    /**
     * The argument is ignored; the result is the interactor's fetchMySources stream.
     */
    public Observable fetchUserData(Boolean aBoolean) {
        return apiInteractor.fetchMySources();
    }

    public static void onUserChanged(User user) {
    }

    public static Object combineUser(User user, Boolean updated, Boolean affected, Boolean third, Boolean fourth) {
        return null;
    }

    /**
     * Only hides the progress dialog.
     */
    public static void onFavoritesError(ISettingsView view, Throwable throwable) {
        ((PreferencesFragment) view).showProgressDialog(false);
    }

    /**
     * Hides the progress dialog, then shows a confirm dialog with the language-change texts. The
     * dialog is tagged with ConfirmDialogFragment's class name, and the fragment is passed as its
     * first argument.
     */
    public static void showLanguageDialog(ISettingsView view, Object notification) {
        PreferencesFragment fragment = (PreferencesFragment) view;
        fragment.showProgressDialog(false);
        String tag = ConfirmDialogFragment.class.getName();
        ConfirmDialogFragment
                .newInstance(fragment,
                        R.string.lang_change_title,
                        R.string.lang_change_message,
                        R.string.lang_change_edit,
                        R.string.lang_change_confirm)
                .show(fragment.getFragmentManager(), tag);
    }
}
