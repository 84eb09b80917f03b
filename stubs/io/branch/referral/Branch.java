// Stand-in for the Branch SDK: a session's link data is read from the launch intent's URI.
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Branch {

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    private static Branch instance;
    private JSONObject latestReferringParams = new JSONObject();

    public static synchronized Branch getAutoInstance(Context context) {
        // The context is ignored here, unlike Branch, which sets up its auto instance from it.
        return getInstance();
    }

    public static synchronized Branch getInstance() {
        if (instance == null) {
            instance = new Branch();
        }
        return instance;
    }

    public boolean initSession(BranchReferralInitListener callback, Activity activity) {
        return initSession(callback, activity.getIntent().getData(), activity);
    }

    /** The link's query parameters become the session's params; the callback runs later on the main thread. */
    public boolean initSession(final BranchReferralInitListener callback, Uri data, Activity activity) {
        JSONObject params = new JSONObject();
        try {
            // This is true whenever the URI has any query parameter, whereas Branch sets it from
            // its servers' match of the click.
            params.put("+clicked_branch_link", data != null && data.isHierarchical() && !data.getQueryParameterNames().isEmpty());
            if (data != null && data.isHierarchical()) {
                for (String name : data.getQueryParameterNames()) {
                    params.put(name, data.getQueryParameter(name));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        latestReferringParams = params;
        if (callback != null) {
            final JSONObject result = params;
            new Handler(Looper.getMainLooper()).post(() -> callback.onInitFinished(result, null));
        }
        return true;
    }

    public JSONObject getLatestReferringParams() {
        return latestReferringParams;
    }
}
