/*
 * Adds conditional-request support: Last-Modified values from responses are saved in private
 * shared preferences per full URL, and later requests to that URL send them back as
 * If-Modified-Since. A request can opt out with the ignore_last_modified query parameter, which is
 * stripped from the URL before sending.
 */
package cz.alrenex.androidskeleton.domain.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class LastModifiedManager {
    public static final String SP_NAME = "last_modified_dates";

    /**
     * A date is stored under this prefix plus the URL string, e.g. "last_modified:" followed by
     * the full URL with its query.
     */
    public static final String LAST_MODIFIED_BASE_KEY = "last_modified:";

    public static final String IGNORE_LAST_MODIFIED = "ignore_last_modified";

    public static final String TAG = LastModifiedManager.class.getName();

    public final SharedPreferences mPreferences;

    public LastModifiedManager(Context context) {
        mPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void clear() {
        mPreferences.edit().clear().apply();
    }

    public String getStoreLastModified(String url) {
        return mPreferences.getString(LAST_MODIFIED_BASE_KEY + url, null);
    }

    /**
     * Reads from the original request but edits the builder, so the caller must send what the
     * builder produces. Example: "?ignore_last_modified=true" adds no header and removes the
     * parameter; "?ignore_last_modified=false" still looks up a stored date, keyed by the URL that
     * still contains the parameter, then removes it. Any value other than "true" (case ignored)
     * counts as not ignoring.
     */
    public void handleRequest(Request request, Request.Builder builder) {
        String ignoreString = request.url().queryParameter(IGNORE_LAST_MODIFIED);
        // if not ignore Last Modified, set If-Modified-Since header
        if (TextUtils.isEmpty(ignoreString) || !Boolean.parseBoolean(ignoreString)) {
            String storedLastModified = getStoreLastModified(request.url().toString());
            if (storedLastModified != null) {
                builder.addHeader("If-Modified-Since", storedLastModified);
            }
        }

        // if param present, remove it
        if (!TextUtils.isEmpty(ignoreString)) {
            builder.url(request.url().newBuilder().removeAllQueryParameters(IGNORE_LAST_MODIFIED).build());
        }
    }

    /**
     * Only the first Last-Modified value is kept, overwriting any earlier date stored for that
     * URL.
     */
    public void handleResponse(Request request, Response response) {
        List<String> lastModified = response.headers("Last-Modified");
        if (lastModified != null && lastModified.size() > 0) {
            storeLastModified(request.url().toString(), lastModified.get(0));
        }
    }

    public void storeLastModified(String url, String lastModifiedDate) {
        mPreferences.edit().putString(LAST_MODIFIED_BASE_KEY + url, lastModifiedDate).apply();
    }

}
