package cz.alrenex.androidskeleton.tracking;

import com.google.android.gms.analytics.HitBuilders;

import cz.alrenex.androidskeleton.App;

/**
 * Google Analytics event and screen hits, sent through App.analyticsTracker.
 */
public class GoogleAnalyticsHelper {

    public static void sendEvent(String category, String action) {
        App.analyticsTracker.send(new HitBuilders.EventBuilder(category, action).build());
    }

    public static void sendScreen(String screenName) {
        App.analyticsTracker.setScreenName(screenName);
        App.analyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * A screen with tabs: the tab title is sent as part of the screen name.
     */
    public static void sendScreen(String screenName, String tabName) {
        sendScreen(screenName + " - " + tabName);
    }

    public static void sendTiming(String name, long millis) {
        App.analyticsTracker.send(new HitBuilders.EventBuilder("Timing", name).setLabel(String.valueOf(millis)).build());
    }

    public static void sendYoutubeLinkError(String link) {
        App.analyticsTracker.send(new HitBuilders.EventBuilder("Youtube", "Link parse error").setLabel(link).build());
    }
}
