package cz.alrenex.useragent;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * User-Agent header values naming this app, its version and the device, e.g.
 * "com.example.app/1.2 (Android 8.0.0; Pixel) okhttp/3.9.0".
 */
public class UserAgent {

    private static UserAgent instance;

    public final String prefix;

    private UserAgent(Context context) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "unknown";
        }
        prefix = context.getPackageName() + "/" + version + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    public static synchronized UserAgent getInstance(Context context) {
        if (instance == null) {
            instance = new UserAgent(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The app's User-Agent followed by suffix, with every character a header may not hold (outside
     * printable ASCII) dropped, so OkHttp accepts it.
     */
    public String getValidUserAgent(String suffix) {
        return (prefix + " " + suffix).replaceAll("[^\\x20-\\x7e]", "");
    }
}
