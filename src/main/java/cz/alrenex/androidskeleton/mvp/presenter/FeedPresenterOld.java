/*
 * Presents one feed category's articles and trends to an IFeedView, keeping fetched articles in
 * the database and rebuilding adapter items whenever the stored list changes. onCreate injects
 * dependencies and, with saved state, restoreFeed reads the category, picks a digest tip, starts a
 * page fetch, loads trends for category and digest feeds and listens for country changes.
 * fetchPage requests an opener and a page of articles on the io scheduler, preloads their images
 * and writes them through ArticleDao; onPageLoaded or onLoadError then resets the loading state.
 * subscribeArticles combines the loading subject with the DAO's article stream, so database
 * writes, not fetch results, drive the displayed list. onTakeView re-subscribes and, depending on
 * lastLoadTime, reloads or marks the feed stale before updateView pushes the shared fields to the
 * view.
 */
package cz.alrenex.androidskeleton.mvp.presenter;

import android.os.Bundle;
import android.text.format.DateUtils;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.db.dao.ArticleDao;
import cz.alrenex.androidskeleton.db.dao.SeenArticleDao;
import cz.alrenex.androidskeleton.db.dao.TipsDisplayDao;
import cz.alrenex.androidskeleton.db.dao.TrendDao;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.event.UserCountriesChangedEvent;
import cz.alrenex.androidskeleton.domain.model.FeedCategory;
import cz.alrenex.androidskeleton.domain.model.Trend;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.domain.model.feed.FeedItems;
import cz.alrenex.androidskeleton.domain.model.storage.TipsDisplay;
import cz.alrenex.androidskeleton.domain.request.RegenerateRequest;
import cz.alrenex.androidskeleton.interactor.ApiInteractorImpl;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.IFeedView;
import cz.alrenex.androidskeleton.ui.adapter.feed.NewFeedAdapter;
import cz.alrenex.androidskeleton.ui.fragment.feed.FeedFragment;
import cz.alrenex.androidskeleton.utils.ArrayUtils;
import cz.alrenex.androidskeleton.utils.FeedCategoryUtils;
import cz.alrenex.androidskeleton.utils.FeedUtils;
import cz.alrenex.androidskeleton.utils.ImageUtils;
import cz.alrenex.androidskeleton.utils.NetworkUtils;
import cz.alrenex.androidskeleton.utils.Tip;
import cz.alrenex.androidskeleton.utils.UiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.util.ScalarSynchronousObservable;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * Presenter for Feed
 */
public class FeedPresenterOld extends BaseRxPresenter<IFeedView> {

    /**
     * Filled by FeedPresenterOld_MembersInjector inside onCreate; they are null until then, so
     * restoreFeed and fetchPage must not run earlier.
     */
    @Inject public IApiInteractor apiInteractor;
    @Inject public ArticleDao articleDao;
    @Inject public TrendDao trendDao;
    @Inject public SeenArticleDao seenArticleDao;
    @Inject public SPInteractor spInteractor;
    @Inject public TipsDisplayDao tipsDisplayDao;

    /**
     * Bundle key written by createArgs and onSave and read by restoreFeed.
     */
    private static final String STATE_CATEGORY = "category";

    /**
     * Set in onPageLoaded; onTakeView compares it with one and twelve hours to choose between
     * reloading and marking the feed stale.
     */
    public long lastLoadTime;

    /**
     * Read from the bundle in restoreFeed; almost every method dereferences it, so they need
     * restoreFeed to have run first.
     */
    public FeedCategory category;
    public List<Article> articles;
    public List<Trend> trends;
    /**
     * Last result of buildFeedItems, passed back into the next build and copied into the adapter
     * by updateView.
     */
    public FeedItems feedItems;
    /**
     * When set, fetchPage leaves refreshing and the loading subject alone, and onLoadError shows
     * the default error; onPageLoaded and onLoadError clear it.
     */
    public boolean forceReload;

    /**
     * Chosen only for digest feeds in restoreFeed and handed to FeedUtils when items are built.
     */
    public Tip tip;
    /**
     * True from the start of a non-forced fetchPage until onPageLoaded or onLoadError; while true
     * updateView shows progress and never shows the empty view.
     */
    public boolean refreshing;
    /**
     * flag to check if feed is stale
     */
    public boolean stale;

    /**
     * Replaced from UiUtils in onTakeView before subscribeArticles builds items with it.
     */
    public int accentColor = -10;

    //behaviour subject to emit loading state
    public BehaviorSubject<Boolean> loadingSubject = BehaviorSubject.create(true);

