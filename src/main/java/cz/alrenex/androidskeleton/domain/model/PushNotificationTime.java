/*
 * Holds a single push notification time as a string, with no parsing or checks.
 */
package cz.alrenex.androidskeleton.domain.model;

public class PushNotificationTime {
    public static final String TAG = PushNotificationTime.class.getName();

    public String time;

    public PushNotificationTime(String time) {
        this.time = time;
    }

}
