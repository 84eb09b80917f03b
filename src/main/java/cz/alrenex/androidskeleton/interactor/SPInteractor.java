/*
 * Wraps the app's SharedPreferences storage for the user id, country selection, notification
 * times, tips, lockscreen and background-download settings. Two files are used: the default
 * preferences file, which clearPreferences wipes, and a separate persistent_preferences file
 * holding first_o2_user and install_variant, which clearPreferences leaves alone. Some keys come
 * from string resources read once in the constructor, while others are literals written inline.
 * Notification times are saved shifted by the default time zone offset and shifted back by
 * getLocalNotificationTimes, so the two are used as a pair. Setters that enable notifications, the
 * lockscreen or sign-in also drop the matching tip from the tips_to_show set.
 */
package cz.alrenex.androidskeleton.interactor;

import app.util.common.LogUtils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.support.v7.preference.PreferenceManager;

import com.appsflyer.AppsFlyerLib;
import com.f2prateek.rx.preferences.RxSharedPreferences;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.response.AppConfiguration;
import cz.alrenex.androidskeleton.utils.DateUtils;
import cz.alrenex.androidskeleton.utils.Tip;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.joda.time.DateTimeZone;
import org.joda.time.Instant;

import rx.Observable;

public class SPInteractor {

    public final SharedPreferences preferences;
    public final SharedPreferences persistentPreferences;
    /**
     * Reactive view over preferences only, not persistentPreferences; observeCountries uses it to
     * emit the countries set each time that key changes.
     */
    public final RxSharedPreferences rxPreferences;
    /**
     * Preference keys and defaults are resolved from string resources once at construction, so the
     * actual key names live in resources rather than in this class.
     */
    public final String lockscreenKey;
    public final String countriesKey;
    public final String notificationTimesKey;
    public final String notificationSoundKey;
    public final String notificationSubscriptionKey;
    public final String backgroundDownloadConnectionTypeKey;
    public final String backgroundDownloadConnectionTypeDefault;
    public final String backgroundDownloadIntervalKey;
    /**
     * Both defaults are strings; the interval value is later parsed as an integer number of
     * seconds by the download schedulers.
     */
    public final String backgroundDownloadIntervalDefault;

    public SPInteractor(Application application) {
        this.persistentPreferences = application.getSharedPreferences("persistent_preferences", Context.MODE_PRIVATE);
        // Opens, by name, the file that android.preference.PreferenceManager treats as the
        // default, so values written by standard preference screens are read and written here too.
        this.preferences = application.getSharedPreferences(android.preference.PreferenceManager.getDefaultSharedPreferencesName(application), Context.MODE_PRIVATE);
        this.rxPreferences = RxSharedPreferences.create(preferences);
        lockscreenKey = application.getString(R.string.preference_lockscreen_key);
        countriesKey = application.getString(R.string.preference_countries_key);
        notificationTimesKey = application.getString(R.string.preference_notification_times_key);
        notificationSoundKey = application.getString(R.string.preference_notification_sound_key);
        notificationSubscriptionKey = application.getString(R.string.preference_notification_subscription_key);
        backgroundDownloadConnectionTypeKey = application.getString(R.string.preference_background_download_connection_type_key);
        backgroundDownloadConnectionTypeDefault = application.getString(R.string.preference_background_download_connection_type_default_value);
        backgroundDownloadIntervalKey = application.getString(R.string.preference_background_download_interval_key);
        backgroundDownloadIntervalDefault = application.getString(R.string.preference_background_download_interval_default_value);
    }

    @Deprecated
    public boolean isInfoTipShown() {
        // Defaults to true when the key was never written.
        return preferences.getBoolean("show_info_tip", true);
    }

    /**
     * A non-null id is also registered with AppsFlyer as the customer user id; a null id skips
     * that step, and putString with null removes the stored key. commit blocks until the write is
     * on disk, unlike the apply used by most setters here.
     */
    public void setUserId(String id) {
        LogUtils.discardConcat("putUserId: ", id);
        if (id != null) {
            AppsFlyerLib.getInstance().setCustomerUserId(id);
        }
        preferences.edit().putString("user_id", id).commit();
    }

    public String getUserId() {
        String id = preferences.getString("user_id", null);
        LogUtils.discardConcat("getUserId() returned: ", id);
        return id;
    }

    public void setFirstO2User(int value) {
        persistentPreferences.edit().putInt("first_o2_user", value).apply();
    }

    public void setLoginState(int state) {
        preferences.edit().putInt("login_state", state).apply();
    }

