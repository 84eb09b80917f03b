package cz.alrenex.androidskeleton.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import java.net.HttpURLConnection;

import retrofit2.HttpException;

import rx.Observable;
import rx.exceptions.Exceptions;

public class NetworkUtils {

    /**
     * Turns an HTTP 304 Not Modified into a single null item, so callers keep their cached data.
     * Any other throwable is rethrown by Exceptions.propagate.
     */
    public static <T> Observable<T> handleNotModified(Throwable throwable) {
        // check if it's an exception
        if (throwable instanceof Exception) {
            // check if its an HttpException
            if (throwable instanceof HttpException) {
                HttpException exception = (HttpException) throwable;
                if (exception.code() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    return Observable.just(null);
                }
            }
        }
        // does not return normally
        Exceptions.propagate(throwable);
        // Only ends the method for the compiler; if it were ever reached it would raise a
        // NullPointerException.
        throw null;
    }

    /**
     * ANY accepts both Wi-Fi and mobile.
     */
    public enum ConnectionType {
        WIFI,
        MOBILE,
        ANY;

        public boolean allowsWifi() {
            return this == ANY || this == WIFI;
        }

        public boolean allowsMobile() {
            return this == ANY || this == MOBILE;
        }
    }

    /**
     * Check for connection for defined type of connection
     *
     * @param type type of connection to check for
     */
    public static boolean isNetworkAvailable(Context context, ConnectionType type) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // On API 24+ only the active network's transports are checked. Any other transport, or no
        // active network, gives false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Network network = cm.getActiveNetwork();
            if (network != null) {
                NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(network);
                if (networkCapabilities == null) {
                    return false;
                }
                return (type.allowsWifi() && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) ||
                    (type.allowsMobile() && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR));
            }
            return false;
        }

        // On older versions the active network must be connected and of type Wi-Fi or mobile;
        // other types give false.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        return netInfo != null && netInfo.isConnected() &&
            ((type.allowsWifi() && netInfo.getType() == ConnectivityManager.TYPE_WIFI) ||
            (type.allowsMobile() && netInfo.getType() == ConnectivityManager.TYPE_MOBILE));
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkAvailable(context, ConnectionType.ANY);
    }

}
