/*
 * Pages articles from an ArticlePagingDbSource into the database in pages of ten, while
 * getArticles2 streams what is stored under the source's category key. The in-memory articles list
 * counts only what this instance has fetched. It picks the next page, chooses LOADING or
 * LOADING_REFRESH, and separates EMPTY from ERROR on failure. refresh restarts at page 1, clearing
 * that list and asking saveArticles to replace old content; loadMore continues after the fetched
 * count.
 */
package cz.alrenex.androidskeleton.interactor.article;

import cz.alrenex.androidskeleton.db.dao.ArticleDao;
import cz.alrenex.androidskeleton.domain.model.article.Article;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public class PagingDatabaseArticleInteractor implements IArticleInteractor {

    public final ArticlePagingDbSource source;
    public final ArticleDao articleDao;
    public final List<Article> articles;
    public boolean refreshing;
    public final BehaviorSubject<LoadingState> loadingStateSubject;
    public final BehaviorSubject<DownloadingState> downloadingStateSubject;

    public PagingDatabaseArticleInteractor(ArticlePagingDbSource source, ArticleDao articleDao) {
        this.source = source;
        this.articleDao = articleDao;
        // Synchronized because the subscribe callback adds to the list away from the caller's
        // thread while loadMore and loadPage read it.
        articles = Collections.synchronizedList(new ArrayList<>());
        loadingStateSubject = BehaviorSubject.create();
        downloadingStateSubject = BehaviorSubject.create();
    }

    @Override
    public Observable<List<Article>> getArticles2() {
        return articleDao.getFeedArticles(source.getCategoryKey());
    }

    @Override
    public boolean canLoadMore() {
        return false;
    }

    @Override
    public void loadMore() {
        refreshing = false;
        // Integer division gives the next page: 25 fetched articles give 1 + 2 = page 3, and 20
        // also give page 3.
        loadPage(1 + (articles.size() / 10));
    }

    @Override
    public Observable<LoadingState> getLoadingState() {
        return loadingStateSubject;
    }

    @Override
    public Observable<DownloadingState> getDownloadingState() {
        return downloadingStateSubject;
    }

    @Override
    public void refresh(boolean fromSwipeRefresh) {
        this.refreshing = fromSwipeRefresh;
        loadPage(1);
    }

    public void loadPage(int page) {
        // The state is chosen before the page-1 clear, so refreshing a filled list reports
        // LOADING_REFRESH.
        if (articles.isEmpty()) {
            loadingStateSubject.onNext(LoadingState.LOADING);
        } else {
            loadingStateSubject.onNext(LoadingState.LOADING_REFRESH);
        }
        downloadingStateSubject.onNext(DownloadingState.DOWNLOADING);

        if (page == 1) {
            articles.clear();
        }
        int limit = 10;

        //if it's first page, we need to clear old content
        source.loadArticles(page, limit)
                .subscribeOn(Schedulers.io())
                .flatMap(articleList -> articleDao.saveArticles(source.getCategoryKey(), articleList, page == 1).map(saved -> articleList))
                .subscribe(articleList -> {
                    boolean empty;
                    // Adding and checking emptiness under the list's lock keeps another page's add
                    // from landing in between.
                    synchronized (articles) {
                        articles.addAll(articleList);
                        empty = articles.isEmpty();
                    }
                    // No observeOn is applied, so these states are emitted on whatever thread the
                    // save delivers on, not necessarily the main thread.
                    if (empty) {
                        loadingStateSubject.onNext(LoadingState.EMPTY);
                    } else {
                        // A short page ends paging: 7 articles with a limit of 10 give
                        // LOADED_PAGING_FINISHED. A full page of 10 gives LOADED_PAGING_CONTINUE
                        // even when nothing more exists.
                        boolean dataLoadingFinished = articleList.size() < limit;
                        if (dataLoadingFinished) {
                            loadingStateSubject.onNext(LoadingState.LOADED_PAGING_FINISHED);
                        } else {
                            loadingStateSubject.onNext(LoadingState.LOADED_PAGING_CONTINUE);
                        }
                    }
                    downloadingStateSubject.onNext(DownloadingState.DOWNLOADED);
                }, this::onError);
    }

    public final void onError(Throwable throwable) {
        throwable.printStackTrace();
        // On a swipe refresh, ERROR_REFRESH is followed at once by EMPTY, so EMPTY is what the
        // BehaviorSubject replays afterwards. Otherwise an empty list gives EMPTY and a filled one
        // gives ERROR.
        if (refreshing) {
            loadingStateSubject.onNext(LoadingState.ERROR_REFRESH);
            loadingStateSubject.onNext(LoadingState.EMPTY);
        } else if (articles.isEmpty()) {
            loadingStateSubject.onNext(LoadingState.EMPTY);
        } else {
            loadingStateSubject.onNext(LoadingState.ERROR);
        }
        downloadingStateSubject.onNext(DownloadingState.ERROR);
    }
}