    /**
     * At most one article stream is live: subscribeArticles unsubscribes this before assigning a
     * new one.
     */
    public Subscription loadSubscription;
    /**
     * True only until the first onTakeView, so the first attach never runs the staleness check.
     */
    public boolean firstTake = true;

    @Override
    public void onTakeView(IFeedView view) {
        super.onTakeView(view);
        String message = "onTakeView: " + category.getName();
        accentColor = UiUtils.getAccentColor(application);
        subscribeArticles();

        // The flag is read before being cleared so the check below sees whether this attach is the
        // first.
        boolean firstTime = firstTake;
        firstTake = false;

        // Example: loaded 2 hours ago, the feed is only marked stale; loaded 13 hours ago with
        // network, page 1 is re-fetched and the refresh indicator shown; 13 hours ago offline, it
        // is marked stale.
        if (lastLoadTime + DateUtils.HOUR_IN_MILLIS < System.currentTimeMillis() && !firstTime) {
            if (lastLoadTime + 12 * DateUtils.HOUR_IN_MILLIS < System.currentTimeMillis() && NetworkUtils.isNetworkAvailable(application)) {
                forceReload = false;
                loadNextPage(1);
                stale = false;
                view.setRefreshing2(true);
            } else {
                stale = true;
            }
        }

        // Runs even when no reload started, so the view always gets the current items, progress
        // and stale warning.
        updateView();
    }

    //region state restoration & saving
    @Override
    public void onSave(final Bundle state) {
        super.onSave(state);
        // Only the category is kept; articles and trends are rebuilt from the database and the
        // network after restore.
        state.putParcelable(STATE_CATEGORY, category);
    }

    @Override
    public void onRestoreState(final Bundle savedState) {
        restoreFeed(savedState);
    }

    /**
     * Builds the adapter items from the loaded articles, trends and tip.
     * @return constructed items
     */
    public final FeedItems buildFeedItems() {
        // The previous feedItems is passed back in, the fourth argument is always null, and the
        // last flag is true only for digest and category feeds.
        return FeedUtils.constructFeed2(feedItems, articles, trends, null, accentColor, tip, getCategoryTypeCode() == -1);
    }

    /**
     * Code -1 (digest and category) is the only value the class tests, enabling openers,
     * hidden-article filtering and onFeedLoaded; any other type string throws, so an unknown type
     * fails fetchPage, buildFeedItems and the article filter.
     */
    public int getCategoryTypeCode() {
        switch (this.category.getType()) {
            case "DIGEST":
            case "CATEGORY":
                return -1;
            case "KEYWORDS":
                return 6;
            case "SOURCE":
            case "USER_SOURCE":
                return 0;
            case "REGION":
                return 8;
            default:
                throw new RuntimeException("Invalid feed category type");
        }
    }

