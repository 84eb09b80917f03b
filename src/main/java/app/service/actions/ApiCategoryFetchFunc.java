/*
 * Maps each FeedCategory to the Observable of article lists that the interactor's
 * fetchCategoryArticles returns.
 */
package app.service.actions;

import cz.alrenex.androidskeleton.domain.model.FeedCategory;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public final class ApiCategoryFetchFunc implements Func1<FeedCategory, Observable<List<Article>>> {
    /**
     * Interactor fixed at construction and used by every call, so all categories mapped through
     * one instance go to the same interactor.
     */
    private final IApiInteractor interactor;

    public ApiCategoryFetchFunc(IApiInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public final Observable<List<Article>> call(FeedCategory category) {
        // Requires a FeedCategory argument, or a cast throws;
        // the fetch result is returned directly.
        return interactor.fetchCategoryArticles(category);
    }
}
