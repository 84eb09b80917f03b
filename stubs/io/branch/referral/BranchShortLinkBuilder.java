// Stand-in for Branch's BranchShortLinkBuilder: the link is built locally, its data in the query.
package io.branch.referral;

import android.content.Context;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class BranchShortLinkBuilder {

    private final Map<String, Object> params = new LinkedHashMap<>();

    public BranchShortLinkBuilder(Context context) {
    }

    public BranchShortLinkBuilder addParameters(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public String getShortUrl() {
        // Unlike Branch, no server call: a long local link carrying every parameter.
        Uri.Builder builder = new Uri.Builder().scheme("https").authority("app.link").path("/a");
        for (Map.Entry<String, Object> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), String.valueOf(param.getValue()));
        }
        return builder.build().toString();
    }
}
