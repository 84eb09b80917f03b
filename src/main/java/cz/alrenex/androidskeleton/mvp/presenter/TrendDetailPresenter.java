/*
 * Shows the articles of one trend. The trend arrives in a Bundle under the key "trend":
 * createArguments builds that Bundle, onSave writes it, and onCreate and onRestoreState read it
 * back. loadFirstPage then fetches page 1 in pages of ten through fetchArticles, which enriches
 * the articles through three DAOs on the io scheduler. The result is folded into feedItems through
 * FeedUtils, and render pushes that state into the TrendDetailFragment. The fields articles,
 * feedItems, loading and pendingScrollPosition are written by the load callbacks and read by
 * render. Members must be injected in onCreate before any fetch, because fetchArticles uses the
 * injected interactor and DAOs.
 */
package cz.alrenex.androidskeleton.mvp.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.db.dao.ArticleDao;
import cz.alrenex.androidskeleton.db.dao.SavedArticleDao;
import cz.alrenex.androidskeleton.db.dao.SeenArticleDao;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.model.Trend;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.domain.model.feed.FeedItems;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.ITrendDetailView;
import cz.alrenex.androidskeleton.ui.adapter.TrendDetailAdapter;
import cz.alrenex.androidskeleton.ui.fragment.TrendDetailFragment;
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

public class TrendDetailPresenter extends BaseRxPresenter<ITrendDetailView> {

    @Inject
    public IApiInteractor apiInteractor;

    @Inject
    public ArticleDao articleDao;

    @Inject
    public SeenArticleDao seenArticleDao;

    @Inject
    public SavedArticleDao savedArticleDao;

    /**
     * Read from the saved Bundle; fetchArticles calls trend.getId(), so this must be non-null
     * before any load starts.
     */
    public Trend trend;
    /**
     * Accumulated articles; null until the first page arrives, and render treats null the same as
     * an empty list.
     */
    public List<Article> articles;

    /**
     * True from the start of loadFirstPage until onPageLoaded or handleError runs; while true,
     * render keeps the empty view hidden.
     */
    public boolean loading;
    /**
     * Passed back into constructFeed2 as its first argument on every update, so each rebuild
     * starts from the previous feed.
     */
    public FeedItems feedItems;

    /**
     * Set from the screen orientation in onTakeView; a feed built before a view is attached uses
     * the default of 0.
     */
    public int spanCount;
    /**
     * -1 means there is no pending scroll; render applies any value from 0 up once and then resets
     * it to -1.
     */
    public int pendingScrollPosition = -1;

    @Override
    public void onTakeView(ITrendDetailView view) {
        super.onTakeView(view);
        // Computed before render so that the feed and the span count match the current
        // orientation.
        spanCount = UiUtils.getOrientation(application);

        render();
    }

    /**
     * Builds a new merged list instead of appending in place, rebuilds the feed from it, then
     * swaps it in. articles must already be non-null, because copying a null list throws. Returns
     * only the new page, not the merged list.
     */
    public List addArticles(List<Article> newArticles) {
        List<Article> oldArticles = this.articles;
        List<Article> list = new ArrayList(oldArticles);
        list.addAll(newArticles);
        updateFeedItems(list);
        this.articles = list;
        return newArticles;
    }

    @Override
    public void onRestoreState(@NonNull Bundle savedState) {
        // Same key as createArguments and onSave.
        trend = savedState.getParcelable("trend");

        loadFirstPage();
        render();
    }

    public final void onNextPageLoaded(List<Article> newArticles) {
        // a full page means more articles may follow
        boolean moreEntries = newArticles.size() == 10;
        // For example, a page of 10 keeps pagination on and a page of 7 turns it off. Unlike
        // onPageLoaded, this leaves loading unchanged.
        if (getView() != null) getView().setPaginationEnabled(moreEntries);

        render();
    }

