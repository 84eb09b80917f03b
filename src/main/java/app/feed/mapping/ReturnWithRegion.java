/*
 * Func1 that drops the emitted region and returns a single-value Observable of the held
 * FeedCategory, so a flatMap carries it on.
 */
package app.feed.mapping;

import cz.alrenex.androidskeleton.domain.model.FeedCategory;

import rx.functions.Func1;
import rx.internal.util.ScalarSynchronousObservable;

public final class ReturnWithRegion implements Func1 {
    private final FeedCategory category;

    public ReturnWithRegion(final FeedCategory category) {
        this.category = category;
    }

    @Override
    public final Object call(final Object region) {
        return ScalarSynchronousObservable.create(category);
    }
}
