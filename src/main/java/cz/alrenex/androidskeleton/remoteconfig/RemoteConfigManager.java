package cz.alrenex.androidskeleton.remoteconfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Wraps the Firebase Remote Config instance and registers a default, so the lockscreen flag reads
 * true until a fetched value replaces it.
 */
public class RemoteConfigManager {

    public final FirebaseRemoteConfig remoteConfig;

    public RemoteConfigManager(FirebaseRemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;

        // configure fetch settings with a minimum fetch interval of one hour
        long minimumFetchInterval = TimeUnit.HOURS.toSeconds(1L);
        remoteConfig.setConfigSettings(new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .setFetchTimeoutInSeconds(5L)
                .setMinimumFetchIntervalInSeconds(minimumFetchInterval)
                .build());

        remoteConfig.fetchAndActivate();

        // default Remote Config params
        remoteConfig.setDefaults(new HashMap<String, Object>() {{
            // The default must go through prefixKey so that it lands on the same key
            // isLockscreenEnabled reads.
            put(prefixKey(REMOTE_CONFIG_LOCKSCREEN_ENABLED), true);
        }});
    }

    // if true lockscreen feature is enabled
    private static final String REMOTE_CONFIG_LOCKSCREEN_ENABLED = "lockscreen_enabled";

    public boolean isLockscreenEnabled() {
        return remoteConfig.getBoolean(prefixKey(REMOTE_CONFIG_LOCKSCREEN_ENABLED));
    }

    // prefixes the key with the release build type
    public final String prefixKey(String key) {
        // The prefix is always "release", so "lockscreen_enabled" becomes
        // "release_lockscreen_enabled".
        return String.format("%s_%s", "release", key);
    }
}