    public final void loadFirstPage() {
        // Rendering with loading set to true hides the empty view while the request is in flight.
        loading = true;
        render();
        // doOnNext replaces articles rather than appending, so a reload drops any pages loaded
        // earlier and starts again from page 1.
        fetchArticles(1)
                .doOnNext((Action1<List<Article>>) newArticles -> {
                    articles = newArticles;
                    updateFeedItems(articles);
                })
                .subscribe(this::onPageLoaded, (Action1<Throwable>) this::handleError);
    }

    /**
     * Leaves pagination enabled after a failure and clears loading, so render can show the empty
     * view when nothing was loaded.
     */
    public final void handleError(Throwable error) {
        error.printStackTrace();
        if (getView() != null) getView().setPaginationEnabled(true);
        loading = false;

        render();
    }

    /**
     * Runs after the doOnNext in loadFirstPage has already stored the page, so render sees the new
     * articles.
     */
    public final void onPageLoaded(List<Article> newArticles) {
        // a full page means more articles may follow
        boolean moreEntries = newArticles.size() == 10;
        if (getView() != null) getView().setPaginationEnabled(moreEntries);
        loading = false;

        render();
    }

    public final void render() {
        // With no view attached the state is kept, and onTakeView renders it when a view arrives.
        if (getView() == null) return;

        if (feedItems != null) {
            // Casts to TrendDetailFragment, so the attached view must be that fragment.
            TrendDetailAdapter adapter = ((TrendDetailFragment) getView()).adapter;
            adapter.feedItems = feedItems.mItems;
            adapter.notifyDataSetChanged();
        }
        if (pendingScrollPosition > -1) {
            ((TrendDetailFragment) getView()).setPage(pendingScrollPosition);
            pendingScrollPosition = -1;
        }
        // The refresh indicator is cleared on every render, whatever the load state.
        getView().setRefreshing2(false);
        ((TrendDetailFragment) getView()).recyclerViewHelper
                .setEmptyVisible(!loading && (articles == null || articles.isEmpty()), true);
    }

    /**
     * Only the articles and spanCount vary between calls; every other argument to constructFeed2
     * is fixed at null or false.
     */
    public final void updateFeedItems(List<Article> articles) {
        feedItems = FeedUtils.constructFeed2(
                feedItems,
                articles,
                null,
                null,
                spanCount,
                null,
                false
        );
    }

    /**
     * Requests pages of 10; loadFirstPage passes 1 for the first page. Each flatMap hands the list
     * to the next DAO, in the order details, seen, then saved. The primary image URL is set while
     * still on the io thread, and delivery then switches to the main thread.
     */
    public final Observable<List<Article>> fetchArticles(int pageNumber) {
        return apiInteractor.fetchTrendArticles(trend.getId(), 10, pageNumber)
                .subscribeOn(Schedulers.io())
                .flatMap((Func1) (Func1<List, Observable>) articleDao::loadArticleDetails)
                .flatMap((Func1) (Func1<List, Observable>) seenArticleDao::loadArticles)
                .flatMap((Func1) (Func1<List, Observable>) savedArticleDao::loadArticles)
                .doOnNext((Action1<List<Article>>) articles -> {
                    for (Article article : articles) {
                        article.setPrimaryImageUrl();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uses the same "trend" key that onRestoreState and onCreate read back.
     */
    public static Bundle createArguments(Trend trend) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("trend", trend);
        return bundle;
    }

    @Override
    public void onSave(@NonNull Bundle state) {
        super.onSave(state);
        // Only the trend is saved; the articles are fetched again after restore.
        state.putParcelable("trend", trend);
    }

    @Override
    public void onCreate(Bundle savedState) {
        // The base class runs first, then Dagger fills the four @Inject fields through the
        // component's members injector.
        super.onCreate(savedState);
        ((DaggerAppComponent) App.appInstance.appComponent).trendDetailPresenterMembersInjector.injectMembers(this);
        // A null savedState means nothing is fetched here; loading only starts when a saved trend
        // is present.
        if (savedState != null) {
            trend = savedState.getParcelable("trend");
            loadFirstPage();
            render();
        }
    }
}