    public final void restoreFeed(Bundle state) {
        // Needs a bundle holding STATE_CATEGORY; without it category is null and the type checks
        // below throw.
        category = state.getParcelable(STATE_CATEGORY);

        if (category.getType().equals("DIGEST")) {
            // Digest only: the stored "digest" display flag and isInfoTipShown decide the tip.
            // Displayed and shown clears the preference and goes to the random-tip branch; not
            // displayed and not shown marks it displayed, syncs it to the server and also goes
            // there; not displayed but shown sets Tip.INFO.
            Subscription tipSubscription = tipsDisplayDao.isDisplayed("digest")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(deliverFirst())
                    .subscribe(delivery -> delivery.split((view, showInfoTip) -> {
                        if (showInfoTip && spInteractor.isInfoTipShown()) {
                            //disable showing this tip again
                            spInteractor.preferences.edit().putBoolean("show_info_tip", false).apply();
                        } else if ((!showInfoTip && !spInteractor.isInfoTipShown())) {
                            //mark this tip as displayed and show it
                            Long displayId = tipsDisplayDao.markDisplayed("digest");
                            Observable.just(displayId).flatMap(id -> {
                                TipsDisplay display = new TipsDisplay("digest", true);
                                ApiInteractorImpl impl = (ApiInteractorImpl) apiInteractor;
                                return impl.fetchStorageData().flatMap(token -> impl.setTipDisplay(display, token));
                            })
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(s -> {
                                    }, Throwable::printStackTrace);

                            showInfoTip = true;
                        }

                        if (showInfoTip) {
                            long lastTimeTipShown = spInteractor.preferences.getLong("last_time_tip_shown", 0);

                            // A random tip is chosen only when at least three days passed since
                            // last_time_tip_shown (0 when never stored) and at least a day since
                            // getUserInApp; otherwise tip keeps its previous value, possibly null.
                            if (System.currentTimeMillis() - lastTimeTipShown >= 3 * DateUtils.DAY_IN_MILLIS
                                    && System.currentTimeMillis() - spInteractor.getUserInApp() >= DateUtils.DAY_IN_MILLIS) {
                                // Copying before shuffling leaves the list from getTipsToShow in
                                // its original order; the first element after the shuffle is the
                                // random tip.
                                List<Tip> shuffle = new ArrayList<>(spInteractor.getTipsToShow());

                                if (!ArrayUtils.isEmpty(shuffle)) {
                                    shuffle = shuffleList(shuffle);

                                    tip = shuffle.get(0);
                                }
                            }
                        } else {
                            tip = Tip.INFO;
                        }

                        // Rebuilt here so the chosen tip is included in the items the next
                        // updateView applies.
                        feedItems = buildFeedItems();
                    }, (view, throwable) -> throwable.printStackTrace()), Throwable::printStackTrace);
            add(tipSubscription);
        }

        long now = System.currentTimeMillis();
        // Page number from the articles already held, ten per page: null or empty gives 1, 25
        // articles give 1 + 2 = 3.
        fetchPage(false, articles == null || articles.isEmpty() ? 1 : 1 + (articles.size() / 10));

        Observable<List<Trend>> trendsOnDbObservable = null;

        // get trend list according to category type
        if (category.getType().equals("CATEGORY")) {
            // Each trend from the category query gets the feed's article category set before it is
            // used.
            trendsOnDbObservable = trendDao.findByCategory(category.getCategoryId()).doOnNext(trends -> {
                for (Trend trend : trends) {
                    trend.setCategory(category.getArticleCategory());
                }
            });
        }

        // for digest
        if (category.getType().equals("DIGEST")) {
            // Digest uses every stored trend; other feed types leave the observable null and load
            // no trends.
            trendsOnDbObservable = trendDao.findAll();
        }

        if (trendsOnDbObservable != null) {
            // Trends are shuffled on the io thread, so their order changes on every emission.
            Subscription subscription = trendsOnDbObservable.subscribeOn(Schedulers.io())
                    .map(FeedPresenterOld::shuffleList)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(trends -> {
                        // Set on the main thread so buildFeedItems sees the new trends; set
                        // again on delivery before updateView.
                        FeedPresenterOld.this.trends = trends;

                        feedItems = buildFeedItems();
                    })
                    .compose(deliverLatestCache())
                    .subscribe(delivery -> delivery.split((view1, trends1) -> {
                        FeedPresenterOld.this.trends = trends1;

                        updateView();
                    }, (view1, throwable) -> throwable.printStackTrace()), Throwable::printStackTrace);
            add(subscription);
        }

        spInteractor.getCountries();

        // Any country-change event re-fetches page 1 with forceReload set, so refreshing is not
        // raised and a failure shows the default error; without observeOn this runs on whichever
        // thread the bus emits on.
        Subscription countryChangedSubs = App.appInstance.rxBus.eventSubject.ofType(UserCountriesChangedEvent.class)
                .subscribe(event -> {
                    forceReload = true;
                    stale = false;
                    loadNextPage(1);
                }, Throwable::printStackTrace);
        add(countryChangedSubs);
    }

    /**
     * Produces the bundle restoreFeed expects, so it can be passed as the presenter's saved state
     * to give it its category.
     */
    public static Bundle createArgs(FeedCategory category) {
        Bundle args = new Bundle();
        args.putParcelable(STATE_CATEGORY, category);
        return args;
    }

    /**
     * Identity function; used in flatMap to flatten the Observable returned by fetchPage's
     * combiner into its Boolean.
     */
    public static Observable passThrough(Observable observable) {
        return observable;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        ((DaggerAppComponent) App.appInstance.appComponent).feedPresenterOldMembersInjector.injectMembers(this);

        // Injection above must come first because restoreFeed uses the DAOs and interactors.
        if (savedState != null) {
            restoreFeed(savedState);
        }
    }

    //endregion

    //regenerate digest if half of articles seen
    public final void regenerateDigest(List<Article> articles) {
        // Asks the server to regenerate a digest of at least two articles when the seen non-opener
        // articles equal exactly half the size, with integer division.
        if (!"DIGEST".equals(category.getType())) {
            return;
        }
        if (articles.size() <= 1) {
            return;
        }

        int seen = 0;
        for (Article article : articles) {
            if (article.isSeen() && !article.isOpener()) {
                seen++;
            }
        }
        // Example: 10 articles with 5 seen triggers, 6 seen does not; 7 articles with 3 seen
        // triggers. It runs on every article emission, so each emission meeting the count sends a
        // request.
        if (seen == articles.size() / 2) {
            //regenerate digest
            ApiInteractorImpl impl = (ApiInteractorImpl) apiInteractor;
            impl.withCurrentUser(impl.apiDescription.regenerateArticles(category.getId(), new RegenerateRequest(true)))
                    .compose(impl.rxOauthManaging.refreshOnUnauthorized())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(r -> {
                    }, Throwable::printStackTrace);
        }
    }

