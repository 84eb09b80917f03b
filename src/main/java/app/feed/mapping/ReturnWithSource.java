/*
 * Func1 that ignores the emitted source and returns an Observable emitting the FeedCategory
 * captured at construction once, then completing.
 */
package app.feed.mapping;

import cz.alrenex.androidskeleton.domain.model.FeedCategory;

import rx.functions.Func1;
import rx.internal.util.ScalarSynchronousObservable;

public final class ReturnWithSource implements Func1 {
    private final FeedCategory category;

    public ReturnWithSource(final FeedCategory category) {
        this.category = category;
    }

    @Override
    public final Object call(final Object source) {
        return ScalarSynchronousObservable.create(category);
    }
}
