/*
 * Func1 that ignores its article argument and returns the Ad captured at construction, unwrapped,
 * on every call.
 */
package app.feed.mapping;

import cz.alrenex.androidskeleton.domain.model.Ad;

import rx.functions.Func1;

public final class AdArticleSelector implements Func1 {
    private final Ad ad;

    public AdArticleSelector(final Ad ad) {
        this.ad = ad;
    }

    @Override
    public final Object call(final Object article) {
        return ad;
    }
}
