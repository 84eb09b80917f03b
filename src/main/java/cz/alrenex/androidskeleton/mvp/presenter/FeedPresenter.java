/*
 * Drives one news feed screen for a single FeedCategory. It picks an article interactor from the
 * category's type and subscribes to that interactor's loading, downloading and article streams.
 * Articles, trends, static ads and an optional tip are combined into FeedItems, which are pushed
 * through feedItemsSubject into the attached FeedFragment's adapter. The category comes from the
 * Bundle given to onCreate or onRestoreState and is written back in onSave, and initWithBundle
 * must have run before onTakeView, which reads articleInteractor and refreshManager. rebuildFeed
 * is the shared path that recombines the cached articles with the latest trends, ads, column count
 * and tip whenever one of them changes.
 */
package cz.alrenex.androidskeleton.mvp.presenter;

import android.app.Application;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatButton;

import cz.alrenex.androidskeleton.tracking.GoogleAnalyticsHelper;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.db.dao.ArticleDao;
import cz.alrenex.androidskeleton.db.dao.PromoSeenDao;
import cz.alrenex.androidskeleton.db.dao.SeenArticleDao;
import cz.alrenex.androidskeleton.db.dao.TipsDisplayDao;
import cz.alrenex.androidskeleton.db.dao.TrendDao;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.event.UserCountriesChangedEvent;
import cz.alrenex.androidskeleton.domain.model.Ad;
import cz.alrenex.androidskeleton.domain.model.FeedCategory;
import cz.alrenex.androidskeleton.domain.model.FeedRefreshManager;
import cz.alrenex.androidskeleton.domain.model.FollowSourcesListener;
import cz.alrenex.androidskeleton.domain.model.Trend;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.domain.model.feed.BaseFeedItem;
import cz.alrenex.androidskeleton.domain.model.feed.FeedItems;
import cz.alrenex.androidskeleton.domain.model.storage.TipsDisplay;
import cz.alrenex.androidskeleton.interactor.ApiInteractorImpl;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.interactor.ads.IAdsInteractor;
import cz.alrenex.androidskeleton.interactor.article.GeneratedFeedArticleInteractor;
import cz.alrenex.androidskeleton.interactor.article.IArticleInteractor;
import cz.alrenex.androidskeleton.interactor.article.KeywordsArticleSource;
import cz.alrenex.androidskeleton.interactor.article.LoadingState;
import cz.alrenex.androidskeleton.interactor.article.PagingDatabaseArticleInteractor;
import cz.alrenex.androidskeleton.interactor.article.RegionArticleSource;
import cz.alrenex.androidskeleton.interactor.article.SourceArticleSource;
import cz.alrenex.androidskeleton.interactor.article.UserSourceArticleSource;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.IFeedView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.adapter.feed.NewFeedAdapter;
import cz.alrenex.androidskeleton.ui.fragment.feed.FeedFragment;
import cz.alrenex.androidskeleton.utils.ArrayUtils;
import cz.alrenex.androidskeleton.utils.FeedUtils;
import cz.alrenex.androidskeleton.utils.NetworkUtils;
import cz.alrenex.androidskeleton.utils.Tip;
import cz.alrenex.androidskeleton.utils.UiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * Every view handed to this presenter is cast to FeedFragment, so the attached IFeedView must be a
 * FeedFragment or the callbacks below throw ClassCastException.
 */
public class FeedPresenter extends BaseRxPresenter<IFeedView> {

    /**
     * The injected fields stay null until injectMembers runs in onCreate, so nothing that uses
     * them may run earlier.
     */
    @Inject
    public Application application;

    @Inject
    public ArticleDao articleDao;

    @Inject
    public SeenArticleDao seenArticleDao;

    @Inject
    public SPInteractor spInteractor;

    @Inject
    public IApiInteractor apiInteractor;

    @Inject
    public IAdsInteractor adsInteractor;

    @Inject
    public FollowSourcesListener followSourcesListener;

    @Inject
    public FirebaseAnalyticsHelper analyticsHelper;

    @Inject
    public TrendDao trendDao;

    @Inject
    public TipsDisplayDao displayDao;

