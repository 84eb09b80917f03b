/*
 * Config for installation version 2 (INSTALLATION_PLAY_STORE) with its own tracking name; the
 * factory sets the static instance on first use.
 */
package cz.alrenex.androidskeleton.tracking;

public class GoogleAnalyticsPlayStoreConfig implements GoogleAnalyticsConfig {

    public static GoogleAnalyticsPlayStoreConfig instance;
    public static final int INSTALLATION_PLAY_STORE = 2;

    @Override
    public int getInstallationVersion() {
        return INSTALLATION_PLAY_STORE;
    }

    @Override
    public String getTrackingName() {
        return "playStore";
    }
}
