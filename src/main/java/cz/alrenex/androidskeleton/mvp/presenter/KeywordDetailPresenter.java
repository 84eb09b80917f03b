/*
 * Loads and shows a paged list of articles found for a keyword. The keyword arrives in the bundle
 * built by createArguments; onRestoreState reads it and starts loadFirstPage. That method fetches
 * page one through fetchArticles, enriches it from three local stores, merges it into feedItems
 * and ends in onArticlesLoaded. updateView pushes feedItems into the fragment's adapter and sets
 * the empty, refreshing and scroll state. Pagination stays enabled only while a page comes back
 * full, which with pages of ten means exactly ten results.
 */
package cz.alrenex.androidskeleton.mvp.presenter;

import app.util.common.LogUtils;

import android.os.Bundle;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.db.dao.ArticleDao;
import cz.alrenex.androidskeleton.db.dao.SavedArticleDao;
import cz.alrenex.androidskeleton.db.dao.SeenArticleDao;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.domain.model.feed.FeedItems;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.IKeywordDetailView;
import cz.alrenex.androidskeleton.ui.adapter.KeywordDetailAdapter;
import cz.alrenex.androidskeleton.ui.fragment.KeywordDetailFragment;
import cz.alrenex.androidskeleton.utils.FeedUtils;
import cz.alrenex.androidskeleton.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class KeywordDetailPresenter extends BaseRxPresenter<IKeywordDetailView> {

    @Inject
    public IApiInteractor apiInteractor;
    @Inject
    public SPInteractor spInteractor;
    @Inject
    public ArticleDao articleDao;
    @Inject
    public SeenArticleDao seenArticleDao;
    @Inject
    public SavedArticleDao savedArticleDao;

    public String keyword;

    /**
     * -1 means no scroll is pending; any other value is applied once by updateView and then
     * cleared.
     */
    public int pendingScrollPosition = -1;

    /**
     * Column count derived from the current orientation, passed into feed construction by
     * mergeFeedItems.
     */
    public int spanCount;
    /**
     * True while the first page loads; keeps the empty state hidden during that time.
     */
    public boolean loading;
    public List<Article> articles;
    public FeedItems feedItems;

    public static Bundle createArguments(String keyword) {
        // The key must match the one read back in onRestoreState.
        return LogUtils.createStringBundle("keyword", keyword);
    }

    @Override
    public void onTakeView(IKeywordDetailView view) {
        super.onTakeView(view);

        spanCount = UiUtils.getOrientation(application);
        updateView();
    }

    /**
     * Requires articles to be non-null, since copying a null list throws. It returns the batch
     * passed in, not the merged list, while the field is replaced with a copy holding both.
     */
    public List addArticles(List articles) {
        List<Article> newArticles = new ArrayList<>(this.articles);
        newArticles.addAll(articles);

        mergeFeedItems(newArticles);

        this.articles = newArticles;
        return articles;
    }

    @Override
    public void onRestoreState(Bundle savedState) {
        keyword = savedState.getString("keyword");

        loadFirstPage();
        updateView();
    }

    public final void updateHasMore(List<Article> articleList) {
        // A full page of ten means more may follow: 10 results enable pagination, 7 disable it.
        boolean hasMore = articleList.size() == 10;
        observeView().observeOn(AndroidSchedulers.mainThread())
                .subscribe(view -> view.setPaginationEnabled(hasMore));
        updateView();
    }

    public final void loadFirstPage() {
        loading = true;
        // The list is stored and merged in doOnNext, so feedItems is ready before onArticlesLoaded
        // calls updateView.
        fetchArticles(1).doOnNext((Action1<List<Article>>) articleList -> {
            this.articles = articleList;
            mergeFeedItems(this.articles);
        }).subscribe(this::onArticlesLoaded, (Action1<Throwable>) this::onLoadError);
    }

    public final void updateView() {
        // Assumes the attached view is a KeywordDetailFragment; the cast fails for any other view
        // implementation.
        KeywordDetailFragment fragmentView = (KeywordDetailFragment) getView();
        if (fragmentView == null) {
            return;
        }
        List items = feedItems != null ? feedItems.mItems : null;
        KeywordDetailAdapter adapter = fragmentView.adapter;
        adapter.items = items;
        adapter.notifyDataSetChanged();

        // The empty state shows only after loading has finished with no articles, never during the
        // first load.
        fragmentView.recyclerViewHelper.setEmptyVisible(!loading && (articles == null || articles.isEmpty()), true);
        getView().setRefreshing2(false);
        if (pendingScrollPosition > -1) {
            getView().setPage(pendingScrollPosition);
            pendingScrollPosition = -1;
        }
    }

    public final void onLoadError(Throwable throwable) {
        throwable.printStackTrace();
        // After a failure, pagination is left enabled instead of being decided by page size.
        observeView().observeOn(AndroidSchedulers.mainThread())
                .subscribe(view -> view.setPaginationEnabled(true));
    }

    public final void onArticlesLoaded(List<Article> articles) {
        loading = false;
        boolean hasMore = articles.size() == 10;
        observeView().observeOn(AndroidSchedulers.mainThread()).subscribe(view -> view.setPaginationEnabled(hasMore));
        updateView();
    }

    @Override
    public void onCreate(Bundle savedState) {
        // Dependencies are injected only here, so fetchArticles and the DAO calls need onCreate to
        // have run first.
        super.onCreate(savedState);

        ((DaggerAppComponent) App.appInstance.appComponent).keywordDetailPresenterMembersInjector.injectMembers(this);
    }

    public final Observable<List<Article>> fetchArticles(int page) {
        // The countries read from spInteractor are sent along with the keyword search.
        List countries = spInteractor.getCountries();
        // Nothing runs until subscribed; the search is subscribed on the io scheduler and results
        // are delivered on the main thread. Its page size of 10 is the value the hasMore checks
        // compare against.
        return apiInteractor.searchArticles(keyword, 10, page, countries)
                .subscribeOn(Schedulers.io())
                .flatMap((Func1<List, Observable>) articleDao::loadArticleDetails)
                .flatMap((Func1<List, Observable>) seenArticleDao::loadArticles)
                .flatMap((Func1<List, Observable>) savedArticleDao::loadArticles)
                .doOnNext((Action1<List>) articleList -> {
                    // Every article gets its primary image url set after the three local lookups,
                    // before delivery switches to the main thread.
                    for (Object item : articleList) {
                        ((Article) item).setPrimaryImageUrl();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public final void mergeFeedItems(List<Article> articles) {
        // The previous feedItems is passed in with the full article list and the current
        // spanCount, and the result replaces the field.
        feedItems = FeedUtils.constructFeed2(feedItems, articles, null, null, spanCount, null, false);
    }
}
