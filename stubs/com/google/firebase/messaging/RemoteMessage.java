// Stand-in for Firebase's RemoteMessage: a push message read from the extras of its intent.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }

    private final Bundle bundle;
    private Map<String, String> data;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /** The String extras, without the keys the transport itself uses. */
    public Map<String, String> getData() {
        if (data == null) {
            data = new HashMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                        && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                    data.put(key, (String) value);
                }
            }
        }
        return data;
    }

    /** null unless the message carries a notification title or body. */
    public Notification getNotification() {
        String title = bundle.getString("gcm.notification.title", bundle.getString("gcm.n.title"));
        String body = bundle.getString("gcm.notification.body", bundle.getString("gcm.n.body"));
        return title == null && body == null ? null : new Notification(title, body);
    }
}
