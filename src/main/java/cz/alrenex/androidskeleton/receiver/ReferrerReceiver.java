/*
 * Forwards each received broadcast in turn to the Branch, Google Analytics campaign tracking and
 * AppsFlyer receivers. Each one is a new instance given the same context and intent, and an
 * exception in one stops the ones after it.
 */
package cz.alrenex.androidskeleton.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.appsflyer.SingleInstallBroadcastReceiver;
import com.google.android.gms.analytics.CampaignTrackingReceiver;

import io.branch.referral.InstallListener;

public class ReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // branch.io
        new InstallListener().onReceive(context, intent);
        // google analytics
        new CampaignTrackingReceiver().onReceive(context, intent);
        // appsflyer
        new SingleInstallBroadcastReceiver().onReceive(context, intent);
    }
}