    @Inject
    public PromoSeenDao promoSeenDao;

    /**
     * Read from the "category" Bundle entry. Its type string selects the interactor and decides
     * whether the digest timing, tip and trends logic runs.
     */
    public FeedCategory category;

    /**
     * Built only while still null, so a later initWithBundle call keeps the existing interactor
     * and its loaded state.
     */
    public IArticleInteractor articleInteractor;

    /**
     * Holds the latest FeedItems. rebuildFeed and each article emission push a fresh value, and a
     * new subscriber first receives the most recent one.
     */
    public BehaviorSubject<FeedItems> feedItemsSubject = BehaviorSubject.create();

    /**
     * 150 placeholder ads of type STATIC with ids "0" to "149", recreated by createStaticAds.
     */
    public List<Ad> staticAds;
    /**
     * The last built feed. rebuildFeed reuses its mArticles, so ads, trends or a tip can change
     * without asking the interactor again.
     */
    public FeedItems feedItems;
    /**
     * Compared with UiUtils.getOrientation on every view attach, and a difference triggers a
     * rebuild.
     */
    public int columnCount;

    public FeedRefreshManager refreshManager;

    public Set<String> seenIds = new HashSet<>();

    /**
     * Stays null until trendDao emits, and is only loaded for DIGEST and CATEGORY feeds.
     */
    public List<Trend> trends;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        ((DaggerAppComponent) App.appInstance.appComponent).feedPresenterMembersInjector.injectMembers(this);

