package cz.alrenex.androidskeleton.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.tapmedia.tapito.R;

public class NotificationUtils {

    /**
     * Creates the channel from API 26 on (creating an existing one only updates its name) and
     * returns its id for NotificationCompat.Builder.
     */
    public static String createChannel(Context context, String channelId, String channelName) {
        return createChannel(context, channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
    }

    private static String createChannel(Context context, String channelId, String channelName, int importance) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(channelId, channelName, importance));
        }
        return channelId;
    }

    /**
     * The notification a service shows while it runs in the foreground.
     */
    public static Notification createForegroundNotification(Service service, String title) {
        String channelId = createChannel(service, "service_notification_channel_id", title,
                NotificationManager.IMPORTANCE_LOW);
        return new NotificationCompat.Builder(service, channelId)
                .setContentTitle(title)
                .setSmallIcon(R.drawable.ic_notification)
                .build();
    }
}
