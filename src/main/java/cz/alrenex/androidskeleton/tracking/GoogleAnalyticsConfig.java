/*
 * Per-installation settings: a numeric installation version and a tracking name string.
 */
package cz.alrenex.androidskeleton.tracking;

public interface GoogleAnalyticsConfig {
    int getInstallationVersion();

    String getTrackingName();
}
