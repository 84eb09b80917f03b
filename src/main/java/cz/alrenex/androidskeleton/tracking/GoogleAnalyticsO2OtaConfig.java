/*
 * Config for installation version 1 (INSTALLATION_OTA); the factory fills the static instance
 * field on the first request.
 */
package cz.alrenex.androidskeleton.tracking;

public class GoogleAnalyticsO2OtaConfig implements GoogleAnalyticsConfig {

    public static GoogleAnalyticsO2OtaConfig instance;
    public static final int INSTALLATION_OTA = 1;

    @Override
    public int getInstallationVersion() {
        return INSTALLATION_OTA;
    }

    @Override
    public String getTrackingName() {
        return "o2";
    }
}
