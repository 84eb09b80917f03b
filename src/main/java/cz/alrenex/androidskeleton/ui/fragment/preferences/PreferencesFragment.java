/*
 * Settings screen, built from a preferences XML resource, that reacts to each stored preference
 * change. Construction injects DAOs and interactors and loads the current user asynchronously.
 * onCreatePreferences then fills the countries list from the database and refreshes every summary.
 * While resumed, onSharedPreferenceChanged dispatches by key: country changes push favorites to
 * the server and reload trends, regions, sources and categories through the SettingsPresenter,
 * lockscreen and push toggles update currentUser and send it to the server, and download options
 * restart background services.
 */
package cz.alrenex.androidskeleton.ui.fragment.preferences;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v14.preference.MultiSelectListPreference;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceScreen;
import android.text.TextUtils;
import android.view.View;

import com.appsflyer.AppsFlyerLib;
import cz.alrenex.androidskeleton.tracking.GoogleAnalyticsHelper;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.db.dao.CategoryDao;
import cz.alrenex.androidskeleton.db.dao.CountryDao;
import cz.alrenex.androidskeleton.db.dao.RegionDao;
import cz.alrenex.androidskeleton.db.dao.SourceDao;
import cz.alrenex.androidskeleton.db.dao.TrendDao;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.model.Country;
import cz.alrenex.androidskeleton.domain.model.User;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.SettingsPresenter;
import cz.alrenex.androidskeleton.mvp.view.ISettingsView;
import cz.alrenex.androidskeleton.service.ArticlesDownloadTimerService;
import cz.alrenex.androidskeleton.service.PreferenceSynchronizationService;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.activity.MainNavigationActivity;
import cz.alrenex.androidskeleton.ui.fragment.base.BasePreferenceNucleusFragment;
import cz.alrenex.androidskeleton.ui.fragment.base.IBaseFragment;
import cz.alrenex.androidskeleton.ui.fragment.dialog.ConfirmDialogFragment;
import cz.alrenex.androidskeleton.ui.fragment.dialog.ProgressDialogFragment;
import cz.alrenex.androidskeleton.ui.fragment.dialog.ReplaceLockscreenDialogFragment;
import cz.alrenex.androidskeleton.utils.DateUtils;
import cz.alrenex.androidskeleton.utils.NetworkUtils;
import cz.alrenex.androidskeleton.utils.ServiceUtils;
import cz.alrenex.androidskeleton.utils.Tip;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import nucleus.factory.RequiresPresenter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Func1;
import rx.functions.FuncN;
import rx.schedulers.Schedulers;

