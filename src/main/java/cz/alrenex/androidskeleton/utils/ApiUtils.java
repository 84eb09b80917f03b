/*
 * Wraps the runtime permission check so that any exception it throws is reported as
 * PERMISSION_DENIED instead of propagating.
 */
package cz.alrenex.androidskeleton.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class ApiUtils {

    public static int checkPermission(Context context, String permission) {
        try {
            return ContextCompat.checkSelfPermission(context, permission);
        } catch (Exception ex) {
            return PackageManager.PERMISSION_DENIED;
        }
    }
}
