package cz.alrenex.androidskeleton.domain.response;

import java.util.List;

/**
 * Contains current application release info.
 */
public class AppConfiguration {
    public static final String TAG = AppConfiguration.class.getName();

    /**
     * Current version of the app.
     */
    public int androidCurrentVersion;

    /**
     * Minimal required version of the app.
     */
    public int androidMinimalVersion;

    /**
     * Info about latest release.
     */
    public String androidReleaseNotes;

    /**
     * Ratio for ads.
     */
    public List<Integer> adsRatio;

    /**
     * The constructor leaves adsRatio null.
     */
    public AppConfiguration(int androidCurrentVersion, int androidMinimalVersion, String androidReleaseNotes) {
        this.androidCurrentVersion = androidCurrentVersion;
        this.androidMinimalVersion = androidMinimalVersion;
        this.androidReleaseNotes = androidReleaseNotes;
    }

    public List<Integer> getAdsRatio() {
        return adsRatio;
    }

    /**
     * Getter names drop the android prefix of the fields they return; getCurrentVersion returns
     * androidCurrentVersion.
     */
    public int getCurrentVersion() {
        return androidCurrentVersion;
    }

    public int getMinimalVersion() {
        return androidMinimalVersion;
    }

    public String getReleaseNotes() {
        return androidReleaseNotes;
    }

}
