/*
 * Fetches a page of articles for the category's keyword group, filtered by the countries held in
 * SPInteractor. Pages are stored under the category's screen key.
 */
package cz.alrenex.androidskeleton.interactor.article;

import cz.alrenex.androidskeleton.domain.model.FeedCategory;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.utils.FeedCategoryUtils;

import java.util.List;

import rx.Observable;

public class KeywordsArticleSource implements ArticlePagingDbSource {
    public final FeedCategory category;
    public final IApiInteractor apiInteractor;
    public final SPInteractor spInteractor;

    public KeywordsArticleSource(FeedCategory category, IApiInteractor apiInteractor, SPInteractor spInteractor) {
        this.category = category;
        this.apiInteractor = apiInteractor;
        this.spInteractor = spInteractor;
    }

    @Override
    public Observable<List<Article>> loadArticles(int offset, int limit) {
        // The API takes limit before offset, so the arguments swap here.
        // PagingDatabaseArticleInteractor passes its 1-based page number as offset, for example
        // page 2 with limit 10.
        return apiInteractor.fetchArticlesByKeywordGroup(category.getKeywordGroupId(), limit, offset, spInteractor.getCountries());
    }

    @Override
    public String getCategoryKey() {
        return FeedCategoryUtils.getScreenKey(category);
    }
}
