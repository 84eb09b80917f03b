/*
 * Runs a paged article search and shows the results in a SearchFragment. fetchSearch builds the
 * request for the next page of 10 and enriches the response from several DAOs. On the main thread
 * it merges the response into the held searchResponse and rebuilds feedItems. The returned
 * Observable is subscribed by the caller, and onSearchResult and onSearchError update loading
 * state and the view for a result or a failure. updateView copies the held response and feed items
 * into the fragment's adapter, and spanCount is refreshed whenever a view attaches.
 */
package cz.alrenex.androidskeleton.mvp.presenter;

import android.os.Bundle;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.db.dao.ArticleDao;
import cz.alrenex.androidskeleton.db.dao.CategoryDao;
import cz.alrenex.androidskeleton.db.dao.SavedArticleDao;
import cz.alrenex.androidskeleton.db.dao.SeenArticleDao;
import cz.alrenex.androidskeleton.db.dao.SourceDao;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.db.dao.favorites.CategoryFavoriteDao;
import cz.alrenex.androidskeleton.db.dao.favorites.SourceFavoriteDao;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.model.feed.BaseFeedItem;
import cz.alrenex.androidskeleton.domain.model.feed.FeedItems;
import cz.alrenex.androidskeleton.domain.response.SearchResponse;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.ISearchView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.adapter.SearchAdapter;
import cz.alrenex.androidskeleton.ui.fragment.SearchFragment;
import cz.alrenex.androidskeleton.utils.FeedUtils;
import cz.alrenex.androidskeleton.utils.UiUtils;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchPresenter extends BaseRxPresenter<ISearchView> {

    @Inject
    public CategoryDao categoryDao;
    @Inject
    public SourceDao sourceDao;
    @Inject
    public CategoryFavoriteDao categoryFavoriteDao;
    @Inject
    public SourceFavoriteDao sourceFavoriteDao;
    @Inject
    public ArticleDao articleDao;
    @Inject
    public UserDao userDao;
    @Inject
    public SeenArticleDao seenArticleDao;
    @Inject
    public SavedArticleDao savedArticleDao;
    @Inject
    public IApiInteractor apiInteractor;
    @Inject
    public SPInteractor spInteractor;
    @Inject
    public FirebaseAnalyticsHelper analyticsHelper;

    /**
     * Feed rows built from every article held so far. They are rebuilt in fetchSearch and read by
     * updateView whenever searchResponse is set.
     */
    public FeedItems feedItems;
    /**
     * Accumulated response: the first page is held as it is, and later pages append their articles
     * to it.
     */
    public SearchResponse searchResponse;

    /**
     * Cleared after each result or error; updateView passes it to view.setLoading.
     */
    public boolean loading;
    /**
     * Search text sent with each request and tracked in analytics by fetchSearch.
     */
    public String query;
    /**
     * Column count for the feed, taken from the screen orientation and passed to the feed builder.
     */
    public int spanCount;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        ((DaggerAppComponent) App.appInstance.appComponent)
                .searchPresenterMembersInjector
                .injectMembers(this);
    }

    @Override
    public void onTakeView(ISearchView view) {
        super.onTakeView(view);
        // Orientation can change between attaches, so the span count is re-read before redrawing.
        spanCount = UiUtils.getOrientation(application);
        updateView();
    }

    /**
     * Beyond setLoading, nothing runs until a response is held. feedItems must be set by then,
     * since its items are read directly. The view is cast to SearchFragment.
     */
    public final void updateView() {
        ISearchView view = getView();
        if (view == null) {
            return;
        }

        view.setLoading(loading);

        if (searchResponse != null) {
            List<BaseFeedItem> items = feedItems.mItems;
            SearchFragment fragment = (SearchFragment) view;
            fragment.adapter.setResponse(searchResponse);
            SearchAdapter adapter = fragment.adapter;
            adapter.feedItems = items;
            adapter.notifyDataSetChanged();
            fragment.showEmptyLayout(R.layout.empty_search_empty_response,
                    searchResponse == null || searchResponse.isEmpty());
            // A response with no articles switches the list to a white background; otherwise the
            // list uses the feed background.
            if (searchResponse != null
                    && (searchResponse.getArticles() == null || searchResponse.getArticles().isEmpty())) {
                fragment.contentLayout.mRecyclerView.setBackgroundResource(R.color.white);
            } else {
                fragment.contentLayout.mRecyclerView.setBackgroundResource(R.color.feed_background);
            }
        }
    }

    /**
     * A result holding exactly 10 articles (a full page) is passed as true to setLoading; fewer
     * gives false. The response is stored only if none is held yet, since fetchSearch has already
     * merged it otherwise.
     */
    public final void onSearchResult(SearchResponse searchResponse) {
        setLoading(searchResponse.getArticles() != null && searchResponse.getArticles().size() == 10);
        if (this.searchResponse == null) {
            this.searchResponse = searchResponse;
        }
        loading = false;
        updateView();
    }

    /**
     * Clears loading, marks loading complete on the view and shows a connection error message.
     */
    public final void onSearchError(Throwable throwable) {
        throwable.printStackTrace();
        loading = false;
        if (getView() != null) {
            getView().setLoading(false);
            getView().setLoadingComplete(true);
            getView().showMessageRes(R.string.error_connection_error);
        }
    }

    /**
     * Tracks the query, then derives the page from the articles held at 10 per page, rounded up.
     * For example, 20 held give 1 + ceil(2.0) = 3, 15 give 1 + 2 = 3, and none give 1. Countries
     * from SPInteractor are sent with the request.
     */
    public final Observable<SearchResponse> fetchSearch() {
        analyticsHelper.trackSearch(query);
        int page = 1;
        if (searchResponse != null && searchResponse.getArticles() != null) {
            double size = searchResponse.getArticles().size();
            page = 1 + (int) Math.ceil(size / 10.0);
        }

        return apiInteractor.searchContent(query, 10, page, spInteractor.getCountries())
                .subscribeOn(Schedulers.io())
                .flatMap(response -> categoryDao.getCategoriesByIds(response.getCategories())
                        .doOnNext(response::setCategories)
                        .flatMap(categories -> Observable.just(response)))
                .flatMap(response ->
                        categoryDao.loadCategoriesForSources(response.getSources())
                                .flatMap(featuredSources -> Observable.just(response)))
                .flatMap(searchResponse1 ->
                        savedArticleDao.loadArticles(searchResponse1.getArticles())
                                .flatMap(articles -> seenArticleDao.loadArticles(articles))
                                .flatMap(articles -> sourceDao.attachSources(articles))
                                .map(articles -> keepResponse(searchResponse1, articles)))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(searchResponse -> {
                    // Runs on the main thread. Later pages append their
                    // articles to the held response, while the first page becomes the held
                    // response itself.
                    setLoading(searchResponse.getArticles() != null && searchResponse.getArticles().size() == 10);
                    if (SearchPresenter.this.searchResponse != null) {
                        SearchPresenter.this.searchResponse.addArticles(searchResponse.getArticles());
                    } else {
                        SearchPresenter.this.searchResponse = searchResponse;
                    }

                    // Rebuilds the feed from the full merged article list, passing in the previous
                    // feedItems and spanCount.
                    feedItems = FeedUtils.constructFeed2(feedItems, SearchPresenter.this.searchResponse.getArticles(),
                            null, null, spanCount, null, false);
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Subscribes to the view stream and, on the main thread, passes the flag to setLoadingComplete
     * on the emitted view. Each call adds a new subscription.
     */
    public final void setLoading(boolean loading) {
        observeView()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view -> view.setLoadingComplete(loading));
    }

    /**
     * Returns the response unchanged; the list argument only marks that the enrichment steps have
     * finished.
     */
    public static SearchResponse keepResponse(SearchResponse searchResponse, List sources) {
        return searchResponse;
    }

    public static void logResult(String query) {
    }

    public static void logError(String query) {
    }

    public static void logQuery(String query) {
    }

    public static void logCategory(String category) {
    }
}
