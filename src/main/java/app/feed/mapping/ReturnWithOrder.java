/*
 * Func1 that passes the emitted order, cast to Integer, with the held FeedCategory to
 * UserCategoryDao.withOrder, then returns that same category.
 */
package app.feed.mapping;

import cz.alrenex.androidskeleton.db.dao.UserCategoryDao;
import cz.alrenex.androidskeleton.domain.model.FeedCategory;

import rx.functions.Func1;

public final class ReturnWithOrder implements Func1 {
    private final FeedCategory feedCategory;

    public ReturnWithOrder(final FeedCategory feedCategory) {
        this.feedCategory = feedCategory;
    }

    /**
     * A non-Integer argument throws ClassCastException here before the DAO call is made.
     */
    @Override
    public final Object call(final Object order) {
        UserCategoryDao.withOrder(feedCategory, (Integer) order);
        return feedCategory;
    }
}
