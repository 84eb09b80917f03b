// Stand-in for Crashlytics: breadcrumbs and caught exceptions go to the log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    private static final String TAG = "Crashlytics";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, throwable);
    }
}
