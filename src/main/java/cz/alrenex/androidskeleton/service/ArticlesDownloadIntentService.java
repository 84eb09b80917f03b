/*
 * Downloads the digest articles and an opener article in the background, stores them, caches their
 * primary images, then reschedules the next download and fetches ads. Callers use the static
 * start, which takes a count on a shared, reference-counted partial wake lock before starting the
 * service; onStartCommand may take another count, and onHandleIntent releases one count in its
 * finally block. onHandleIntent runs on the IntentService worker thread, shows a foreground
 * notification and calls generateDigest only when the preferences say a download is due. After a
 * successful run, generateDigest posts a DigestGeneratedEvent and stores the time under the key
 * that ArticlesDownloadTimerService reads.
 */
package cz.alrenex.androidskeleton.service;

import android.app.IntentService;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.db.dao.ArticleDao;
import cz.alrenex.androidskeleton.db.dao.ArticleImageDao;
import cz.alrenex.androidskeleton.db.dao.UserCategoryDao;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.event.DigestGeneratedEvent;
import cz.alrenex.androidskeleton.domain.model.AdLifetime;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.interactor.ads.IAdsInteractor;
import cz.alrenex.androidskeleton.remoteconfig.RemoteConfigManager;
import cz.alrenex.androidskeleton.utils.ArrayUtils;
import cz.alrenex.androidskeleton.utils.ImageUtils;
import cz.alrenex.androidskeleton.utils.NetworkUtils;
import cz.alrenex.androidskeleton.utils.NotificationUtils;
import cz.alrenex.androidskeleton.utils.ServiceUtils;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class ArticlesDownloadIntentService extends IntentService {

    @Inject
    public IApiInteractor apiInteractor;

    @Inject
    public ArticleDao articleDao;

    @Inject
    public ArticleImageDao articleImageDao;

    @Inject
    public UserDao userDao;

    @Inject
    public IAdsInteractor adsInteractor;

    @Inject
    public UserCategoryDao userCategoryDao;

    @Inject
    public SPInteractor spInteractor;

    @Inject
    public RemoteConfigManager remoteConfigManager;

    public ArticlesDownloadIntentService() {
        // Injection runs inside the constructor, so App.appInstance and its component must exist
        // before the system creates this service.
        super(className);
        ((DaggerAppComponent) App.appInstance.appComponent).articlesDownloadIntentServiceMembersInjector.injectMembers(this);
        // With redelivery on, the system restarts the service and hands back the same intent if
        // the process dies before onHandleIntent returns.
        setIntentRedelivery(true);
    }

    public static final String className = ArticlesDownloadIntentService.class.getName();
    /**
     * The wake lock is static so that start, which runs before any instance exists, and the
     * service instance share one lock.
     */
    public static volatile PowerManager.WakeLock wakeLock = null;
    public static final String wakeLockTag = className + ".Lock";

    /**
     * Synchronized, so two threads cannot both see null and create two locks. Because the lock is
     * reference-counted, each acquire needs its own release before the CPU may sleep.
     */
    public static synchronized PowerManager.WakeLock getWakeLock(Context context) {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, wakeLockTag);
            wakeLock.setReferenceCounted(true);
        }
        return wakeLock;
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // Keeps the service in the foreground with a notification while the download runs on the
        // worker thread.
        Notification notification = NotificationUtils.createForegroundNotification(
                this, getString(R.string.notification_downloading_articles_title));
        startForeground(ServiceUtils.articlesDownloadIntentServiceId, notification);

        try {
            if (spInteractor.isArticlesDownloadDue()) {
                generateDigest();
            }
        } finally {
            // Runs in finally, so one count is released even when generateDigest throws.
            PowerManager.WakeLock wakeLock = getWakeLock(getApplicationContext());
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
        // Passing true also removes the notification.
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        PowerManager.WakeLock wakeLock = getWakeLock(getApplicationContext());
        // the redelivery flag is set if the intent is redelivered
        // we don't want more than one wakeLock acquired at once
        if (!wakeLock.isHeld() || (flags & START_FLAG_REDELIVERY) != 0) {
            wakeLock.acquire();
        }

        // The superclass queues the intent for the worker thread; its return value is ignored so
        // that START_REDELIVER_INTENT is always returned.
        super.onStartCommand(intent, flags, startId);
        return START_REDELIVER_INTENT;
    }

    public static void start(Context context, Intent intent) {
        // The lock is taken before the service starts, so the device stays awake until
        // onHandleIntent releases it.
        getWakeLock(context.getApplicationContext()).acquire();
        ServiceUtils.startForegroundServiceCompat(context, intent);
    }

    /**
     * Returns at once without a network. Otherwise it runs the whole chain blocking on this worker
     * thread. Any error is printed and the method returns without writing the event and timestamp
     * below.
     */
    public final void generateDigest() {

        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }

        try {
            // If findUser's first value is null, the filter drops it and the chain completes with
            // nothing emitted. That is not an error, so the event and timestamp below are still
            // written.
            userDao.findUser()
                    .first()
                    .filter(user -> user != null)
                    .flatMap(user -> userCategoryDao.findDigest().first())
                    .flatMap(apiInteractor::fetchCategoryArticles)
                    .onErrorResumeNext(NetworkUtils::handleNotModified)
                    .zipWith(apiInteractor.fetchOpenerArticle("0", false)
                        .subscribeOn(Schedulers.io())
                        .onErrorResumeNext(NetworkUtils::handleNotModified), (Func2<List, Article, Observable>) (list, article) -> {

                        // A null opener skips this block; with an empty list, the zip then returns
                        // the plain true below.
                        if (article != null) {
                            article.setOpener(true);

                            // This branch caches the opener image only when the remote config
                            // enables the lockscreen. The other two branches cache images
                            // regardless.
                            if (ArrayUtils.isEmpty(list)) {
                                return articleDao.openArticle("digest", article)
                                        .flatMap(ignore -> Observable.just(article))
                                        .flatMap((Func1) (Func1<Article, Observable>) articleImageDao::loadImages)
                                        .doOnNext((Action1<Article>) a ->
                                            {
                                                if (!TextUtils.isEmpty(a.getPrimaryImageUrl()) && remoteConfigManager.isLockscreenEnabled()) {
                                                    ImageUtils.cacheImage(a.getPrimaryImageUrl(), this);
                                                }
                                            }
                                        );
                            }
                        }

                        // An empty list gives true without touching the database; an opener with
                        // an empty list was already stored above. Otherwise the articles
                        // are saved first, their images are loaded and cached, and the opener
                        // follows in the next step.
                        return ArrayUtils.isEmpty(list) ? Observable.just(true) :
                                articleDao.saveArticles("digest", list, true)
                                .flatMap(ignore -> Observable.from(list))
                                .flatMap((Func1) (Func1<Article, Observable>) articleImageDao::loadImages)
                                .doOnNext((Action1<Article>) a ->
                                {
                                    // Caches every saved article that has a primary image URL, one
                                    // at a time, as its images finish loading.
                                    if (!TextUtils.isEmpty(a.getPrimaryImageUrl())) {
                                        ImageUtils.cacheImage(a.getPrimaryImageUrl(), this);
                                    }
                                })
                                .toList()
                                .flatMap(items -> {
                                    // toList waits until all list articles are processed, so the
                                    // opener is stored only after them.
                                    if (article != null) {
                                        return articleDao.openArticle("digest", article)
                                                .flatMap(ignore -> Observable.just(article))
                                                .flatMap((Func1) (Func1<Article, Observable>) articleImageDao::loadImages)
                                                .doOnNext((Action1<Article>) a ->
                                                {
                                                    if (!TextUtils.isEmpty(a.getPrimaryImageUrl())) {
                                                        ImageUtils.cacheImage(a.getPrimaryImageUrl(), this);
                                                    }
                                                });
                                    } else {
                                        return Observable.just(true);
                                    }
                                });
                    })
                    .flatMap((Func1) (Func1<Observable, Observable>) observable -> observable)
                    .doOnNext((Action1<Object>) ignore -> {
                        // This and the ads download run for every item the inner stream emits.
                        // With an empty list and no opener, that is exactly once, for the single
                        // true.
                        spInteractor.scheduleArticlesDownload();
                    })
                    .doOnNext((Action1<Object>) ignore -> {
                        adsInteractor.downloadAds(AdLifetime.EXTENDED);
                    })
                    .toBlocking()
                    .subscribe();
        } catch (Throwable t) {
            t.printStackTrace();
            return;
        }

        // The time format follows the device's 12/24-hour setting.
        String time = DateFormat.getTimeFormat(ArticlesDownloadIntentService.this).format(new Date());
        String ch = "Digest generated at ";
        String message = ch.concat(time);

        // Reached only when the chain succeeded, not after a failure or the early return for no
        // network.
        App.appInstance.rxBus.eventSubject.onNext(new DigestGeneratedEvent(null));
        // ArticlesDownloadTimerService compares this millisecond timestamp against a six-hour
        // limit.
        spInteractor.preferences.edit().putLong("last_download_digest", System.currentTimeMillis()).apply();
    }

    public static Observable identity(Observable observable) {
        return observable;
    }
}
