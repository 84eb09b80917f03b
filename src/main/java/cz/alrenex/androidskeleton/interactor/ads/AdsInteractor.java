package cz.alrenex.androidskeleton.interactor.ads;

import common.util.text.log.LogUtils;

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
 * All state lives in plain fields of this instance and is not persisted.
 */
public class AdsInteractor implements IAdsInteractor {

    /**
     * Set to true after a download returned no ads. It stops observeAds from forcing another
     * download while storage is empty.
     */
    public boolean noAdsAvailable;
    /**
     * Lets the next downloadAds call bypass the five-minute throttle. It is cleared as soon as a
     * download starts.
     */
    public boolean forceDownload;
    /**
     * Start of the last download attempt. It is reset to 0 on failure, so the next call is not
     * throttled.
     */
    public long lastDownloadTime;
    public final AdDao adDao;
    public final IApiInteractor apiInteractor;
    public final FirebaseAnalyticsHelper analyticsHelper;
    /**
     * Ads whose seen request is in flight. An ad in here gets no second request until the first
     * one succeeds or fails.
     */
    public Set<Ad> pendingSeenAds;

    public AdsInteractor(IApiInteractor apiInteractor, AdDao adDao, FirebaseAnalyticsHelper analyticsHelper) {
        this.apiInteractor = apiInteractor;
        this.adDao = adDao;
        this.pendingSeenAds = new HashSet<>();
        this.analyticsHelper = analyticsHelper;
    }

    /**
     * Forces a download when storage holds no ads and the last download was not empty. The
     * lockscreen asks for the extended lifetime. An empty previousAds list is reported to
     * analytics every time.
     */
    public Observable<List<Ad>> observeAds(final Ad.Position position, final List<Ad> previousAds) {
        return adDao.countAds()
                .b((Action1<Integer>) count -> {
                    if (previousAds.isEmpty()) {
                        analyticsHelper.trackEmptyAdsRetrieved(position, adDao.getAllAds());
                    }
                    if (count == 0 && !noAdsAvailable) {
                        forceDownload = true;
                        downloadAds(position == Ad.Position.LOCKSCREEN ? AdLifetime.EXTENDED : AdLifetime.STANDARD);
                    }
                })
                .e(new ListConstantFunc(previousAds));
    }

    public void markAdAsSeen(final Ad ad, final Ad.Position position) {

        String message = "markAdAsSeen() called with: ad = [" + ad + "]";

        // Nothing is sent for a null ad, an ad already seen, or an ad whose request is still
        // pending.
        if (ad == null || ad.isSeen() || pendingSeenAds.contains(ad)) {
            return;
        }

        analyticsHelper.trackAdImpression(position);

        pendingSeenAds.add(ad);

        // apiInteractor must be an ApiInteractorImpl; any other implementation throws
        // ClassCastException here.
        ApiInteractorImpl apiInteractorImpl = (ApiInteractorImpl) apiInteractor;
        apiInteractorImpl.withCurrentUser(apiInteractorImpl.apiService.sendAdSeenFeedback(ad.getId(), new AdSeenRequest(position.toString())))
                .a(apiInteractorImpl.transformers.applyNetworkSchedulers())
                .b(Schedulers.f())
                .b((Action1<Void>) ignored -> {
                    adDao.deleteAd(ad.getId());
                })
                .b((Action1<Void>) ignored -> {
                    // The count runs after the delete, so this ad is excluded. With 0 or 1 ads
                    // left for the position, the next download is forced.
                    List<Ad> adsForPosition = (List<Ad>) adDao.getAdsForPosition(position).l().a();
                    forceDownload = adsForPosition.size() < 2;
                    downloadAds(AdLifetime.STANDARD);
                })
                .a(v -> {
                    // The ad is marked seen only on success. On error the pending entry is just
                    // released, so a later call can retry.
                    ad.setSeen(true);
                    pendingSeenAds.remove(ad);
                }, throwable -> {
                    pendingSeenAds.remove(ad);
                    throwable.printStackTrace();
                });


        // The counter ping is sent right away, without waiting for the seen request.
        if (!TextUtils.isEmpty(ad.getAdformCounter())) {
            ((ApiInteractorImpl) apiInteractor).pingUrlWithTimestamp(ad.getAdformCounter());
        }

    }

