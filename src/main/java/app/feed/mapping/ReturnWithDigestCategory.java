/*
 * Func1 that drops the emitted category and returns a one-item Observable of the held
 * FeedCategory, so the chain keeps the category.
 */
package app.feed.mapping;

import cz.alrenex.androidskeleton.domain.model.FeedCategory;

import rx.functions.Func1;
import rx.internal.util.ScalarSynchronousObservable;

public final class ReturnWithDigestCategory implements Func1 {
    private final FeedCategory feedCategory;

    public ReturnWithDigestCategory(final FeedCategory feedCategory) {
        this.feedCategory = feedCategory;
    }

    @Override
    public final Object call(final Object cat) {
        return ScalarSynchronousObservable.create(feedCategory);
    }
}
