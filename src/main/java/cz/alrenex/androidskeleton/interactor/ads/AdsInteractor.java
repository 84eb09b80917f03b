/*
 * Keeps the local ad store behind AdDao filled from the server and reports ad impressions and
 * clicks. observeAds watches the stored ad count and triggers downloadAds when it reaches zero;
 * markAdAsSeen sends seen feedback, deletes the ad locally and requests a refill; downloadAds
 * fetches ads, preloads their images and inserts them. Throttling relies on the shared fields
 * noAdsAvailable, forceDownload and lastDownloadTime, with forceDownload set inside blocks
 * synchronized on this instance right before the synchronized downloadAds runs. Network work is
 * subscribed on the io scheduler, and errors are printed rather than passed to callers.
 */
package cz.alrenex.androidskeleton.interactor.ads;

import app.util.common.LogUtils;

import android.content.Context;
import android.text.TextUtils;

import app.transform.ResponseListExtractor;
import app.transform.list.BooleanIgnoreAction;
import app.transform.list.ListConstantFunc;

import com.crashlytics.android.Crashlytics;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.db.dao.AdDao;
import cz.alrenex.androidskeleton.domain.model.Ad;
import cz.alrenex.androidskeleton.domain.model.AdLifetime;
import cz.alrenex.androidskeleton.domain.request.AdClickedRequest;
import cz.alrenex.androidskeleton.domain.request.AdSeenRequest;
import cz.alrenex.androidskeleton.interactor.ApiInteractorImpl;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.utils.AdsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.HttpException;
import retrofit2.Response;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.internal.util.ScalarSynchronousObservable;
import rx.schedulers.Schedulers;

/**
 * All state lives in fields of this instance and is not persisted.
 */
public class AdsInteractor implements IAdsInteractor {

    /**
     * Set by each successful download to whether the server returned no ads; while true,
     * observeAds no longer forces a download when the store is empty. Written from the io thread.
     */
    public volatile boolean noAdsAvailable;
    /**
     * One-shot override of the five-minute throttle; downloadAds clears it whenever it starts a
     * request.
     */
    public volatile boolean forceDownload;
    /**
     * Start time in ms of the last download request; reset to 0 on a download error, so the next
     * call is not throttled.
     */
    public volatile long lastDownloadTime;
    public final AdDao adDao;
    public final IApiInteractor apiInteractor;
    public final FirebaseAnalyticsHelper analyticsHelper;
    /**
     * Ads whose seen request is still in flight, so a repeat call for the same ad sends nothing;
     * synchronized because entries are removed on the io thread.
     */
    public Set<Ad> pendingSeenAds;

    public AdsInteractor(IApiInteractor apiInteractor, AdDao adDao, FirebaseAnalyticsHelper analyticsHelper) {
        this.apiInteractor = apiInteractor;
        this.adDao = adDao;
        this.pendingSeenAds = Collections.synchronizedSet(new HashSet<>());
        this.analyticsHelper = analyticsHelper;
    }

    public Observable<List<Ad>> observeAds(final Ad.Position position, final List<Ad> previousAds) {
        return adDao.countAds()
                .doOnNext((Action1<Integer>) count -> {
                    // On every count emission, an empty previousAds list is reported to analytics
                    // together with all stored ads.
                    if (previousAds.isEmpty()) {
                        analyticsHelper.trackEmptyAdsRetrieved(position, adDao.getAllAds());
                    }
                    synchronized (AdsInteractor.this) {
                        // An empty store forces a download past the throttle unless the last
                        // download came back empty; lockscreen positions ask for EXTENDED lifetime
                        // and others for STANDARD.
                        if (count == 0 && !noAdsAvailable) {
                            forceDownload = true;
                            downloadAds(position == Ad.Position.LOCKSCREEN ? AdLifetime.EXTENDED : AdLifetime.STANDARD);
                        }
                    }
                })
                .map(new ListConstantFunc(previousAds));
    }

    public void markAdAsSeen(final Ad ad, final Ad.Position position) {

        String message = "markAdAsSeen() called with: ad = [" + ad + "]";

        // Returns early for null ads, ads already flagged seen and ads with a pending request; the
        // pending check uses the ad's equals and hashCode.
        if (ad == null || ad.isSeen() || pendingSeenAds.contains(ad)) {
            return;
        }

        // The impression is tracked before the request, so it counts even if the request fails.
        analyticsHelper.trackAdImpression(position);

        pendingSeenAds.add(ad);

        ApiInteractorImpl apiInteractorImpl = (ApiInteractorImpl) apiInteractor;
        // Needs the concrete ApiInteractorImpl for apiDescription and rxOauthManaging; any other
        // IApiInteractor makes this cast throw ClassCastException.
        apiInteractorImpl.withCurrentUser(apiInteractorImpl.apiDescription.sendAdSeenFeedback(ad.getId(), new AdSeenRequest(position.toString())))
                .compose(apiInteractorImpl.rxOauthManaging.refreshOnUnauthorized())
                .subscribeOn(Schedulers.io())
                .doOnNext((Action1<Void>) ignored -> {
                    // The ad is deleted locally only after the server has accepted the seen
                    // feedback.
                    adDao.deleteAd(ad.getId());
                })
                .doOnNext((Action1<Void>) ignored -> {
                    // Blocks the io thread to read the ads left for this position; fewer than 2
                    // forces a STANDARD download, otherwise that download is subject to the
                    // five-minute throttle.
                    List<Ad> adsForPosition = (List<Ad>) adDao.getAdsForPosition(position).toBlocking().first();
                    synchronized (AdsInteractor.this) {
                        forceDownload = adsForPosition.size() < 2;
                        downloadAds(AdLifetime.STANDARD);
                    }
                })
                .subscribe(v -> {
                    // On success the ad is flagged seen and leaves the pending set; on error it
                    // only leaves the set, so a later call can send the request again.
                    ad.setSeen(true);
                    pendingSeenAds.remove(ad);
                }, throwable -> {
                    pendingSeenAds.remove(ad);
                    throwable.printStackTrace();
                });


        // The counter ping runs straight away, whatever the outcome of the seen request.
        if (!TextUtils.isEmpty(ad.getAdformCounter())) {
            apiInteractor.pingUrlWithTimestamp(ad.getAdformCounter());
        }

    }