@RequiresPresenter(SettingsPresenter.class)
public class PreferencesFragment extends BasePreferenceNucleusFragment<SettingsPresenter> implements
        IBaseFragment,
        SharedPreferences.OnSharedPreferenceChangeListener,
        PreferenceFragmentCompat.OnPreferenceStartScreenCallback,
        ISettingsView,
        ConfirmDialogFragment.ConfirmDialogListener {

    public static final String TAG = PreferencesFragment.class.getName();
    @Inject
    public UserDao userDao;
    @Inject
    public CountryDao countryDao;
    @Inject
    public RegionDao regionDao;
    @Inject
    public SourceDao sourceDao;
    @Inject
    public CategoryDao categoryDao;
    @Inject
    public SPInteractor spInteractor;
    @Inject
    public IApiInteractor apiInteractor;
    @Inject
    public TrendDao trendDao;

    /**
     * Null until the asynchronous load started in the constructor delivers, and preference changes
     * are ignored while it is null.
     */
    public User currentUser;

    /**
     * Last accepted country codes, used to restore the selection when the user clears every
     * country and to skip work when nothing differs.
     */
    public Set<String> selectedCountries;

    /**
     * Injection must come first because the user load below uses userDao; first() keeps only the
     * first emitted user, delivered on the main thread.
     */
    public PreferencesFragment() {
        super();
        ((DaggerAppComponent) App.appInstance.appComponent).preferencesFragmentMembersInjector.injectMembers(this);

        userDao.findUser()
                .subscribeOn(Schedulers.io())
                .first()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> currentUser = user, Throwable::printStackTrace);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onHomeSelected() {

    }

    /**
     * Opens a multi-select preference in the custom dialog and leaves every other kind to the base
     * class.
     */
    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        // A preference dialog is already shown
        if ((DialogFragment) getFragmentManager().findFragmentByTag("android.support.v7.preference.PreferenceFragment.DIALOG") != null) {
            return;
        }

        DialogFragment dialogFragment = null;

        if (preference instanceof MultiSelectListPreference) {
            String key = preference.getKey();
            dialogFragment = new MultiSelectListPreferenceDialogFragmentCompat();
            Bundle args = new Bundle(1);
            // The base dialog class reads the preference key from the "key" argument.
            args.putString("key", key);
            dialogFragment.setArguments(args);
        }

        if (dialogFragment != null) {
            // Setting the target lets the dialog find its preference through this fragment.
            dialogFragment.setTargetFragment(this, 0);
            dialogFragment.show(this.getFragmentManager(), "android.support.v7.preference.PreferenceFragment.DIALOG");
        }
        else {
            super.onDisplayPreferenceDialog(preference);
        }
    }

    /**
     * Shows the display entry whose index matches the stored value in the values array; e.g. a
     * value equal to the second item of the values array shows the second item of the entries
     * array. If nothing matches, the summary stays as it was.
     */
    private void updateConnectionTypeSummary() {
        final Preference connectionTypePreference = findPreference((CharSequence)
                getString(R.string.preference_background_download_connection_type_key));
        final String connectionTypeValue = spInteractor.getBackgroundDownloadConnectionType();
        final String[] valuesArray = getResources().getStringArray(R.array.preference_background_download_connection_type_values);
        final String[] entriesArray = getResources().getStringArray(R.array.preference_background_download_connection_type_entries);
        for (int i = 0; i < valuesArray.length; i++) {
            if (valuesArray[i].equals(connectionTypeValue)) {
                connectionTypePreference.setSummary(entriesArray[i]);
                break;
            }
        }
    }

    /**
     * Same index lookup as the connection type summary, using the interval arrays.
     */
    private void updateIntervalSummary() {
        final Preference intervalPreference = findPreference((CharSequence)
                getString(R.string.preference_background_download_interval_key));
        final String intervalValue = spInteractor.getBackgroundDownloadInterval();
        final String[] valuesArray = getResources().getStringArray(R.array.preference_background_download_interval_values);
        final String[] entriesArray = getResources().getStringArray(R.array.preference_background_download_interval_entries);
        for (int i = 0; i < valuesArray.length; i++) {
            if (valuesArray[i].equals(intervalValue)) {
                intervalPreference.setSummary(entriesArray[i]);
                break;
            }
        }
    }

    /**
     * Looks up names for the stored country codes off the main thread and joins them with ", ",
     * and an empty result shows the empty-state text.
     */
    public void updateCountriesSummary() {
        List<String> selectedCountryIds = spInteractor.getCountries();
        countryDao.getCountriesByCodes(selectedCountryIds)
                .flatMap((Func1<List<Country>, Observable<Country>>) Observable::from)
                .map(Country::getName)
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(countryNames -> {
                    Preference countriesPreference = findPreference((CharSequence)
                            getString(R.string.preference_countries_key));
                    if (countryNames.isEmpty()) {
                        countriesPreference.setSummary(R.string.preference_countries_summary_empty);
                    } else {
                        countriesPreference.setSummary(TextUtils.join(", ", countryNames));
                    }
                });
    }

    /**
     * Times are sorted by DateUtils before joining, and an empty list shows the empty-state text.
     */
    private void updateNotificationTimesSummary() {
        Preference timesPreference = findPreference((CharSequence)
                getString(R.string.preference_notification_times_key));
        List<String> times = spInteractor.getNotificationTimes();
        if (times.isEmpty()) {
            timesPreference.setSummary(R.string.preference_notification_times_summary_empty);
        } else {
            timesPreference.setSummary(TextUtils.join(", ", DateUtils.sortTimes(times)));
        }
    }

    /**
     * Values are set at once from storage, while entries and entry values arrive later from the
     * database.
     */
    private void setupCountriesPreference() {
        MultiSelectListPreference countriesPreference = (MultiSelectListPreference) findPreference(getString(R.string.preference_countries_key));
        List<String> selectedCountryIds = spInteractor.getCountries();
        selectedCountries = new HashSet<>(selectedCountryIds);
        countriesPreference.setValues(selectedCountries);
        // cache() makes both subscriptions below share one query, so codes and names come from the
        // same list in the same order and entryValues stay aligned index by index with entries.
        Observable<List<Country>> observable = countryDao.getCountries().subscribeOn(Schedulers.io()).first().cache();
        observable.flatMap((Func1<List<Country>, Observable<Country>>) Observable::from)
                .map(Country::getCode)
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(codes -> countriesPreference.setEntryValues((CharSequence[]) codes.toArray(new CharSequence[codes.size()])), Throwable::printStackTrace);

        observable.flatMap((Func1<List<Country>, Observable<Country>>) Observable::from)
                .map(Country::getName)
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(names -> countriesPreference.setEntries((CharSequence[]) names.toArray(new CharSequence[names.size()])), Throwable::printStackTrace);

        // Summaries are refreshed here because this method runs right after the preferences are
        // inflated.
        updateNotificationSoundSummary();
        updateCountriesSummary();
        updateNotificationTimesSummary();
        updateConnectionTypeSummary();
        updateIntervalSummary();
    }

    /**
     * An empty stored URI and one whose ringtone can no longer be resolved both show the
     * empty-state text; otherwise the ringtone title is shown.
     */
    private void updateNotificationSoundSummary() {
        android.support.v7.preference.Preference preference = findPreference(getString(R.string.preference_notification_sound_key));
        String uriString = spInteractor.getNotificationSound();
        if (TextUtils.isEmpty(uriString)) {
            preference.setSummary(R.string.preference_notification_sound_summary_empty);
        } else {
            Uri uri = Uri.parse(uriString);
            Ringtone ringtone = RingtoneManager.getRingtone(getContext(), uri);
            if (ringtone == null) { // If sound doesnt exists anymore on device
                preference.setSummary(R.string.preference_notification_sound_summary_empty);
            } else {
                preference.setSummary(ringtone.getTitle(getContext()));
            }
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences, rootKey);
        setupCountriesPreference();
    }

    /**
     * Intercepts the notification sound preference to open the system ringtone picker, and sends
     * other keys to the base class.
     */
    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        if (preference.getKey().equals(getString(R.string.preference_notification_sound_key))) {
            final Intent ringtoneIntent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
            ringtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
            ringtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
            ringtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
            ringtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, Settings.System.DEFAULT_NOTIFICATION_URI);
            // Null means nothing was ever stored, so the default notification sound is
            // preselected; an empty string means silent was picked, sent as a null existing URI.
            String existingValue = spInteractor.getNotificationSound();
            if (existingValue != null) {
                if (existingValue.length() == 0) {
                    ringtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri) null);
                } else {
                    ringtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(existingValue));
                }
            } else {
                ringtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Settings.System.DEFAULT_NOTIFICATION_URI);
            }

            // The result returns to onActivityResult with this same request code.
            startActivityForResult(ringtoneIntent, 11);
            return true;
        } else {
            return super.onPreferenceTreeClick(preference);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_ab_back_accent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the picker's request code with a data intent is handled here, and anything else
        // goes to the base class.
        if (requestCode == 11 && data != null) {
            Uri ringtone = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            SPInteractor interactor = spInteractor;
            // A null picked URI is stored as an empty string, which the summary and the picker
            // treat as no sound.
            String value = ringtone == null ? "" : ringtone.toString();
            // commit writes synchronously, so the summary refresh below reads the new value.
            interactor.preferences.edit().putString(interactor.notificationSoundKey, value).commit();
            updateNotificationSoundSummary();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The listener is registered only between onResume and onPause, so changes made while paused
     * are not handled here.
     */
    @Override
    public void onPause() {
        super.onPause();
        PreferenceManager.getDefaultSharedPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        PreferenceManager.getDefaultSharedPreferences(getActivity()).registerOnSharedPreferenceChangeListener(this);
        if (getActivity() != null) {
            getActivity().setTitle(R.string.settings_title);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (currentUser == null) {
            return;
        }

        // user settings are sent to the server only for lockscreen and push changes
        boolean shouldUpdateUser = true;
        if (key.equals(getString(R.string.preference_notification_times_key))) {
            /**
             * Sync preferences data in background
             */
            shouldUpdateUser = false;
            // Starts the synchronization service before refreshing the summary and tracking the
            // new times.
            ServiceUtils.startForegroundServiceCompat(getContext(), new Intent(getContext(), PreferenceSynchronizationService.class));
            updateNotificationTimesSummary();
            SettingsPresenter presenter = getPresenter();
            presenter.analyticsHelper.trackNotificationTimeChange(presenter.spInteractor.getNotificationTimes());
        } else if (key.equals(getString(R.string.preference_countries_key))) {
            shouldUpdateUser = false;
            final MultiSelectListPreference countriesPreference = (MultiSelectListPreference) findPreference(getString(R.string.preference_countries_key));
            // Clearing every country is refused: the previous set is written back to both the
            // preference and storage, with a short message.
            if (spInteractor.getCountries().isEmpty()) {
                Snackbar.make(getView(), R.string.preference_error_no_countries, Snackbar.LENGTH_SHORT).show();
                countriesPreference.setValues(selectedCountries);
                spInteractor.setCountries(new ArrayList<>(selectedCountries));
                return;
            }

            // Compares against the last accepted set, and an equal list means there is nothing to
            // sync.
            if (new ArrayList<>(selectedCountries).equals(spInteractor.getCountries())) {
                return;
            }

            showProgressDialog(true);
            SettingsPresenter presenter = getPresenter();
            List<String> list = presenter.spInteractor.getCountries();
            User.Favorites favorites = new User.Favorites();
            favorites.setCountries(list);
            // The favorites update posts, saves and reports the returned user to the presenter, in
            // that order, before zip sees it.
            Observable<User> userObservable = presenter.apiInteractor.updateFavorites(favorites)
                    .subscribeOn(Schedulers.computation())
                    .doOnNext((Action1<User>) SettingsPresenter::postCountriesChanged)
                    .doOnNext((Action1<User>) user -> {
                        presenter.saveUser(user);
                    })
                    .doOnNext((Action1<User>) SettingsPresenter::onUserChanged);
            // Each reload replaces its local table. Errors pass through
            // NetworkUtils.handleNotModified, while the user update has no such handler, so its
            // failure reaches onError.
            Observable trendsObservable = presenter.apiInteractor.fetchTrends(true, list)
                    .flatMap(presenter.trendDao::replaceAll)
                    .subscribeOn(Schedulers.computation())
                    .onErrorResumeNext(NetworkUtils::handleNotModified);
            Observable regionsObservable = presenter.apiInteractor.fetchRegionsInCountries(list, true)
                    .subscribeOn(Schedulers.computation())
                    .flatMap(presenter.regionDao::replaceAll)
                    .onErrorResumeNext(NetworkUtils::handleNotModified);
            Observable sourcesObservable = presenter.apiInteractor.fetchSources(list, true)
                    .subscribeOn(Schedulers.computation())
                    .flatMap(presenter.sourceDao::replaceAll)
                    .flatMap(sources -> {
                        return presenter.fetchUserData(sources);
                    })
                    .flatMap((Func1<List, Observable>) presenter.sourceDao::insertAll)
                    .onErrorResumeNext((Func1<Throwable, Observable>) NetworkUtils::handleNotModified);
            Observable categoriesObservable = presenter.apiInteractor.fetchArticleCategories(list, true)
                    .flatMap(presenter.categoryDao::replaceAll)
                    .onErrorResumeNext((Func1<Throwable, Observable>) NetworkUtils::handleNotModified);
            // zip waits for one item from each of the five streams and passes them on as the raw
            // array; if any stream completes without emitting, nothing is delivered.
            FuncN<Object> zipFunction = args -> args;
            Observable[] observables = {userObservable, trendsObservable, regionsObservable, sourcesObservable, categoriesObservable};
            Observable zipped = Observable.zip(observables, zipFunction)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(presenter.deliverFirst());
            // split routes the zipped result to showLanguageDialog and any error to
            // onFavoritesError, with delivery through the presenter's deliverFirst.
            Action2 onNext = (Action2<ISettingsView, Object>) SettingsPresenter::showLanguageDialog;
            Action2 onError = (Action2<ISettingsView, Throwable>) SettingsPresenter::onFavoritesError;
            zipped.subscribe(presenter.split(onNext, onError), (Action1<Throwable>) Throwable::printStackTrace);
            // The new selection becomes the accepted set right away, before the requests finish.
            selectedCountries = new HashSet<>(countriesPreference.getValues());
            updateCountriesSummary();
        } else if (key.equals(getString(R.string.preference_lockscreen_key))) {
            // Turning on asks through ReplaceLockscreenDialogFragment, and turning off adds the
            // lockscreen tip.
            boolean on = spInteractor.isLockscreen();
            if (on) {
                new ReplaceLockscreenDialogFragment().show(getChildFragmentManager(), ReplaceLockscreenDialogFragment.TAG);
            } else {
                spInteractor.addTip(Tip.LOCKSCREEN);
            }

            if (on) {
                GoogleAnalyticsHelper.sendEvent("General", "Lockscreen ON");
                App app = App.appInstance;
                // Tracking failures are caught so they cannot break the preference change.
                try {
                    AppsFlyerLib.getInstance().trackEvent(app, "Lockscreen_enabled", (Map) null);
                } catch (Exception e) {
                    e.getMessage();
                }
            } else {
                GoogleAnalyticsHelper.sendEvent("General", "Lockscreen OFF");
            }

            // shouldUpdateUser is still true here, so the new flag is sent to the server below.
            currentUser.setLockscreenOn(on);
            FirebaseAnalyticsHelper analyticsHelper = getPresenter().analyticsHelper;
            if (on) {
                analyticsHelper.logEvent("Lockscreen_activation", (Bundle) null);
            } else {
                analyticsHelper.logEvent("Lockscreen_deactivation", (Bundle) null);
            }
        } else if (key.equals(getString(R.string.preference_notification_subscription_key))) {
            SPInteractor interactor = spInteractor;
            // Defaults to false when the key is absent.
            boolean on = interactor.preferences.getBoolean(interactor.notificationSubscriptionKey, false);
            currentUser.setPushAllowed(on);
            if (on) {
                GoogleAnalyticsHelper.sendEvent("General", "Push messages ON");
            } else {
                GoogleAnalyticsHelper.sendEvent("General", "Push messages OFF");
            }
            if (!on) // show help tip
                spInteractor.addTip(Tip.NOTIFICATIONS);

            FirebaseAnalyticsHelper analyticsHelper = getPresenter().analyticsHelper;
            if (on) {
                analyticsHelper.logEvent("Notification_activation", (Bundle) null);
            } else {
                analyticsHelper.logEvent("Notification_deactivation", (Bundle) null);
            }
        } else if (key.equals(getString(R.string.preference_background_download_connection_type_key))) {
            shouldUpdateUser = false;
            updateConnectionTypeSummary();
            ServiceUtils.startForegroundServiceCompat(getContext(), new Intent(getContext(), ArticlesDownloadTimerService.class));
        } else if (key.equals(getString(R.string.preference_background_download_interval_key))) {
            shouldUpdateUser = false;
            updateIntervalSummary();
            // The interval change also reschedules the article download before the timer service
            // starts.
            spInteractor.scheduleArticlesDownload();
            ServiceUtils.startForegroundServiceCompat(getContext(), new Intent(getContext(), ArticlesDownloadTimerService.class));
        } else {
            shouldUpdateUser = false;
        }

        // Sends currentUser on the IO scheduler and stores the returned user locally; the emitted
        // result is otherwise unused.
        if (shouldUpdateUser) {
            apiInteractor.updateUserSettings(currentUser)
                    .subscribeOn(Schedulers.io())
                    .doOnNext((Action1<User>) userDao::insert)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(user -> {
                    }, Throwable::printStackTrace);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundColor(Color.WHITE);
    }

    /**
     * Opens a nested screen as a new instance rooted at its key. The instance is added over the
     * container and put on the back stack under that key, so back returns to the parent screen.
     */
    @Override
    public boolean onPreferenceStartScreen(PreferenceFragmentCompat preferenceFragmentCompat, PreferenceScreen preferenceScreen) {
        Bundle args = new Bundle();
        args.putString(PreferenceFragmentCompat.ARG_PREFERENCE_ROOT, preferenceScreen.getKey());
        final PreferencesFragment fragment = new PreferencesFragment();
        fragment.setArguments(args);

        final FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.enter_pop, R.anim.exit_pop);
        ft.add(R.id.fragment_container, fragment, preferenceScreen.getKey());
        ft.addToBackStack(preferenceScreen.getKey());
        ft.commit();
        return true;
    }

    @Override
    public void showMessageRes(int messageResId) {

    }

    public void showDefaultError() {
    }

    /**
     * Shows and dismisses the dialog by the same class-name tag, and dismissing when none is shown
     * does nothing.
     */
    public void showProgressDialog(boolean show) {
        if (show) {
            String message = getString(R.string.preference_countries_updating);
            ProgressDialogFragment.newInstance(message).show(getFragmentManager(), ProgressDialogFragment.class.getName());
        } else {
            String dialogTag = ProgressDialogFragment.class.getName();
            DialogFragment dialog = ((DialogFragment) getFragmentManager().findFragmentByTag(dialogTag));
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Clears the current task and starts the main screen as the new root.
     */
    public void openMainActivity() {
        Intent intent = new Intent(getContext(), MainNavigationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void showMessage(String message) {

    }
}
