/*
 * Maps every incoming Long to the one FeedCategory given at construction, so each emission yields
 * that same instance whatever the timestamp is.
 */
package app.feed.category;

import cz.alrenex.androidskeleton.domain.model.FeedCategory;

/**
 * A transformation which returns a constant
 */
public final class ConstantFeedCategoryFunc implements rx.functions.Func1<Long, FeedCategory> {

    private final FeedCategory category;

    public ConstantFeedCategoryFunc(final FeedCategory category) {
        this.category = category;
    }

    @Override
    public FeedCategory call(final Long timestamp) {
        return category;
    }

}
