// Stand-in for Play services' PublisherAdView: an empty view; no ad is ever served.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class PublisherAdView extends ViewGroup {

    public PublisherAdView(Context context) {
        super(context);
    }

    public PublisherAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PublisherAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Ignores the request: unlike Play services, no ad is fetched or shown and no listener is
     * called.
     */
    public void loadAd(PublisherAdRequest adRequest) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
