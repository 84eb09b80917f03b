/*
 * Reacts to connectivity changes by starting background work once a network is up. The constructor
 * fills spInteractor and apiInteractor from the app's Dagger component, so App.appInstance must be
 * set before any instance is made. registerNetworkStatus registers a new instance at runtime for
 * the connectivity action. onReceive then starts a pending preference sync, an article download
 * that is due when the connection type matches the user's setting, and a saved-articles sync.
 */
package cz.alrenex.androidskeleton.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.service.ArticlesDownloadIntentService;
import cz.alrenex.androidskeleton.service.PreferenceSynchronizationService;
import cz.alrenex.androidskeleton.service.SavedArticlesSyncService;
import cz.alrenex.androidskeleton.utils.NetworkUtils;
import cz.alrenex.androidskeleton.utils.ServiceUtils;

import javax.inject.Inject;

/**
 * NetworkStatusReceiver is for handling network status changes.
 */
public class NetworkStatusReceiver extends BroadcastReceiver {

    @Inject
    public SPInteractor spInteractor;
    @Inject
    public IApiInteractor apiInteractor;

    public NetworkStatusReceiver() {
        DaggerAppComponent.class.cast(App.appInstance.appComponent)
                .networkStatusReceiverMembersInjector.injectMembers(this);
    }

    /**
     * Register this receiver.
     */
    public static void registerNetworkStatus(Context context) {
        IntentFilter filter = new IntentFilter();
        // The action string is the platform's connectivity-change action, received here through a
        // runtime registration.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(new NetworkStatusReceiver(), filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without any network nothing below runs, not even the saved-articles sync.
        if (!NetworkUtils.isNetworkAvailable(context)) return;

        // A pending preference update is pushed through PreferenceSynchronizationService once a
        // connection exists.
        if (spInteractor.preferences.getBoolean("notification_update_pending", false)) {
            Intent service = new Intent(context, PreferenceSynchronizationService.class);
            ServiceUtils.startForegroundServiceCompat(context, service);
        }

        if (spInteractor.isArticlesDownloadDue()) {
            final String backgroundDownloadConnectionType = spInteractor.getBackgroundDownloadConnectionType();
            final String connectionTypeWiFi = context.getString(R.string.preference_background_download_connection_type_wifi);
            final String connectionTypeBoth = context.getString(R.string.preference_background_download_connection_type_both);
            // The download needs a user in the app and a matching connection: the wifi setting
            // starts it only on Wi-Fi, and the both setting starts it on any connection. For
            // example, the wifi setting while on mobile data starts nothing, and any other setting
            // value skips the download.
            if (spInteractor.hasUserInApp()
                    && ((backgroundDownloadConnectionType.equals(connectionTypeWiFi) && NetworkUtils.isNetworkAvailable(context, NetworkUtils.ConnectionType.WIFI)
                    || (backgroundDownloadConnectionType.equals(connectionTypeBoth) && NetworkUtils.isNetworkAvailable(context))))) {
                Intent service = new Intent(context, ArticlesDownloadIntentService.class);
                ArticlesDownloadIntentService.start(context, service);
            }
        }
        // This runs on every callback that passes the network check, whatever happened above.
        SavedArticlesSyncService.startSync();
    }
}
