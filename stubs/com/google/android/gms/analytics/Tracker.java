// Stand-in for Play services' analytics Tracker: keeps the set fields and logs each hit.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final Map<String, String> fields = new HashMap<>();

    Tracker() {
    }

    public void set(String key, String value) {
        fields.put(key, value);
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(fields);
        hit.putAll(params);
        Log.d("GAv4", "hit " + hit);
    }
}