    public synchronized void downloadAds(final AdLifetime lifetime) {

        String message = "download ads with lifetime " + lifetime + " force = " + forceDownload +
                " should we skip download due to time? " + (System.currentTimeMillis() - lastDownloadTime <= 5 * 60 * 1000);

        analyticsHelper.trackDownloadAdRequest(
                System.currentTimeMillis() - lastDownloadTime <= 5 * 60 * 1000,
                forceDownload,
                lifetime);

        final Observable baseObservable;

        // A STANDARD request within 5 minutes (300,000 ms) of the last one and without
        // forceDownload emits false and fetches nothing; EXTENDED requests always fetch. With the
        // last download at t, a call at t+4 min is skipped, while one at t+6 min downloads.
        if (System.currentTimeMillis() - lastDownloadTime <= 5 * 60 * 1000 && lifetime == AdLifetime.STANDARD && !forceDownload) {
            baseObservable = Observable.just(false);
        } else {
            // Stamped before the request starts, so further calls within five minutes are
            // throttled while this one is still pending.
            lastDownloadTime = System.currentTimeMillis();
            forceDownload = false;
            ApiInteractorImpl apiInteractorImpl = (ApiInteractorImpl) apiInteractor;
            final Context context = App.appInstance;
            // The lifetime name goes lower-cased into the request, e.g. EXTENDED is sent as
            // "extended".
            baseObservable = apiInteractorImpl.withCurrentUser(apiInteractorImpl.apiDescription.getAds(lifetime.name().toLowerCase(), true))
                    .compose(apiInteractorImpl.rxOauthManaging.refreshOnUnauthorized())
                    .doOnError((Action1<Throwable>) Throwable::printStackTrace)
                    .doOnNext((Action1<Response>) ApiInteractorImpl::applyAdMaxAge)
                    .doOnNext((Action1<Response>) ApiInteractorImpl::logDownloadedAds)
                    .map((Func1) ResponseListExtractor.INSTANCE)
                    .doOnNext((Action1<List<Ad>>) articles -> {
                        List<String> downloadedAdIds = new ArrayList<>();
                        for (Ad ad : articles) {
                            downloadedAdIds.add(ad.getId());
                            if (ad.getType() == Ad.Type.ARTICLE) {
                                Crashlytics.log(LogUtils.newStringBuilderWith("Ad with type article downloaded, id=").append(ad.getId()).toString());
                                Crashlytics.log("Article = " + ad.getArticle());
                            }
                        }
                        // Reports -1 as the max age when the list is empty.
                        analyticsHelper.trackAdsDownloaded(lifetime, downloadedAdIds, articles.size() > 0 ? articles.get(0).getMaxAge() : -1);
                        noAdsAvailable = articles.isEmpty();
                    }).onErrorResumeNext((Func1<Throwable, Observable>) t -> {
                        String adDownloadErrorType = "Connection";

                        // An HttpException is reported as "Bad request" with its HTTP status code;
                        // any other error as "Connection" with code -1.
                        if (t instanceof HttpException) {
                            adDownloadErrorType = "Bad request";
                        }

                        t.printStackTrace();

                        int adDownloadErrorCode = -1;

                        if (t instanceof HttpException) {
                            adDownloadErrorCode = ((HttpException) t).code();
                        }

                        analyticsHelper.trackAdsDownloadError(lifetime, adDownloadErrorType, adDownloadErrorCode);
                        // Resetting the time lets the next call retry at once, and the error
                        // becomes an empty list, so image preloading and insertion still run, with
                        // nothing to do.
                        lastDownloadTime = 0;
                        return Observable.just(new ArrayList<>());
                    })
                    .flatMap((Func1<List<Ad>, Observable>) articles -> {
                        return AdsUtils.preloadAdImages(context, articles);
                    })
                    .flatMap((Func1<List<Ad>, Observable>) adDao::insertAll);
        }

        baseObservable
                .subscribeOn(Schedulers.io())
                .subscribe(BooleanIgnoreAction.INSTANCE, (Action1<Throwable>) Throwable::printStackTrace);
    }

    public void markAdAsClicked(final Ad ad, final Ad.Position position) {

        ApiInteractorImpl apiInteractorImpl = (ApiInteractorImpl) apiInteractor;
        Observable clickedObservable = apiInteractorImpl.withCurrentUser(apiInteractorImpl.apiDescription.sendAdClickedFeedback(ad.getId(), new AdClickedRequest(position.toString(), "click"))
                .compose(apiInteractorImpl.rxOauthManaging.refreshOnUnauthorized()));

        // Nothing local changes on success; the click is only reported to the server.
        clickedObservable
                .subscribeOn(Schedulers.io())
                .subscribe(i -> {
                    String message = "clicked " + position;
                }, (Action1<Throwable>) Throwable::printStackTrace);
    }
}
