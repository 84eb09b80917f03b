/*
 * Config for installation version 3 (INSTALLATION_COTA) with its own tracking name; the factory
 * keeps one shared instance in the static field.
 */
package cz.alrenex.androidskeleton.tracking;

public class GoogleAnalyticsO2CotaConfig implements GoogleAnalyticsConfig {

    public static GoogleAnalyticsO2CotaConfig instance;
    public static final int INSTALLATION_COTA = 3;

    @Override
    public int getInstallationVersion() {
        return INSTALLATION_COTA;
    }

    @Override
    public String getTrackingName() {
        return "o2Manual";
    }
}