    public void setShareState(int state) {
        preferences.edit().putInt("share_state", state).apply();
    }

    public void setCountries(List<String> countries) {
        // Stored as a string set, so duplicates collapse and order is lost; getCountries returns
        // the entries in the set's iteration order.
        preferences.edit().putStringSet(countriesKey, new HashSet<>(countries)).commit();
    }

    public void setNotificationTimes(List<String> times) {
        List<String> convertedNotificationTimes = new ArrayList<>();

        // A value of exactly four characters gains a leading "0" before parsing with
        // DateUtils.timeFormatter. Each time then has the current default zone offset subtracted:
        // at UTC+1 (3,600,000 ms) a chosen 08:00 is stored as 07:00, and LocalTime wraps past
        // midnight, so 00:30 becomes 23:30.
        for (String loopedTime : times) {
            if (loopedTime != null && loopedTime.length() == 4) {
                loopedTime = LogUtils.concat("0", loopedTime);
            }
            // stored times are shifted by the default time zone offset
            convertedNotificationTimes.add(DateUtils.timeFormatter.parseLocalTime(loopedTime).minusMillis(DateTimeZone.getDefault().getOffset(new Instant())).toString(DateUtils.timeFormatter));
        }
        // Entries that convert to the same time keep only one copy in the set.
        preferences.edit().putStringSet(notificationTimesKey, new HashSet<>(convertedNotificationTimes)).commit();
    }

    public List<String> getNotificationTimes() {
        // Returns the stored, offset-shifted values in set order, or an empty list when nothing
        // was saved.
        Set<String> notificationTimesSet = preferences.getStringSet(notificationTimesKey, new HashSet<>());
        return new ArrayList<>(notificationTimesSet);
    }

    public List<String> getLocalNotificationTimes() {
        List<String> notificationTimes = getNotificationTimes();
        List<String> localNotificationTimes = new ArrayList<>();

        for (String time : notificationTimes) {
            // Adds back the offset in effect now, reversing setNotificationTimes: at UTC+1 a
            // stored 07:00 reads as 08:00. The offset is taken at call time, so a value saved
            // under one offset and read under another comes back moved by the difference.
            localNotificationTimes.add(DateUtils.timeFormatter.parseLocalTime(time).plusMillis(DateTimeZone.getDefault().getOffset(new Instant())).toString(DateUtils.timeFormatter));
        }

        return localNotificationTimes;
    }

    public List<String> getCountries() {
        Set<String> countriesSet = preferences.getStringSet(countriesKey, new HashSet<>());
        return new ArrayList<>(countriesSet);
    }

    public Observable<List<String>> observeCountries() {
        // The empty HashSet is emitted when the key is absent, and each emitted set is copied into
        // a new ArrayList.
        return this.rxPreferences.getStringSet(countriesKey, new HashSet<String>())
                .asObservable()
                .map(value -> new ArrayList<>(value));
    }

    public String getNotificationSound() {
        // Falls back to the system default notification sound URI, as a string.
        return preferences.getString(notificationSoundKey, Settings.System.DEFAULT_NOTIFICATION_URI.toString());
    }

    public void setNotificationSubscription(boolean isChecked) {
        // Enabling removes Tip.NOTIFICATIONS from the stored tips, as setLockscreen and
        // setSignedUser do for their own tips; disabling leaves the tips unchanged.
        if (isChecked) {
            removeTip(Tip.NOTIFICATIONS);
        }
        preferences.edit().putBoolean(notificationSubscriptionKey, isChecked).commit();
    }

    public void setLockscreen(boolean isChecked) {
        if (isChecked) {
            removeTip(Tip.LOCKSCREEN);
        }
        preferences.edit().putBoolean(lockscreenKey, isChecked).commit();
    }

    public boolean isLockscreen() {
        return preferences.getBoolean(lockscreenKey, false);
    }

    public long getUserInApp() {
        // Returns -1 when never written; hasUserInApp treats only values above 0 as present, so
        // both 0 and -1 mean absent.
        return preferences.getLong("user_in_app", -1L);
    }

    public void setSignedUser(boolean signedUser) {
        if (signedUser) {
            removeTip(Tip.SIGNUP);
        }
        preferences.edit().putBoolean("signed_user", signedUser).commit();
    }

    public boolean isFirstCountrySelection() {
        return preferences.getBoolean("first_country_selection", true);
    }

    public void setFirstCountrySelection(boolean first) {
        preferences.edit().putBoolean("first_country_selection", first).apply();
    }

    public boolean isOnboardingCeventRequested() {
        return preferences.getBoolean("onboarding_cevent_requested", false);
    }