    public void downloadAds(final AdLifetime lifetime) {

        String message = "download ads with lifetime " + lifetime + " force = " + forceDownload +
                " should we skip download due to time? " + (System.currentTimeMillis() - lastDownloadTime <= 5 * 60 * 1000);

        analyticsHelper.trackDownloadAdRequest(
                System.currentTimeMillis() - lastDownloadTime <= 5 * 60 * 1000,
                forceDownload,
                lifetime);

        final Observable baseObservable;

        // The download is skipped only for a STANDARD request within 300,000 ms of the last
        // attempt and without force. EXTENDED always downloads. While lastDownloadTime is 0, the
        // check never skips.
        if (System.currentTimeMillis() - lastDownloadTime <= 5 * 60 * 1000 && lifetime == AdLifetime.STANDARD && !forceDownload) {
            baseObservable = new ScalarSynchronousObservable<>(false);
        } else {
            // Set before the request runs, so calls made during the request are throttled as well.
            lastDownloadTime = System.currentTimeMillis();
            forceDownload = false;
            ApiInteractorImpl apiInteractorImpl = (ApiInteractorImpl) apiInteractor;
            final Context context = App.instance;
            baseObservable = apiInteractorImpl.withCurrentUser(apiInteractorImpl.apiService.getAds(lifetime.name().toLowerCase(), true))
                    .a(apiInteractorImpl.transformers.applyNetworkSchedulers())
                    .a((Action1<Throwable>) Throwable::printStackTrace)
                    .b((Action1<Response>) ApiInteractorImpl::applyAdMaxAge)
                    .b((Action1<Response>) ApiInteractorImpl::logDownloadedAds)
                    .e(ResponseListExtractor.INSTANCE)
                    .b((Action1<List<Ad>>) articles -> {
                        List<String> downloadedAdIds = new ArrayList<>();
                        for (Ad ad : articles) {
                            downloadedAdIds.add(ad.getId());
                            if (ad.getType() == Ad.Type.ARTICLE) {
                                Crashlytics.log(LogUtils.builder("Ad with type article downloaded, id=").append(ad.getId()).toString());
                                Crashlytics.log("Article = " + ad.getArticle());
                            }
                        }
                        // Reports the max age of the first ad, or -1 when the list is empty.
                        analyticsHelper.trackAdsDownloaded(lifetime, downloadedAdIds, articles.size() > 0 ? articles.get(0).getMaxAge() : -1);
                        noAdsAvailable = articles.isEmpty();
                    }).f((Func1<Throwable, Observable>) t -> {
                        // HTTP errors report "Bad request" with the status code. Anything else
                        // reports "Connection" with code -1.
                        String adDownloadErrorType = "Connection";

                        if (t instanceof HttpException) {
                            adDownloadErrorType = "Bad request";
                        }

                        t.printStackTrace();

                        int adDownloadErrorCode = -1;

                        if (t instanceof HttpException) {
                            adDownloadErrorCode = ((HttpException) t).code();
                        }

                        analyticsHelper.trackAdsDownloadError(lifetime, adDownloadErrorType, adDownloadErrorCode);
                        lastDownloadTime = 0;
                        return new ScalarSynchronousObservable<>(new ArrayList<>());
                    })
                    .c((Func1<List<Ad>, Observable>) articles -> {
                        return AdsUtils.preloadAdImages(context, articles);
                    })
                    .c((Func1<List<Ad>, Observable>) adDao::insertAll);
        }

        baseObservable
                .b(Schedulers.f())
                .a(BooleanIgnoreAction.INSTANCE, Throwable::printStackTrace);
    }

    /**
     * Unlike markAdAsSeen there is no deduplication: every call sends a click request, and
     * failures are only printed.
     */
    public void markAdAsClicked(final Ad ad, final Ad.Position position) {

        ApiInteractorImpl apiInteractorImpl = (ApiInteractorImpl) apiInteractor;
        Observable clickedObservable = apiInteractorImpl.withCurrentUser(apiInteractorImpl.apiService.sendAdClickedFeedback(ad.getId(), new AdClickedRequest(position.toString(), "click"))
                .a(apiInteractorImpl.transformers.applyNetworkSchedulers()));

        clickedObservable
                .b(Schedulers.f())
                .a(i -> {
                    String message = "clicked " + position;
                }, (Action1<Throwable>) Throwable::printStackTrace);
    }
}
