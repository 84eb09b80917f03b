/*
 * Func1 whose call discards the incoming source and wraps the held FeedCategory in a one-item
 * Observable, so it can serve as a flatMap step.
 */
package app.feed.mapping;

import cz.alrenex.androidskeleton.domain.model.FeedCategory;

import rx.functions.Func1;
import rx.internal.util.ScalarSynchronousObservable;

public final class ReturnWithUserSource implements Func1 {
    private final FeedCategory feedCategory;

    public ReturnWithUserSource(final FeedCategory feedCategory) {
        this.feedCategory = feedCategory;
    }

    @Override
    public final Object call(final Object source) {
        return ScalarSynchronousObservable.create(feedCategory);
    }
}
