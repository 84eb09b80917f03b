/*
 * Func1 that ignores the emitted keyword group and returns an Observable emitting the held
 * FeedCategory once and then completing.
 */
package app.feed.mapping;

import cz.alrenex.androidskeleton.domain.model.FeedCategory;

import rx.functions.Func1;
import rx.internal.util.ScalarSynchronousObservable;

public final class ReturnWithKeywordGroup implements Func1 {
    private final FeedCategory category;

    public ReturnWithKeywordGroup(final FeedCategory category) {
        this.category = category;
    }

    @Override
    public final Object call(final Object keywordGroup) {
        return ScalarSynchronousObservable.create(category);
    }
}
