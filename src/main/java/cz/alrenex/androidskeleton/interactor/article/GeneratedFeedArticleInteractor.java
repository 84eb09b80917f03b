/*
 * Runs a feed screen whose articles live in the database. refresh fetches an opener article and
 * the category's articles in parallel, writes them through ArticleDao, and reports progress on two
 * BehaviorSubjects, while getArticles2 streams the stored feed back with hidden items removed. The
 * cached articles list, filled by getArticles2, decides between LOADING and LOADING_REFRESH and
 * supplies the date loadMore pages back from. loaded is cleared when a refresh starts and set once
 * its results are combined. canLoadMore is therefore true only before the first refresh completes
 * or while one is in flight. category is read by nearly every method, so it must be assigned
 * before they run.
 */
package cz.alrenex.androidskeleton.interactor.article;

import android.content.Context;

import cz.alrenex.androidskeleton.db.dao.ArticleDao;
import cz.alrenex.androidskeleton.db.dao.SeenArticleDao;
import cz.alrenex.androidskeleton.domain.model.FeedCategory;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.interactor.ApiInteractorImpl;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.utils.ArrayUtils;
import cz.alrenex.androidskeleton.utils.DateUtils;
import cz.alrenex.androidskeleton.utils.FeedCategoryUtils;
import cz.alrenex.androidskeleton.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.util.ScalarSynchronousObservable;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public class GeneratedFeedArticleInteractor implements IArticleInteractor {

    public final IApiInteractor apiInteractor;
    public final ArticleDao articleDao;
    public final SeenArticleDao seenArticleDao;
    public FeedCategory category;
    /**
     * BehaviorSubjects replay the latest state to late subscribers, so a screen that attaches
     * after a refresh still receives its outcome.
     */
    public BehaviorSubject<LoadingState> loadingStateSubject;
    public BehaviorSubject<DownloadingState> downloadingStateSubject;
    public List<Article> articles;

    public boolean loaded;
    public boolean refreshing = false;

    public GeneratedFeedArticleInteractor(
            Context context,
            IApiInteractor apiInteractor,
            ArticleDao articleDao,
            SeenArticleDao seenArticleDao,
            SPInteractor spInteractor
    ) {
        this.apiInteractor = apiInteractor;
        this.articleDao = articleDao;
        articles = new ArrayList<>();
        loadingStateSubject = BehaviorSubject.create();
        downloadingStateSubject = BehaviorSubject.create();
        this.seenArticleDao = seenArticleDao;
        loaded = false;
    }

    @Override
    public Observable<List<Article>> getArticles2() {
        return articleDao.getFeedArticles(getCategoryKey())
                .doOnNext(list -> {
                    // Keeps the unfiltered list, hidden articles included, so that refresh and
                    // loadMore see every stored row.
                    this.articles = list;
                })
                .flatMap(articleList -> Observable.from(articleList)
                        .filter(a -> !a.isHidden())
                        .toList()
                )
                .doOnNext(articleList -> {
                    String message = category.getName() + ": getArticles() called " + loaded + " ";
                    // EMPTY is only sent after a refresh has combined its results; before that an
                    // empty list sends no state, so an earlier LOADING is not overwritten.
                    if (articleList.isEmpty() && loaded) {
                        loadingStateSubject.onNext(LoadingState.EMPTY);
                    }
                });
    }

    @Override
    public void loadMore() {
        ApiInteractorImpl impl = (ApiInteractorImpl) apiInteractor;
        String categoryId = String.valueOf(category.getId());
        // Pages backwards from the publish date of the last cached article; with nothing cached it
        // starts from today's date.
        String published = articles != null && articles.size() != 0
                ? articles.get(articles.size() - 1).getPublished() : DateUtils.getTodayDate();
        // Requires the ApiInteractorImpl implementation, whose request description, current-user
        // wrapping and token refresh are used directly. The result is only stored through
        // updateArticles: no loading state is sent, and errors are just printed.
        impl.withCurrentUser(impl.apiDescription.getOlderArticlesForCategoryThan(categoryId, true, published))
                .compose(impl.rxOauthManaging.refreshOnUnauthorized())
                .flatMap(articleList -> {
                    String categoryKey = FeedCategoryUtils.getScreenKey(category);
                    return articleDao.updateArticles(categoryKey, articleList);
                })
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                }, Throwable::printStackTrace);
    }

    public String getCategoryKey() {
        return FeedCategoryUtils.getScreenKey(category);
    }

    @Override
    public boolean canLoadMore() {
        return !loaded;
    }

    @Override
    public Observable<DownloadingState> getDownloadingState() {
        return downloadingStateSubject;
    }

    @Override
    public Observable<LoadingState> getLoadingState() {
        return loadingStateSubject;
    }

    @Override
    public void refresh(boolean refreshing) {
        this.refreshing = refreshing;

        // LOADING_REFRESH when articles are already cached, LOADING otherwise.
        if (articles.isEmpty()) {
            loadingStateSubject.onNext(LoadingState.LOADING);
        } else {
            loadingStateSubject.onNext(LoadingState.LOADING_REFRESH);
        }
        downloadingStateSubject.onNext(DownloadingState.DOWNLOADING);

        loaded = false;
        long loadStartTime = System.currentTimeMillis();
        // zip waits for both fetches and calls combineResults once with the pair. A category fetch
        // error goes through NetworkUtils.handleNotModified first, but an opener fetch error fails
        // the whole zip and reaches onError.
        Observable
                .zip(
                        apiInteractor.fetchOpenerArticle(category.getCategoryId(), true).subscribeOn(Schedulers.io()),
                        apiInteractor.fetchCategoryArticles(category).subscribeOn(Schedulers.io()).onErrorResumeNext(NetworkUtils::handleNotModified),
                        (opened, list) -> combineResults(loadStartTime, (Article) opened, list)
                )
                .flatMap(observable -> observable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onResult, (Action1<Throwable>) this::onError);

    }

    /**
     * Returns the database write to perform, which flatMap in refresh then subscribes;
     * hideArticles runs as a separate subscription that takes only its first emission and is not
     * awaited. For example, an opener with a null list stores only the opener and reports
     * DOWNLOADED. An empty list reports EMPTY and writes nothing. A non-empty list replaces the
     * feed, together with the opener if there is one.
     */
    public Observable combineResults(long loadStartTime, Article opened, List<Article> list) {
        seenArticleDao.hideArticles(FeedCategoryUtils.getScreenKey(category))
                .first()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                }, Throwable::printStackTrace);

        // Set before the writes, so from here on getArticles2 may report EMPTY for an empty feed.
        loaded = true;

        if (opened != null) {
            // without a new feed only the opened article is stored
            opened.setOpener(true);
            if (list == null) {
                downloadingStateSubject.onNext(DownloadingState.DOWNLOADED);
                return articleDao.openArticle(getCategoryKey(), opened);
            }
        }

        // An empty list sends EMPTY without DOWNLOADED, so the downloading state stays at
        // DOWNLOADING in that case.
        if (list != null && list.isEmpty()) {
            loadingStateSubject.onNext(LoadingState.EMPTY);
        } else {
            downloadingStateSubject.onNext(DownloadingState.DOWNLOADED);
        }

        if (!ArrayUtils.isEmpty(list)) {
            return articleDao.replaceFeedWithOpened(getCategoryKey(), list, opened);
        }

        // Reached when ArrayUtils reports the list empty; the single null item only lets the chain
        // complete, and onResult ignores it.
        return Observable.just(null);
    }

    /**
     * Ignores every value; all effects happen in combineResults and in the DAO writes it returns.
     */
    public final void onResult(Object o) {

    }

    /**
     * Runs on the main thread for any failure of the zip or of the write it returns; the
     * refreshing flag picks ERROR_REFRESH over ERROR.
     */
    public final void onError(Throwable throwable) {
        throwable.printStackTrace();
        if (refreshing) {
            loadingStateSubject.onNext(LoadingState.ERROR_REFRESH);
        } else {
            loadingStateSubject.onNext(LoadingState.ERROR);
        }
        downloadingStateSubject.onNext(DownloadingState.ERROR);
    }
}