    public void setOnboardingCeventRequested(boolean requested) {
        preferences.edit().putBoolean("onboarding_cevent_requested", requested).apply();
    }

    public boolean hasUserInApp() {
        return getUserInApp() > 0;
    }

    public void setVersionUpdatePerformed(int version) {
        // One flag per version, e.g. version 42 uses key version_update_performed_42; Locale.US
        // keeps the digits ASCII whatever the device locale.
        preferences.edit().putBoolean(String.format(Locale.US, "version_update_performed_%d", version), true).apply();
    }

    public boolean isVersionUpdatePerformed(int version) {
        return preferences.getBoolean(String.format(Locale.US, "version_update_performed_%d", version), false);
    }

    public String getInstallVariant() {
        return persistentPreferences.getString("install_variant", null);
    }

    public long getSeenRequestTimeout() {
        // Returns 2000 when the key was never set.
        return preferences.getLong("seen_request_timeout_key", 2000L);
    }

    public void saveAppConfiguration(AppConfiguration appConfiguration) {
        // The three values are written in one editor and applied together asynchronously.
        preferences.edit()
                .putInt("app_min_version", appConfiguration.getMinimalVersion())
                .putInt("app_current_version", appConfiguration.getCurrentVersion())
                .putString("app_release_notes", appConfiguration.getReleaseNotes())
                .apply();
    }

    public void clearPreferences() {
        // Clears only the default file; persistentPreferences keeps first_o2_user and
        // install_variant.
        preferences.edit().clear().commit();
    }

    public Set<Tip> getTipsToShow() {
        // The null default separates a key that was never written from a saved set: an absent key
        // yields Tip.defaultTips(), while any saved set, even an empty one, goes through
        // Tip.fromStrings.
        Set<String> tipSet = preferences.getStringSet("tips_to_show", null);

        if (tipSet == null) {
            return Tip.defaultTips();
        } else {
            return Tip.fromStrings(tipSet);
        }
    }

    public void removeTip(Tip tip) {
        // Read-modify-write of the whole set: the very first call stores the default tips minus
        // this one, and removing an absent tip still rewrites the set.
        Set<Tip> currentSet = getTipsToShow();

        currentSet.remove(tip);

        preferences.edit().putStringSet("tips_to_show", Tip.toStrings(currentSet)).apply();
    }

    public void addTip(Tip tip) {
        // Adding a tip that is already present leaves the set unchanged but still writes it back.
        Set<Tip> currentSet = getTipsToShow();

        currentSet.add(tip);

        preferences.edit().putStringSet("tips_to_show", Tip.toStrings(currentSet)).apply();
    }

    public void scheduleArticlesDownload() {
        // The interval is in seconds: "3600" schedules the download one hour from now. A
        // non-numeric interval value makes Integer.parseInt throw NumberFormatException.
        final long dueMillisFromNow = System.currentTimeMillis() + Integer.parseInt(getBackgroundDownloadInterval()) * 1000;
        preferences.edit().putLong("next_articles_download_time_pending", dueMillisFromNow).apply();
    }

    public boolean isArticlesDownloadDue() {
        // 0 is the default, meaning no download has been scheduled.
        final long nextArticlesDownloadTime = preferences.getLong("next_articles_download_time_pending", 0);
        // diff is negative while the scheduled time is still ahead: scheduled 4 minutes ahead
        // gives diff −240,000 ms ≥ −300,000, so it already counts as due, while 6 minutes ahead
        // does not.
        final long diff = System.currentTimeMillis() - nextArticlesDownloadTime;

        // due when never scheduled or at most five minutes ahead of the scheduled time
        return nextArticlesDownloadTime == 0 || diff >= -5 * 60 * 1000;
    }

    public void scheduleWidgetArticlesDownload() {
        // Same computation as scheduleArticlesDownload, but under a separate key that nothing in
        // this class reads.
        final long dueMillisFromNow = System.currentTimeMillis() + Integer.parseInt(getBackgroundDownloadInterval()) * 1000;
        preferences.edit().putLong("next_widget_articles_download_time_pending", dueMillisFromNow).apply();
    }

    public String getBackgroundDownloadConnectionType() {
        return preferences.getString(backgroundDownloadConnectionTypeKey, backgroundDownloadConnectionTypeDefault);
    }

    public String getBackgroundDownloadInterval() {
        return preferences.getString(backgroundDownloadIntervalKey, backgroundDownloadIntervalDefault);
    }

    public boolean isWidgetDismissed() {
        return preferences.getBoolean("widget_dismissed", false);
    }
}
