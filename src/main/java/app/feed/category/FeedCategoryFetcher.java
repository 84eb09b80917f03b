/*
 * Turns each FeedCategory into the Observable that IApiInteractor.createUserCategory returns. The
 * result is an Observable per item rather than a plain value. The one interactor given at
 * construction serves every call.
 */
package app.feed.category;

import cz.alrenex.androidskeleton.domain.model.FeedCategory;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;

/**
 * A transformation which passes the given FeedCategory to the API interactor.
 */
public final class FeedCategoryFetcher implements rx.functions.Func1<FeedCategory, rx.Observable<FeedCategory>> {

    private final IApiInteractor interactor;

    public FeedCategoryFetcher(final IApiInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public rx.Observable<FeedCategory> call(final FeedCategory category) {
        return interactor.createUserCategory(category);
    }

}
