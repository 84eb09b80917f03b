// Stand-in for the YouTube Android Player API's YouTubeInitializationResult.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

/**
 * Only seven results; the YouTube Android Player API enum has more, such as DEVELOPER_KEY_INVALID
 * and SERVICE_INVALID.
 */
public enum YouTubeInitializationResult {
    SUCCESS, INTERNAL_ERROR, UNKNOWN_ERROR, SERVICE_MISSING, SERVICE_VERSION_UPDATE_REQUIRED,
    SERVICE_DISABLED, NETWORK_ERROR;

    private static final String YOUTUBE_PACKAGE = "com.google.android.youtube";

    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING || this == SERVICE_VERSION_UPDATE_REQUIRED || this == SERVICE_DISABLED;
    }

    /** For a recoverable error, a dialog whose button opens the store page or the app's settings. */
    public Dialog getErrorDialog(final Activity activity, final int requestCode) {
        if (!isUserRecoverableError()) {
            return null;
        }
        final Intent intent = this == SERVICE_DISABLED
                ? new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", YOUTUBE_PACKAGE, null))
                : new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + YOUTUBE_PACKAGE));
        String message = this == SERVICE_MISSING ? "This app needs the YouTube app, which is missing from this device."
                : this == SERVICE_DISABLED ? "This app needs the YouTube app, which is disabled on this device."
                : "This app needs a newer version of the YouTube app.";
        return new AlertDialog.Builder(activity)
                .setTitle("YouTube")
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.startActivityForResult(intent, requestCode))
                .create();
    }
}