        // On a fresh start with no saved state nothing is subscribed here; onRestoreState is the
        // other path into initWithBundle.
        if (savedState != null) {
            initWithBundle(savedState);
        }
    }

    @Override
    public void onSave(Bundle state) {
        super.onSave(state);
        // The key must match the one initWithBundle reads back.
        state.putParcelable("category", category);
    }

    @Override
    public void onRestoreState(Bundle savedState) {
        initWithBundle(savedState);
    }

    public FeedPresenter() {
        // Runs before injection, so it reads the context straight from App.appInstance.
        columnCount = UiUtils.getOrientation(App.appInstance);
    }

    public final void initWithBundle(Bundle savedState) {
        // Precondition: the bundle holds a FeedCategory under "category". A missing one leaves
        // category null and the switch below fails on getType.
        this.category = savedState.getParcelable("category");
        if (articleInteractor == null) {
            // "DIGEST" and "CATEGORY" get a GeneratedFeedArticleInteractor with the category set
            // on it. USER_SOURCE, SOURCE, REGION and KEYWORDS each wrap a matching article source
            // in a PagingDatabaseArticleInteractor backed by articleDao. Any other type string
            // throws.
            switch (category.getType()) {
                case "DIGEST":
                case "CATEGORY":
                    GeneratedFeedArticleInteractor an = new GeneratedFeedArticleInteractor(application, apiInteractor, articleDao, seenArticleDao, spInteractor);
                    an.category = category;
                    articleInteractor = an;
                    break;

                case "USER_SOURCE":
                    articleInteractor = new PagingDatabaseArticleInteractor(new UserSourceArticleSource(category, apiInteractor), articleDao);
                    break;

                case "SOURCE":
                    articleInteractor = new PagingDatabaseArticleInteractor(new SourceArticleSource(category, apiInteractor), articleDao);
                    break;

                case "REGION":
                    articleInteractor = new PagingDatabaseArticleInteractor(new RegionArticleSource(category, apiInteractor), articleDao);
                    break;

                case "KEYWORDS":
                    articleInteractor = new PagingDatabaseArticleInteractor(new KeywordsArticleSource(category, apiInteractor, spInteractor), articleDao);
                    break;

                default:
                    throw new IllegalStateException("Type " + category.getType() + " not yet supported");
            }

            // Shares the interactor just built; onTakeView and onDestroy both dereference it.
            refreshManager = new FeedRefreshManager(articleInteractor);
        }

        // A change in followed sources only offers the new-content button, on the main thread
        // once the feed has a view; it does not reload the feed.
        Subscription s = followSourcesListener.listenForChange()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        b -> observeView().first().subscribe(v -> ((FeedFragment) v).setNewContentButtonVisible(true)),
                        Throwable::printStackTrace);
        add(s);

        // deliverLatestCache pairs each loading state with the view, and split hands both to the
        // lambda, so the switch always has a view to update.
        s = articleInteractor.getLoadingState()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(deliverLatestCache())
                .subscribe(split((v, loadingState) -> {
                    String message = category.getName() + ": loading state changed : " + loadingState;
                    // cases follow the declaration order of LoadingState
                    switch (loadingState.ordinal()) {
                        // Shows only the progress indicator while the feed and the empty
                        // placeholder are hidden.
                        case 0: {
                            FeedFragment fragment = (FeedFragment) v;
                            fragment.setEmptyVisible(false);
                            fragment.setProgressVisible(true);
                            fragment.setFeedVisible(false);
                            break;
                        }

                        // Shows the empty placeholder and stops the pull-to-refresh indicator.
                        case 1: {
                            FeedFragment fragment = (FeedFragment) v;
                            fragment.setEmptyVisible(true);
                            fragment.setProgressVisible(false);
                            fragment.setRefreshing2(false);
                            fragment.setFeedVisible(false);
                            break;
                        }

                        // Shows the default error only when there is no network, then falls
                        // through to display whatever feed content exists, just as ordinals 2 and
                        // 3 do.
                        case 4:
                            if (!NetworkUtils.isNetworkAvailable(application)) {
                                v.showDefaultError();
                            }
                            // falls through
                        case 2:
                        case 3: {
                            // Digest load time is sent once per presenter, measured from
                            // lastLoadStartMillis. For example, a download starting at 1000 ms
                            // followed by ordinal 2 at 1800 ms reports 800 ms to both trackers.
                            if (category != null && category.getType().equals("DIGEST") && !digestTimingSent) {
                                digestTimingSent = true;
                                GoogleAnalyticsHelper.sendTiming("Digest_load", System.currentTimeMillis() - lastLoadStartMillis);
                                analyticsHelper.trackDigestLoadTime(System.currentTimeMillis() - lastLoadStartMillis);
                            }

                            FeedFragment fragment = (FeedFragment) v;
                            fragment.setEmptyVisible(false);
                            fragment.setRefreshing2(false);
                            fragment.setProgressVisible(false);
                            fragment.setFeedVisible(true);

                            String lastStateMessage = "last state : " + state;

                            // Scrolls to the top only when the state changes. The first emission
                            // (state null) or ordinal 2 after 3 scrolls, while 3 after 3 keeps the
                            // scroll position.
                            if ((state == null) || (state != loadingState)) {
                                fragment.scrollToTop();
                            }
                            break;
                        }

                        // Ordinal 5 turns pagination off and ordinal 7 turns it back on. Ordinals
                        // not listed change no views but still update state below.
                        case 5: {
                            v.setPaginationEnabled(false);
                            FeedFragment fragment = (FeedFragment) v;
                            fragment.setEmptyVisible(false);
                            v.setProgressVisible(false);
                            v.setRefreshing2(false);
                            fragment.setFeedVisible(true);
                            break;
                        }

                        case 7: {
                            v.setPaginationEnabled(true);
                            FeedFragment fragment = (FeedFragment) v;
                            fragment.setEmptyVisible(false);
                            v.setProgressVisible(false);
                            v.setRefreshing2(false);
                            fragment.setFeedVisible(true);
                            break;
                        }
                    }

                    // Remembered for the scroll-to-top comparison on the next emission.
                    state = loadingState;
                }));

        add(s);

        // There is no observeOn here, so lastLoadStartMillis is written on whichever thread the
        // downloading state emits.
        s = articleInteractor.getDownloadingState().subscribe(downloadingState -> {
            if (downloadingState.ordinal() == 0) {
                // digest timing
                lastLoadStartMillis = System.currentTimeMillis();
            }
        });

        add(s);

        // start download articles
        articleInteractor.refresh(false);

        // Fills staticAds and rebuilds before the subscription below exists; the BehaviorSubject
        // keeps that value so it is still delivered.
        createStaticAds();

        s = feedItemsSubject
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(fi -> {
                    // Pushes LOADED into the interactor's own loading stream, which only works
                    // because getLoadingState returns a BehaviorSubject. That in turn drives the
                    // ordinal switch above.
                    if (articleInteractor instanceof GeneratedFeedArticleInteractor && feedItems.mArticles != null && !feedItems.mArticles.isEmpty()) {
                        // so we have some articles in first page but can't load more, so it means we have everything
                        if (!articleInteractor.canLoadMore()) {
                            ((BehaviorSubject) articleInteractor.getLoadingState()).onNext(LoadingState.LOADED);
                            if (category != null && category.getType().equals("DIGEST")) {
                                GoogleAnalyticsHelper.sendTiming("Feed_load", System.currentTimeMillis() - lastLoadStartMillis);
                            }
                        }
                    }
                })
                .compose(deliverLatestCache())
                .subscribe(split((v, fi) -> {
                    // The adapter's list is replaced wholesale and fully redrawn on each emission.
                    List<BaseFeedItem> items = fi.mItems;
                    NewFeedAdapter adapter = ((FeedFragment) v).feedAdapter;
                    adapter.items = items;
                    adapter.notifyDataSetChanged();
                }));
        add(s);

        createStaticAds();

        if (category.getType().equals("DIGEST")) {

            s = displayDao
                    .isDisplayed("digest")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(deliverFirst())
                    .subscribe(split((v, t) -> {
                                // Starts as whether the digest tip is already recorded as
                                // displayed, and becomes true when it is shown now.
                                boolean tipDisplayed = t;

                                // Displayed with the info-tip flag still set clears the flag. Not
                                // displayed with the flag clear shows the digest tip. Any other
                                // combination changes neither.
                                if (t && spInteractor.isInfoTipShown()) {
                                    spInteractor.preferences.edit().putBoolean("show_info_tip", false).apply();
                                } else if (!t && !spInteractor.isInfoTipShown()) {
                                    showDigestTip();
                                    tipDisplayed = true;
                                }

                                if (tipDisplayed) {
                                    // A random tip from getTipsToShow is chosen only when the last
                                    // dismissal was at least 259200000 ms (three days) ago and the
                                    // getUserInApp timestamp is at least 86400000 ms (one day)
                                    // old. Otherwise tip keeps its current value.
                                    if ((System.currentTimeMillis() - spInteractor.preferences.getLong("last_time_tip_shown", 0L)) >= 259200000L && (System.currentTimeMillis() - spInteractor.getUserInApp() >= 86400000L)) {
                                        List<Tip> tipList = new ArrayList<>(spInteractor.getTipsToShow());
                                        if (!ArrayUtils.isEmpty(tipList)) {
                                            Collections.shuffle(tipList);
                                            tip = tipList.get(0);
                                        }
                                    }
                                } else {
                                    // Reached when the digest tip had not been displayed and was
                                    // not shown now. For example, t false with the info tip flag
                                    // set gives Tip.INFO.
                                    tip = Tip.INFO;
                                }

                                if (tip != null) {
                                    analyticsHelper.trackDigestTip(tip);
                                }

                                // Rebuilds so that the chosen tip, if any, is placed into the feed
                                // items.
                                rebuildFeed();
                            },
                            (v, e) -> e.printStackTrace()),
                            Throwable::printStackTrace);

            add(s);
        }

        // A change of the user's countries resets the static ads and forces a full interactor
        // refresh.
        s = App.appInstance.rxBus.eventSubject
                .ofType(UserCountriesChangedEvent.class)
                .subscribe(
                        e -> refreshFeed(),
                        Throwable::printStackTrace);

        add(s);

        // Digest feeds show all trends and CATEGORY feeds only those for their category id; other
        // types leave trends null.
        Observable<List<Trend>> trendsObservable = null;
        if (category.getType().equals("DIGEST")) {
            trendsObservable = trendDao.findAll();
        } else if (category.getType().equals("CATEGORY")) {
            trendsObservable = trendDao.findByCategory(category.getCategoryId());
        }

        if (trendsObservable != null) {
            s = trendsObservable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(list -> {
                        trends = list;
                        rebuildFeed();
                    }, Throwable::printStackTrace);
            add(s);
        }
    }

    @Override
    public void onTakeView(IFeedView v) {
        super.onTakeView(v);

        // Each article list from the interactor is combined with the current trends, ads and tip,
        // then emitted to the adapter pipeline.
        Subscription s = articleInteractor.getArticles2()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this::skipWhileViewDetached)
                .subscribe(articles -> {
                    feedItems = buildFeedItems(articles);
                    feedItemsSubject.onNext(feedItems);
                });
        add(s);

        FeedFragment fragment = (FeedFragment) v;
        fragment.setNewContentButtonVisible(false);
        fragment.setProgressVisible(false);

        //check column count each time its shown
        if (columnCount != UiUtils.getOrientation(App.appInstance)) {
            columnCount = UiUtils.getOrientation(App.appInstance);
            rebuildFeed();
        }

        // Once the new-content button is due, an online device that is also due for a download
        // refreshes in place with the spinner shown. Otherwise only the button appears.
        if (refreshManager.isItTimeToShowNewContentButton()) {
            if (refreshManager.isItTimeToDownloadNewArticles() && NetworkUtils.isNetworkAvailable(application)) {
                articleInteractor.refresh(false);
                fragment.setRefreshing2(true);
                fragment.setNewContentButtonVisible(false);
            } else {
                fragment.setNewContentButtonVisible(true);
            }
        }

        if (category != null) {
            String colorString = category.getGradientStartColor();
            // parseColor throws on a malformed string, so the category's gradient start colour
            // must be a valid colour string.
            UiUtils.setEmptyFeedTint(Color.parseColor(colorString), fragment.iconImage);
            fragment.getContext();
            AppCompatButton button = fragment.tryAgainButton;
            int color = Color.parseColor(colorString);
            // Lollipop and later tint the button directly through AppCompat. Older builds get a
            // two-state list with a pressed colour and a default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                button.setSupportBackgroundTintList(ColorStateList.valueOf(color));
            } else {
                // darker variant of the color for the pressed state, alpha kept
                float[] hsv = new float[3];
                Color.colorToHSV(color, hsv);
                // Lowers the HSV value by a fifth, so a value of 1.0 becomes 0.8.
                hsv[2] *= 0.8F;
                // Takes RGB from the darkened colour and alpha from the original. For example,
                // 0x80FF0000 darkens to 0xFFCC0000, and the mask gives 0x80CC0000.
                int pressedColor = Color.HSVToColor(hsv) & 0xffffff | ~0xffffff & color;
                ViewCompat.setBackgroundTintList(button,
                        new ColorStateList(new int[][]{{android.R.attr.state_pressed}, new int[0]},
                                new int[]{pressedColor, color}));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // refreshManager is non-null here only if initWithBundle ran.
        refreshManager.clean();
    }

    /**
     * Recreates the full set of placeholder ads and rebuilds, so that every caller gets a feed
     * with fresh ads.
     */
    public final void createStaticAds() {
        ArrayList<Ad> ads = new ArrayList<>();
        for (int i = 0; i < 150; i++) {
            Ad ad = new Ad();
            ad.setType(Ad.Type.STATIC);
            ad.setId(String.valueOf(i));
            ads.add(ad);
        }

        staticAds = ads;

        rebuildFeed();
    }

    public final void rebuildFeed() {
        // Reuses the previous articles, or null when none have arrived yet, so only the
        // non-article parts change.
        feedItems = buildFeedItems(feedItems == null ? null : feedItems.mArticles);
        feedItemsSubject.onNext(feedItems);
    }

    /**
     * Starts at 1, so the first tracked scroll depth is 10; positions rounding to 0 never exceed
     * it.
     */
    public int lastTipPosition = 1;
    public boolean digestTimingSent = false;
    public LoadingState state;
    /**
     * Stays 0 until the downloading state first reports ordinal 0.
     */
    public long lastLoadStartMillis;

    public final FeedItems buildFeedItems(List<Article> list) {
        // The last argument tells FeedUtils whether the feed comes from the generated (DIGEST or
        // CATEGORY) interactor.
        return FeedUtils.constructFeed2(feedItems, list, trends, staticAds, columnCount, tip, articleInteractor instanceof GeneratedFeedArticleInteractor);
    }

    public void refreshFeed() {
        createStaticAds();

        // Passes true here, whereas the initial load and the on-attach refresh pass false.
        articleInteractor.refresh(true);
    }

    public void articleDisplayed(Article lastArticle) {
        String message = "articleDisplayed() called with: lastArticle = [" + lastArticle + "]";

        // Does nothing before the first feed has been built.
        if (feedItems == null || feedItems.mArticles == null) return;

        int position = feedItems.mArticles.indexOf(lastArticle);
        String categoryId = category.getCategoryId();

        if (categoryId != null) {
            // Rounds down to a multiple of ten: index 27 becomes 20. An article missing from the
            // list gives -1, which becomes 0 and is never tracked. Only depths beyond the deepest
            // already tracked are reported.
            position = position / 10 * 10;
            if (position > lastTipPosition) {
                lastTipPosition = position;
                analyticsHelper.trackStreamScroll(lastTipPosition, categoryId);
            }
        }
    }

    public void showDigestTip() {
        // Runs on the caller's thread. From the digest subscriber that is the main thread, and
        // only the remote update below is moved to io.
        Long displayed = displayDao.markDisplayed("digest");
        Observable.just(displayed)
                .switchMap(d -> {
                    TipsDisplay display = new TipsDisplay("digest", true);
                    // Requires the injected IApiInteractor to be an ApiInteractorImpl; any other
                    // implementation throws ClassCastException here.
                    ApiInteractorImpl impl = (ApiInteractorImpl) apiInteractor;
                    // Fetches the storage token first and then sends the display record with it.
                    // The result is ignored and errors are only printed.
                    return impl.fetchStorageData().flatMap(token -> {
                        return impl.setTipDisplay(display, token);
                    });
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        empty -> {
                        },
                        Throwable::printStackTrace);
    }

    /**
     * The tip currently in the feed, or null when there is none. It is set by the digest path and
     * cleared by onTipDismissed.
     */
    public Tip tip;

    public void onTipDismissed(boolean remove) {
        spInteractor.preferences.edit().putBoolean("first_tips_show", false).apply();
        // The timestamp written here feeds the three-day check in the digest tip selection.
        spInteractor.preferences.edit().putLong("last_time_tip_shown", System.currentTimeMillis()).apply();

        if (remove) {
            // Drops the tip from the pool that getTipsToShow returns, so it is not picked again.
            spInteractor.removeTip(tip);
        }

        tip = null;
        removeTipFromFeed();
    }

    /**
     * Assumes the tip is the first feed item and removes index 0 from both the list and the
     * adapter.
     */
    public final void removeTipFromFeed() {
        if (feedItems != null) {
            feedItems.mTip = null;
            List<BaseFeedItem> items = feedItems.mItems;
            if (items != null) {
                feedItems.mItems = items.subList(1, items.size());
            }
        }

        observeView().subscribe(v -> {
            List<BaseFeedItem> items = feedItems.mItems;
            FeedFragment fragment = (FeedFragment) v;
            fragment.feedAdapter.notifyItemRemoved(0);
            fragment.feedAdapter.items = items;
        });
    }

    public void dismissWidget() {
        spInteractor.preferences.edit().putBoolean("widget_dismissed", true).apply();
    }

    /**
     * These callbacks take the article plus a result or an error, and only the article's id is
     * passed on, to analytics or to promoSeenDao.
     */
    public void trackArticleSaved(Article article, Void a) {
        analyticsHelper.trackPromoArticleFeedSeen(article.getId());
    }

    public void trackArticleError(Article a, Throwable throwable) {
        analyticsHelper.trackPromoArticleFeedSeenError(a.getId());
    }

    public void markPromoSeen(Article a, Void v) {
        promoSeenDao.insertPromoSeen(a.getId());
    }
}
