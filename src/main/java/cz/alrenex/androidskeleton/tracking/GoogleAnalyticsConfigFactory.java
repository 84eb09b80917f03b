/*
 * Picks the GoogleAnalyticsConfig whose installation constant matches App.getO2Version(). On first
 * use it creates that implementation's shared static instance, and on later calls it returns the
 * same instance.
 */
package cz.alrenex.androidskeleton.tracking;

import cz.alrenex.androidskeleton.App;

public class GoogleAnalyticsConfigFactory {

    public static GoogleAnalyticsConfig getConfig() {
        switch (App.getO2Version()) {
            case GoogleAnalyticsO2OtaConfig.INSTALLATION_OTA:
                if (GoogleAnalyticsO2OtaConfig.instance == null) GoogleAnalyticsO2OtaConfig.instance = new GoogleAnalyticsO2OtaConfig();
                return GoogleAnalyticsO2OtaConfig.instance;
            case GoogleAnalyticsPlayStoreConfig.INSTALLATION_PLAY_STORE:
                if (GoogleAnalyticsPlayStoreConfig.instance == null) GoogleAnalyticsPlayStoreConfig.instance = new GoogleAnalyticsPlayStoreConfig();
                return GoogleAnalyticsPlayStoreConfig.instance;
            case GoogleAnalyticsO2CotaConfig.INSTALLATION_COTA:
                if (GoogleAnalyticsO2CotaConfig.instance == null) GoogleAnalyticsO2CotaConfig.instance = new GoogleAnalyticsO2CotaConfig();
                return GoogleAnalyticsO2CotaConfig.instance;
            default:
                // Any version other than 1, 2 or 3 throws, so the installation version must be set
                // before a config is requested.
                throw new IllegalArgumentException("Installation version not set");
        }

    }
}
