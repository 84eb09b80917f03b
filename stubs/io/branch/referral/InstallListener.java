// Stand-in for Branch's InstallListener: the install referrer is only logged.
package io.branch.referral;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class InstallListener extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("BranchSDK", "referrer " + intent.getStringExtra("referrer"));
    }
}
