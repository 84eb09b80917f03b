// Stand-in for Branch's BranchUniversalObject: shared content whose short link is built locally.
package io.branch.indexing;

import android.content.Context;
import android.text.TextUtils;

import io.branch.referral.BranchShortLinkBuilder;
import io.branch.referral.Defines;
import io.branch.referral.util.LinkProperties;

import java.util.HashMap;
import java.util.Map;

public class BranchUniversalObject {

    public enum CONTENT_INDEX_MODE { PUBLIC, PRIVATE }

    private String canonicalIdentifier;
    private String title;
    private String imageUrl;
    private CONTENT_INDEX_MODE indexMode = CONTENT_INDEX_MODE.PUBLIC;
    private final HashMap<String, String> metadata = new HashMap<>();

    public BranchUniversalObject setCanonicalIdentifier(String canonicalIdentifier) {
        this.canonicalIdentifier = canonicalIdentifier;
        return this;
    }

    public BranchUniversalObject setTitle(String title) {
        this.title = title;
        return this;
    }

    public BranchUniversalObject setContentImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public BranchUniversalObject setContentIndexingMode(CONTENT_INDEX_MODE indexMode) {
        this.indexMode = indexMode;
        return this;
    }

    public BranchUniversalObject addContentMetadata(String key, String value) {
        metadata.put(key, value);
        return this;
    }

    /** The content's keys, then its metadata, then the link's control parameters. */
    public String getShortUrl(Context context, LinkProperties linkProperties) {
        BranchShortLinkBuilder builder = new BranchShortLinkBuilder(context);
        // Unlike Branch, which asks its servers to create a short link, this stub makes no request
        // and returns the builder's local link with every value in its query.
        if (!TextUtils.isEmpty(title)) {
            builder.addParameters(Defines.Jsonkey.ContentTitle.getKey(), title);
        }
        if (!TextUtils.isEmpty(canonicalIdentifier)) {
            builder.addParameters(Defines.Jsonkey.CanonicalIdentifier.getKey(), canonicalIdentifier);
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            builder.addParameters(Defines.Jsonkey.ContentImgUrl.getKey(), imageUrl);
        }
        builder.addParameters(Defines.Jsonkey.PublicallyIndexable.getKey(), "" + (indexMode == CONTENT_INDEX_MODE.PUBLIC));
        for (Map.Entry<String, String> entry : metadata.entrySet()) {
            builder.addParameters(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, String> entry : linkProperties.getControlParams().entrySet()) {
            builder.addParameters(entry.getKey(), entry.getValue());
        }
        return builder.getShortUrl();
    }
}
