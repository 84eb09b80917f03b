/*
 * Presenter for a lock screen that shows a digest of articles with ads, hourly weather and an app
 * update prompt. onCreate injects dependencies and, only when Google Play services are available,
 * starts the ad download, weather delivery, the update check and a sampled stream of view events.
 * Each view pushed into viewEvents leads, at most once per second, to loadDigest on an io thread.
 * loadDigest blocks until articles and ads are both loaded and then hands them to the view on the
 * main thread. Weather and update results pass through Nucleus deliveries so they reach an
 * attached view, while the other methods handle saving, marking seen, feedback and turning the
 * lock screen off locally and on the server.
 */
package cz.alrenex.androidskeleton.mvp.presenter;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.hannesdorfmann.sqlbrite.dao.sql.select.FROM;
import com.hannesdorfmann.sqlbrite.dao.sql.select.GROUP_BY;
import com.hannesdorfmann.sqlbrite.dao.sql.select.INNER_JOIN;
import com.hannesdorfmann.sqlbrite.dao.sql.select.LEFT_OUTER_JOIN;
import com.hannesdorfmann.sqlbrite.dao.sql.select.ON;
import com.hannesdorfmann.sqlbrite.dao.sql.select.SELECT;
import com.hannesdorfmann.sqlbrite.dao.sql.select.WHERE;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.db.dao.ArticleDao;
import cz.alrenex.androidskeleton.db.dao.LockscreenDao;
import cz.alrenex.androidskeleton.db.dao.SeenArticleDao;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.model.Ad;
import cz.alrenex.androidskeleton.domain.model.AdLifetime;
import cz.alrenex.androidskeleton.domain.model.UpdateResult;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.domain.model.article.ArticleMapper;
import cz.alrenex.androidskeleton.domain.model.factory.ArticleFeedbackFactory;
import cz.alrenex.androidskeleton.domain.request.ArticleFeedback;
import cz.alrenex.androidskeleton.interactor.ApiInteractorImpl;
import cz.alrenex.androidskeleton.interactor.ForceUpdateInteractor;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.interactor.ads.AdsInteractor;
import cz.alrenex.androidskeleton.interactor.ads.IAdsInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.TipPresenter;
import cz.alrenex.androidskeleton.mvp.view.ILockscreenView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.utils.ArrayUtils;
import cz.alrenex.androidskeleton.utils.ArticleUtils;
import cz.alrenex.androidskeleton.utils.ImageUtils;
import cz.alrenex.androidskeleton.weather.HourlyWeatherInfo;
import cz.alrenex.androidskeleton.weather.WeatherRetriever;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import nucleus.presenter.delivery.Delivery;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class LockScreenPresenter extends TipPresenter<ILockscreenView> {

    /**
     * Sampling window in milliseconds for viewEvents: of the views pushed within one second, only
     * the latest triggers loadDigest.
     */
    private static final long DELAY       = 1_000;
    /**
     * Period of the ad slot in loadDigest: the stored display count wraps at 7, and reaching it
     * sets the addAd flag when ads are loaded.
     */
    public static final  int  MAX_COUNTER = 7;

    @Inject
    public ArticleDao articleDao;

    @Inject
    public SeenArticleDao seenArticleDao;

    @Inject
    public WeatherRetriever weatherRetriever;

    @Inject
    public IApiInteractor apiInteractor;

    @Inject
    public Application application;

    @Inject
    public LockscreenDao lockscreenDao;

    @Inject
    public SPInteractor spInteractor;

    /**
     * loadDigest casts this to AdsInteractor to reach its adDao, so the injected instance must be
     * of that class or a ClassCastException is thrown there.
     */
    @Inject
    public IAdsInteractor adsInteractor;

    @Inject
    public FirebaseAnalyticsHelper firebaseAnalyticsHelper;

    @Inject
    public ForceUpdateInteractor forceUpdateInteractor;

    @Inject
    public UserDao userDao;

    /**
     * Views pushed here drive loadDigest; the stream is only subscribed in onCreate after a
     * successful Play services check, and a PublishSubject drops anything emitted while it has no
     * subscriber.
     */
    public PublishSubject<ILockscreenView> viewEvents = PublishSubject.create();

    /**
     * Both lists are set together inside loadDigest from the first combined article and ad
     * emission and are null until that first load finishes.
     */
    public List<Article> articles;
    public List<Ad> ads;
    public boolean extended;
    public boolean pending;
    /**
     * Subscription to the sampled viewEvents stream; it stays null when onCreate returns early,
     * which is why onDestroy checks it.
     */
    public Subscription subscription;
    public boolean weatherMissing;
    public boolean gpsDialogShown;
    public int maxSwipedPosition;
    /**
     * Holds a user-recoverable Play services status from checkPlayServices, or -1 once services
     * are available; a non-recoverable failure leaves the previous value in place.
     */
    public int playServicesError = -1;
    /**
     * Reset to 0 at the end of every loadDigest.
     */
    public int sessionCounter = 0;


    @Override
    public void onTakeView(ILockscreenView view) {
        super.onTakeView(view);

        showTipIfNotSeen("lockscreen");
        // Starts each attached view in the empty state; loadDigest replaces it once articles and
        // ads arrive.
        view.showNoArticles();
    }

    @Override
    public void onDropView() {
        // When the view is null only a Crashlytics message is logged; the teardown below still runs.
        if (getView() != null) {
            getView().hideRefresh();
        } else {
            Crashlytics.log("Null view in onDropView");
        }

        super.onDropView();

        // Detaches the weather screen on every drop, whether or not a view was present.
        weatherRetriever.detachWeatherScreen();
    }

    @Override
    public void syncTipDisplay(String tipName) {
        super.syncTipDisplay(tipName);
        // Tip confirmation through this path is tracked with false; disableLockscreen calls the
        // base method directly so it can track true instead.
        firebaseAnalyticsHelper.trackLockscreenTipConfirmed(false);
    }

    /**
     * Returns true only on ConnectionResult.SUCCESS, in which case it also resets the stored
     * gp_services_dialog_time to 0 and clears playServicesError to -1. On failure it records the
     * status only if the error is user-recoverable.
     */
    public final boolean checkPlayServices() {
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(application);
        if (status != ConnectionResult.SUCCESS) {
            new StringBuilder("Google Play Services not available: ")
                    .append(GooglePlayServicesUtil.getErrorString(status)).toString();
            if (GooglePlayServicesUtil.isUserRecoverableError(status)) {
                playServicesError = status;
            }
            return false;
        } else {
            spInteractor.preferences.edit().putLong("gp_services_dialog_time", 0L).apply();
            playServicesError = -1;
            return true;
        }
    }

    /**
     * Turns the lock screen off: marks the tip seen through the base class, asks the view to
     * close, clears the local setting, then takes the first stored user, sends lockscreenOn=false
     * to the server and stores the returned user locally. Server failures are only printed, so the
     * local setting stays off even when the update fails.
     */
    public void disableLockscreen() {
        super.syncTipDisplay("lockscreen");
        firebaseAnalyticsHelper.trackLockscreenTipConfirmed(true);
        observeView().subscribe(ILockscreenView::closeLockscreen);
        spInteractor.setLockscreen(false);
        userDao.findUser()
               .first()
               .flatMap(user -> {
                   user.setLockscreenOn(false);
                   return apiInteractor.updateUserSettings(user);
               })
               .subscribeOn(Schedulers.io())
               .doOnNext(userDao::insert)
               .observeOn(AndroidSchedulers.mainThread()).subscribe(
                user -> {}, Throwable::printStackTrace);
    }

    /**
     * Reads the lock screen interaction count from remote storage, advances it and writes it back,
     * fetching the storage data a second time to write against. A count of 99 becomes 100, while
     * any count of 100 or more wraps to 0 and fires the AppsFlyer "Lockscreen 100" event.
     * Exceptions from AppsFlyer are caught so the write still happens; results are ignored and
     * errors printed.
     */
    public void updateLockscreenCounter() {
        apiInteractor.fetchStorageData()
                     .map(ApiInteractorImpl::getLockscreenInteraction)
                     .flatMap(count -> {
                         final int nextCount;
                         if (count >= 100) {
                             nextCount = 0;
                             try {
                                 AppsFlyerLib.getInstance()
                                             .trackEvent(application, "Lockscreen 100", (Map) null);
                             } catch (Exception e) {
                                 e.getMessage();
                             }
                         } else {
                             nextCount = count + 1;
                         }

                         return apiInteractor.fetchStorageData()
                                             .flatMap(storageData -> apiInteractor
                                                     .setLockscreenInteraction(nextCount,
                                                                               storageData));

                     })
                     .subscribeOn(Schedulers.io())
                     .subscribe(storageData -> {}, (Action1<Throwable>) Throwable::printStackTrace);
    }

    /**
     * deliverLatestCache keeps the newest weather result and hands it to the view that attaches;
     * values go to showWeather and errors are only printed. The subscription is added to the
     * presenter rather than kept in a field.
     */
    public void subscribeWeather() {
        final Subscription weatherSubscription = weatherRetriever
                .getWeatherInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(deliverLatestCache())
                .subscribe(deliveries -> deliveries
                        .split(this::showWeather, (lockScreenPresenterRetry, throwable) -> throwable
                                .printStackTrace()), Throwable::printStackTrace);

        add(weatherSubscription);
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        ((DaggerAppComponent) App.appInstance.appComponent).lockScreenPresenterMembersInjector
                .injectMembers(this);

        // Injection happens just above and must come first, since checkPlayServices uses
        // application and spInteractor. If services are missing the method stops here, and no ads,
        // weather, digest stream or update check are started.
        if (!checkPlayServices()) {
            return;
        }

        adsInteractor.downloadAds(AdLifetime.EXTENDED);

        subscribeWeather();

        // sample emits the latest view at most once per DELAY ms, and observeOn moves loadDigest,
        // which blocks, onto an io thread.
        subscription = viewEvents.sample(DELAY, TimeUnit.MILLISECONDS)
                  .observeOn(Schedulers.io())
                  .subscribe(this::loadDigest);

        // deliverFirst passes only the first update result to the view; a prompt appears only when
        // an update exists, and isForce decides whether it is forced.
        Observable<Delivery<ILockscreenView, UpdateResult>> updateResult = forceUpdateInteractor.checkForUpdate()
                                                                     .subscribeOn(Schedulers.io())
                                                                     .observeOn(AndroidSchedulers
                                                                                .mainThread())
                                                                     .compose(deliverFirst());

        Action2<ILockscreenView, UpdateResult> onUpdateResult = (main, result) -> {
            if (result.isUpdate()) {
                main.showResult(result.isForce(), result.getChangeLog(),
                                result.getCurrentVersion());
            }
        };
        Action2<ILockscreenView, Throwable> onUpdateError = (main, throwable) -> throwable.printStackTrace();

        updateResult.subscribe((Action1<Delivery<ILockscreenView, UpdateResult>>) updateResultDelivery -> updateResultDelivery
                .split(onUpdateResult, onUpdateError));

    }

    /**
     * Sends shared feedback for the article; the result is ignored and errors are printed.
     */
    public void sendArticleFeedback(Article article) {
        ArticleFeedback shareFeedback = ArticleFeedbackFactory.sharedFeedback(true);
        apiInteractor.sendArticleFeedback(article, shareFeedback)
                     .subscribeOn(Schedulers.io())
                     .observeOn(AndroidSchedulers.mainThread())
                     .subscribe(v -> {}, Throwable::printStackTrace);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // This subscription is held in a field rather than passed to add, so it is ended here; the
        // null check covers an onCreate that returned early.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    /**
     * Runs on the io thread of the sampled viewEvents and blocks it until data is ready. The query
     * takes each article in the digest table that has at least one image and no seen_articles.seen
     * entry, joins saved and lockscreen-seen state, and groups by article id so multiple images do
     * not repeat a row. lockscreen_seen is selected but not filtered on; the articles are then
     * loaded with details and arranged for the feed.
     */
    public final void loadDigest(ILockscreenView view) {
        articleDao.createFeedTable("digest");

        SELECT select = new SELECT(new String[]{"articles.*,article_images.article_id,seen_articles.seen,saved_articles.saved, lockscreen_seen_articles.lockscreen_seen"});
        FROM from = new FROM(select, "articles");
        INNER_JOIN digestJoin = new INNER_JOIN(from, "digest");
        ON digestOn = new ON(digestJoin, "articles.id = digest.article_id");
        LEFT_OUTER_JOIN imagesJoin = new LEFT_OUTER_JOIN(digestOn, "article_images");
        ON imagesOn = new ON(imagesJoin, "articles.id = article_images.article_id");
        LEFT_OUTER_JOIN seenJoin = new LEFT_OUTER_JOIN(imagesOn, "seen_articles");
        ON seenOn = new ON(seenJoin, "articles.id = seen_articles.article_id");
        LEFT_OUTER_JOIN savedJoin = new LEFT_OUTER_JOIN(seenOn, "saved_articles");
        ON savedOn = new ON(savedJoin, "articles.id = saved_articles.article_id");
        LEFT_OUTER_JOIN lockscreenSeenJoin = new LEFT_OUTER_JOIN(savedOn, "lockscreen_seen_articles");
        ON lockscreenSeenOn = new ON(lockscreenSeenJoin, "articles.id = lockscreen_seen_articles.id");
        WHERE where = new WHERE(lockscreenSeenOn,
                                "article_images.article_id IS NOT NULL AND seen_articles.seen IS NULL");
        GROUP_BY groupBy = new GROUP_BY(where, "articles.id");

        final Observable<List<Article>> articleObservable =
                articleDao.query(groupBy).run().mapToList(ArticleMapper.MAPPER)
                          .flatMap(articleList -> articleDao.loadArticleDetails(articleList))
                          .map(ArticleDao::arrangeForFeed);

        final AdsInteractor interactor = (AdsInteractor) adsInteractor;
        final Ad.Position position = Ad.Position.LOCKSCREEN;
        final Observable<List<Ad>> adsObservable =
                interactor.adDao.getAdsForPosition(position)
                                   .switchMap(loadedAds -> interactor.observeAds(position, loadedAds));

        // combineLatest waits until both sources have emitted, and take(1).toBlocking().first()
        // keeps only that first pair. If either source errors, the exception is thrown here, and
        // if one never emits, this thread stays blocked.
        Observable.combineLatest(articleObservable, adsObservable, (articles, ads) -> {
            LockScreenPresenter.this.articles = articles;
            LockScreenPresenter.this.ads = ads;
            return true;
        }).take(1).toBlocking().first();


        // Prefetches the first article's primary image; skipped when the list is empty.
        if (!ArrayUtils.isEmpty(articles)) {
            ImageUtils.cacheImage(articles.get(0).getPrimaryImageUrl(), application);
        }

        // Counts digest displays; every MAX_COUNTER-th one is flagged for an ad
        int counter = spInteractor.preferences.getInt("lockscreen_data_shown_key", 0);
        // This is the stored value plus one, wrapped at MAX_COUNTER, and is used only to decide
        // whether the stored count may advance.
        counter++;
        counter %= MAX_COUNTER;

        // The stored count advances unless that step would land on the ad slot with no ads loaded.
        // Stored 5 gives 6, is saved as 6, and 6 % 7 leaves no ad. Stored 6 gives 0: with ads it
        // is saved as 7, addAd becomes true and it resets to 0, but with no ads it stays 6 and the
        // next load checks again.
        if (counter != 0 || ads.size() != 0) {
            spInteractor.preferences.edit()
                    .putInt("lockscreen_data_shown_key",
                            spInteractor.preferences.getInt("lockscreen_data_shown_key", 0) + 1)
                    .apply();
        }

        // Re-reads the value just written; apply updates the in-memory preferences at once, so the
        // increment is visible here.
        counter = spInteractor.preferences.getInt("lockscreen_data_shown_key", 0);

        boolean addAd = counter % MAX_COUNTER == 0;

        if (addAd) {
            spInteractor.preferences.edit().putInt("lockscreen_data_shown_key", 0).apply();
        }

        final List<Article> shownArticles = articles;
        final List<Ad> shownAds = ads;
        // showArticles must run on the main thread; when called from the io thread it is posted to
        // the main scheduler with the final copies taken above.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            view.showArticles(shownArticles, shownAds, addAd);
        } else {
            AndroidSchedulers.mainThread().createWorker()
                             .schedule(() -> view.showArticles(shownArticles, shownAds, addAd));
        }

        sessionCounter = 0;
    }


    /**
     * A null info marks weather as missing and tells the view the screen started without it;
     * otherwise the hourly weather is shown.
     */
    public final void showWeather(final ILockscreenView view, final HourlyWeatherInfo info) {
        if (info != null) {
            weatherMissing = false;
            view.showHourlyWeather(info);
        } else {
            weatherMissing = true;
            view.onScreenStarted();
        }
    }

    /**
     * Chooses by the article's current saved flag: an unsaved article is saved, a saved one is
     * deleted.
     */
    public void toggleSave(Article article) {
        if (!article.isSaved()) {
            ArticleUtils.saveArticle(article, articleDao, true);
        } else {
            ArticleUtils.deleteArticle(article, articleDao);
        }
    }

    public void setExtended(boolean extended) {
        this.extended = extended;
    }


    /**
     * Stores the article id in the lockscreen seen table in the background. For promo articles it
     * also tracks the view and sends lockscreen-seen feedback, then tracks either success or the
     * error message on the main thread.
     */
    public void markArticleSeen(Article article, ILockscreenView view) {
        lockscreenDao.insertAll(Collections.singletonList(article.getId()))
                     .subscribeOn(Schedulers.io())
                     .subscribe(b -> {}, Throwable::printStackTrace);

        if (article.isPromo()) {
            firebaseAnalyticsHelper.trackPromoArticleLockscreenSeen(article.getId());
            ArticleFeedback lockscreenSeenFeedback = ArticleFeedbackFactory.lockscreenSeenFeedback();
            apiInteractor.sendArticleFeedback(article, lockscreenSeenFeedback)
                         .subscribeOn(Schedulers.io())
                         .observeOn(AndroidSchedulers.mainThread())
                         .subscribe(
                                 v -> firebaseAnalyticsHelper
                                         .trackPromoArticleLockscreenSeenSuccess(article.getId()),
                                 e -> firebaseAnalyticsHelper
                                         .trackPromoArticleLockscreenSeenError(article.getId(),
                                                                               e.getMessage()));
        }
    }
}
