/*
 * Fetches a page of articles for the category's region and stores them under the category's screen
 * key, the same key the paging interactor reads the feed back with.
 */
package cz.alrenex.androidskeleton.interactor.article;

import cz.alrenex.androidskeleton.domain.model.FeedCategory;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.utils.FeedCategoryUtils;

import java.util.List;

import rx.Observable;

public class RegionArticleSource implements ArticlePagingDbSource {
    public final FeedCategory category;
    public final IApiInteractor apiInteractor;

    public RegionArticleSource(FeedCategory category, IApiInteractor apiInteractor) {
        this.category = category;
        this.apiInteractor = apiInteractor;
    }

    @Override
    public Observable<List<Article>> loadArticles(int offset, int limit) {
        // The API takes limit then offset; PagingDatabaseArticleInteractor passes its 1-based page
        // number as offset.
        return apiInteractor.fetchRegionArticles(category.getRegionId(), limit, offset);
    }

    @Override
    public String getCategoryKey() {
        return FeedCategoryUtils.getScreenKey(category);
    }
}