    //region Loading
    public void loadNextPage(final int page) {
        System.currentTimeMillis();
        // Always a non-first fetch, so stored articles are added to via saveArticles, not
        // replaced.
        fetchPage(false, page);
    }
    //endregion

    public static List shuffleList(final List items) {
        // Shuffles in place and returns the same list instance.
        Collections.shuffle(items);

        return items;
    }

    /**
     * Restarts the article stream; onTakeView and onPageLoaded call it, and the previous
     * subscription is dropped first so only one stream updates the fields.
     */
    public final void subscribeArticles() {
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }

        // Emits whenever the distinct loading flag or the stored articles for the category's
        // screen key change; each emission forwards the flag to the view's progress indicator.
        loadSubscription = Observable.combineLatest(loadingSubject.distinctUntilChanged(), articleDao.observeArticles(FeedCategoryUtils.getScreenKey(category)), (loading, articles) -> {
            //update loading
            observeView().subscribe(view -> view.setProgressVisible(loading));
            return articles;
        }).subscribeOn(Schedulers.io())
                .doOnNext(this::regenerateDigest)
                .flatMap(articles -> {
                    // hidden articles are left out of digest and category feeds
                    if (getCategoryTypeCode() == -1) {
                        // Digest and category feeds drop articles marked hidden; other feed types
                        // pass the list through unchanged.
                        return Observable.from((List<Article>) articles).filter(article -> !article.isHidden()).toList();
                    }
                    return Observable.just(articles);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(articles -> {
                    // Assigned on the main thread before building so buildFeedItems sees the new
                    // list.
                    FeedPresenterOld.this.articles = articles;

                    // Items are built on the main thread; delivery then only swaps them into the
                    // adapter.
                    feedItems = buildFeedItems();
                })
                .compose(this::skipWhileViewDetached)
                .compose(deliverLatestCache())
                .subscribe(delivery -> {
                    delivery.split((view1, articles) -> {
                        FeedPresenterOld.this.articles = articles;

                        updateView();
                    }, (view1, throwable) -> throwable.printStackTrace());
                }, error -> {
                    error.printStackTrace();
                });
    }

    /**
     * Does nothing without a view and casts it to FeedFragment, so the view must be that class.
     */
    public final void updateView() {
        new Throwable();

        if (getView() == null)
            return;

        if (feedItems != null) {
            NewFeedAdapter adapter = ((FeedFragment) getView()).feedAdapter;
            adapter.items = feedItems.mItems;
            adapter.notifyDataSetChanged();
        }

        getView().setProgressVisible(refreshing);
        if (!refreshing) {
            // The empty view appears only when not refreshing and both articles and trends are
            // null or empty.
            boolean empty = (articles == null || articles.isEmpty()) && (trends == null || trends.isEmpty());
            ((FeedFragment) getView()).setEmptyVisible(empty);
        }
        ((FeedFragment) getView()).showStaleWarning(stale);
    }

    public void fetchPage(final boolean isFirst, final int page) {
        // A normal fetch raises refreshing and emits true on the loading subject, which
        // subscribeArticles forwards to the progress indicator.
        if (!isFirst && !forceReload) {
            refreshing = true;
            loadingSubject.onNext(true);
        }

        FeedCategory category = this.category;

        //opener is loaded only for digest and category feeds
        Observable<Article> openerObservable;
        // Only digest and category feeds fetch an opener; others use a null opener so
        // combineLatest still has two sources.
        if (getCategoryTypeCode() == -1) {
            openerObservable = apiInteractor.fetchOpenerArticle(category.getCategoryId(), true);
        } else {
            openerObservable = Observable.just(null);
        }

        Observable<List<Article>> dataObservable = null;

        Observable<Article> opener = openerObservable.subscribeOn(Schedulers.io());

        //create data observable according to feed type
        List<String> countries = this.spInteractor.getCountries();

        // Paged feeds ask for 10 articles of the given page, while category and digest fetch the
        // whole category and ignore page; getCategoryTypeCode above already throws for any other
        // type.
        switch (category.getType()) {
            case "SOURCE":
                dataObservable = ((ApiInteractorImpl) apiInteractor).fetchArticlesForResource(category.getSourceId(), 10, page);
                break;
            case "USER_SOURCE":
                dataObservable = ((ApiInteractorImpl) apiInteractor).fetchArticlesForResource(category.getUserSourceId(), 10, page);
                break;
            case "REGION":
                dataObservable = apiInteractor.fetchRegionArticles(this.category.getRegionId(), 10, page);
                break;
            case "KEYWORDS":
                dataObservable = apiInteractor.fetchArticlesByKeywordGroup(category.getKeywordGroupId(), 10, page, countries);
                break;
            case "CATEGORY":
            case "DIGEST":
                dataObservable = apiInteractor.fetchCategoryArticles(category);
                break;
            default:
                break;
        }

        // The combiner returns an Observable of whether more pages exist, which passThrough
        // flattens before onPageLoaded or onLoadError runs on the main thread.
        add(Observable.combineLatest(opener,
                dataObservable
                        .subscribeOn(Schedulers.io())
                        .onErrorResumeNext(NetworkUtils::handleNotModified),
                (openerArticle, pageArticles) -> {
                    if (getCategoryTypeCode() == -1) {
                        // For digest and category feeds, articles for this screen key are hidden
                        // as a separate call whose result is ignored.
                        seenArticleDao.hideArticles(FeedCategoryUtils.getScreenKey(this.category))
                                .first()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(r -> {
                                            //nothing to do
                                        }
                                        , Throwable::printStackTrace);
                    }

                    String categoryId = FeedCategoryUtils.getScreenKey(this.category);
                    // A page of 10 or more articles keeps pagination on; 7 articles give false.
                    boolean fullPage = pageArticles != null && pageArticles.size() >= 10;

                    if (openerArticle != null) {
                        //cache image
                        if (openerArticle.getPrimaryImageUrl() != null) {
                            ImageUtils.preloadImage(this.application, openerArticle.getPrimaryImageUrl());
                        }

                        openerArticle.setOpener(true);

                        //save opener to db
                        if (pageArticles == null) {
                            // With an opener but no page list, only the opener is saved and no
                            // further pages are reported.
                            return articleDao.saveOpener(categoryId, openerArticle).map(a1 -> false);
                        }
                    }
                    if (!ArrayUtils.isEmpty(pageArticles)) {
                        //cache article images
                        for (Article article : pageArticles) {
                            if (article.getPrimaryImageUrl() != null) {
                                ImageUtils.preloadImage(this.application, article.getPrimaryImageUrl());
                            }
                        }
                        // A first fetch replaces the stored articles; otherwise the page is saved
                        // together with the opener, which may be null.
                        return isFirst ?
                                articleDao.replaceArticles(categoryId, pageArticles).map(s -> fullPage) :
                                articleDao.saveArticles(categoryId, pageArticles, openerArticle).map(s -> fullPage);
                    } else {
                        // An empty page hides progress directly and reports no further pages.
                        observeView().subscribe(view -> view.setProgressVisible(false));
                        return Observable.just(false);
                    }
                })
                .flatMap(FeedPresenterOld::passThrough)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Action1<Boolean>) this::onPageLoaded, (Action1<Throwable>) this::onLoadError));
    }

    /**
     * Clears stale and forceReload, records the load time and emits false on the loading subject
     * before re-subscribing, so the view receives the newly stored articles.
     */
    public final void onPageLoaded(boolean hasMore) {
        this.stale = false;
        this.forceReload = false;

        lastLoadTime = System.currentTimeMillis();

        this.refreshing = false;

        loadingSubject.onNext(false);

        subscribeArticles();

        if (getView() != null) {
            ((FeedFragment) getView()).showStaleWarning(stale);
            getView().setRefreshing2(false);
            // Pagination follows hasMore, so a short or empty page stops further page requests.
            getView().setPaginationEnabled(hasMore);

            if (getCategoryTypeCode() == -1) {
                ((FeedFragment) getView()).onFeedLoaded();
            }
        }
    }

    /**
     * Resets loading, re-enables pagination so the user can retry, and shows the default error
     * only for forced reloads.
     */
    public final void onLoadError(Throwable t) {
        t.printStackTrace();
        refreshing = false;
        loadingSubject.onNext(false);
        if (getView() != null) {
            getView().setRefreshing2(false);
            getView().setPaginationEnabled(true);
            if (forceReload) {
                getView().showDefaultError();
            }
        }
        // Cleared only after the check above, since the error message depends on it.
        forceReload = false;

        updateView();
    }
}
