/*
 * Clears the data kept by LastModifiedManager for this context each time the broadcast is
 * received.
 */
package cz.alrenex.androidskeleton.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cz.alrenex.androidskeleton.domain.model.LastModifiedManager;

public class LocaleChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        new LastModifiedManager(context).clear();
    }
}
