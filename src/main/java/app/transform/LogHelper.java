package app.transform;

import okhttp3.internal.platform.Platform;

/**
 * Helper method for logging
 */
public final class LogHelper {

    /**
     * Logs a message at warning level (5) through the OkHttp platform logger
     * @param message Message to log
     */
    public static void logWarning(final String message) {
        // Passing null means no throwable is attached, so only the message is logged.
        Platform.get().log(5, message, null);
    }

}
