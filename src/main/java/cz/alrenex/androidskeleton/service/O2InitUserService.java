/*
 * Runs the one-time setup of a user's data on the IntentService worker thread, under a foreground
 * notification. onHandleIntent wraps initUserData. initUserData first checks a running flag and a
 * stored progress value under lock, saves client credentials, then drives one RxJava chain: user
 * settings, then categories, sources and keyword groups together, then category order, then digest
 * and opener articles. The chain is blocked on until it ends, and its outcome goes to
 * onInitCompleted or onInitFailed. Both clear the running flag so a later intent can run again,
 * and a failure also wipes the stored user, preferences and last-modified data.
 */
package cz.alrenex.androidskeleton.service;

import android.app.IntentService;
import android.app.Notification;
import android.content.Intent;
import android.text.TextUtils;

import app.service.actions.ApiCategoryFetchFunc;
import app.service.actions.O2InitUserAction;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.db.dao.ArticleDao;
import cz.alrenex.androidskeleton.db.dao.ArticleImageDao;
import cz.alrenex.androidskeleton.db.dao.CategoryDao;
import cz.alrenex.androidskeleton.db.dao.KeywordGroupDao;
import cz.alrenex.androidskeleton.db.dao.SourceDao;
import cz.alrenex.androidskeleton.db.dao.UserCategoryDao;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.model.LastModifiedManager;
import cz.alrenex.androidskeleton.domain.model.OAuthCredentials;
import cz.alrenex.androidskeleton.domain.model.User;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.interactor.ApiInteractorImpl;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.oauth.OAuthManager;
import cz.alrenex.androidskeleton.utils.ArrayUtils;
import cz.alrenex.androidskeleton.utils.ImageUtils;
import cz.alrenex.androidskeleton.utils.NetworkUtils;
import cz.alrenex.androidskeleton.utils.NotificationUtils;
import cz.alrenex.androidskeleton.utils.ServiceUtils;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * This Service deals with initial fetch of User data
 */
public class O2InitUserService extends IntentService {

    //region Injects

    @Inject
    public UserDao userDao;

    @Inject
    public CategoryDao categoryDao;

    @Inject
    public UserCategoryDao userCategoryDao;

    @Inject
    public ArticleDao articleDao;

    @Inject
    public SourceDao sourceDao;

    @Inject
    public KeywordGroupDao keywordGroupDao;

    @Inject
    public IApiInteractor apiInteractor;

    @Inject
    public ArticleImageDao articleImageDao;

    @Inject
    public SPInteractor spInteractor;

    @Inject
    public OAuthManager oAuthManager;

    //endregion

    public static final String serviceName = O2InitUserService.class.getName();

    /**
     * Static, so the flag is shared by all instances of the service. Every read and write of it
     * sits inside a synchronized block on lock, and both onInitCompleted and onInitFailed set it
     * back to false.
     */
    public static boolean initRunning = false;
    public final Object lock = new Object();

    public O2InitUserService() {
        super(serviceName);

        //inject this object to be able to use databases
        ((DaggerAppComponent) App.appInstance.appComponent).o2InitUserServiceMembersInjector.injectMembers(this);
    }

    /**
     * initUserData blocks until its chain ends, so the foreground notification stays up for the
     * whole init and stopForeground(true) removes it only afterwards.
     */
    @Override
    public void onHandleIntent(Intent intent) {
        Notification notification = NotificationUtils.createForegroundNotification(this, getString(R.string.notification_init_o2_user_title));
        startForeground(ServiceUtils.o2InitUserServiceId, notification);
        initUserData();
        stopForeground(true);
    }

    /**
     * Prepares initial User data: fetches user settings, categories, sources, the user's own sources,
     * keyword groups, category order, digest articles and the opener article, then marks the first
     * O2 user init as finished, so it won't be called again. On failure the stored user data is cleared.
     */
    public final void initUserData() {
        // The check and the set of initRunning happen in one synchronized block, so callers
        // holding the same lock cannot both pass the check before one of them sets the flag.
        synchronized (lock) {
            if (initRunning) {
                //the O2InitUserService is already running, so skip
                return;
            }

            // A stored 2 means the init already finished. A missing key reads as the default 1 and
            // lets the init go on.
            if (spInteractor.persistentPreferences.getInt("first_o2_user", 1) == 2) {
                //no need to init O2 User at all
                return;
            }

            // Set before any network work; the whole chain below runs without holding the lock.
            initRunning = true;
        }

        // The cast to the concrete class reaches apiDescription, oAuthManager, fetchUserCategories
        // and fetchOpenerArticle, which the chain uses besides the IApiInteractor methods.
        ApiInteractorImpl apiInteractorImpl = (ApiInteractorImpl) apiInteractor;

        //Save credentials of the O2 client
        apiInteractorImpl.oAuthManager.saveCredentials(new OAuthCredentials("APP_CLIENT_2", "", 0));

        // Each settings item is stored as the user row, then its id and lockscreen flag go to
        // spInteractor before the data fetches start. At the end of the chain, every item that
        // gets through stores the first-O2-user value 2 and the country list ["cz"], and
        // toBlocking() holds this thread until the chain ends.
        apiInteractorImpl.apiDescription.getUserSettings()
                .doOnNext((Action1<User>) user -> userDao.insert(user))
                .doOnNext((Action1<User>) user -> spInteractor.setUserId(user.getId()))
                        // Store sync settings
                .doOnNext((Action1<User>) user -> spInteractor.setLockscreen(user.isLockscreenOn()))
                // Fetch the initial data
                .flatMap(userSettings -> {
                        // zip waits for one item from each of the three fetches and emits one
                        // placeholder (an empty Observable used as a value) per triple. If any
                        // branch completes without emitting, zip emits nothing: the later stages
                        // never run, the value 2 is not stored, and the chain only completes.
                        // Errors in each branch and in the zip itself go to
                        // NetworkUtils.handleNotModified.
                        return Observable.zip(
                                apiInteractor.fetchArticleCategories(Collections.singletonList("cz"), false)
                                        .flatMap(categoryDao::replaceAll)
                                        .onErrorResumeNext((Func1<Throwable, Observable>) NetworkUtils::handleNotModified),
                                apiInteractor.fetchSources(Collections.singletonList("cz"), false)
                                        .flatMap(sourceDao::replaceAll)
                                        .flatMap(b -> apiInteractor.fetchMySources())
                                        .flatMap((Func1) (Func1<List, Observable>) sourceDao::insertAll)
                                        .onErrorResumeNext((Func1<Throwable, Observable>) NetworkUtils::handleNotModified),
                                apiInteractor.fetchKeywordGroups()
                                        .flatMap(keywordGroupDao::insertAll)
                                        .onErrorResumeNext(NetworkUtils::handleNotModified),
                                (b1, b2, b3) -> Observable.empty()
                        ).onErrorResumeNext((Func1<Throwable, Observable>) NetworkUtils::handleNotModified);
                })
                .flatMap(b -> apiInteractorImpl.fetchUserCategories()
                        .flatMap(userCategoryDao::updateOrder)
                        .onErrorResumeNext(NetworkUtils::handleNotModified)
                )

                // Fetch digest articles and the article for openers
                .flatMap(b -> {
                    // first() takes the current stored user, and a null user is filtered out. That
                    // empties this branch, so zipWith emits nothing and nothing is saved.
                    // Otherwise the digest categories are fetched through ApiCategoryFetchFunc and
                    // zipped with the result of fetchOpenerArticle.
                    return userDao.findUser().first()
                            .filter(user -> user != null)
                            .flatMap(user -> userCategoryDao.findDigest().first())
                            .flatMap(new ApiCategoryFetchFunc(apiInteractor))
                            .onErrorResumeNext(NetworkUtils::handleNotModified)
                            .zipWith(apiInteractorImpl.fetchOpenerArticle("0", false).onErrorResumeNext(NetworkUtils::handleNotModified),
                                    (categories, article) -> {
                                        // Four cases from the zipped pair: opener only (categories
                                        // empty), digest plus opener, digest only (article null),
                                        // and neither, which just emits true. The opener is
                                        // flagged first so both paths below store it flagged.
                                        if (article != null) {
                                            article.setOpener(true);
                                            // With no digest items the opener alone is stored
                                            // under "digest", its images are loaded, its primary
                                            // image is cached when it has a URL, and the branch
                                            // emits true.
                                            if (ArrayUtils.isEmpty(categories)) { //no digest articles, so only opener
                                                return articleDao.openArticle("digest", article).flatMap(aBoolean ->
                                                        Observable.just(article)).flatMap((Func1) (Func1<Article, Observable>) articleImageDao::loadImages).doOnNext((Action1<Article>) article1 -> {
                                                    if (!TextUtils.isEmpty(article1.getPrimaryImageUrl())) {
                                                        ImageUtils.cacheImage(article1.getPrimaryImageUrl(), this);
                                                    }
                                                }).flatMap(article1 -> Observable.just(true));
                                            }
                                        }
                                        // Digest items are saved first, then each one's images are
                                        // loaded and its primary image cached. toList gathers them
                                        // so the opener is handled once, after all digest items.
                                        if (!ArrayUtils.isEmpty(categories)) {
                                            return articleDao.saveArticles("digest", categories, true)
                                                    .flatMap(bool -> Observable.from(categories))
                                                    .flatMap((Func1) (Func1<Article, Observable>) articleImageDao::loadImages)
                                                    .doOnNext((Action1<Article>) article1 -> {
                                                        //cache the images
                                                        ImageUtils.cacheImage(article1.getPrimaryImageUrl(), this);
                                                    })
                                                    .toList()
                                                    .flatMap(categories1 -> {
                                                        // This path emits the opener Article itself rather
                                                        // than true; whichever value comes out goes on to
                                                        // O2InitUserAction.instance.
                                                        if (article != null) {
                                                            return articleDao.openArticle("digest", article).flatMap(aBoolean ->
                                                                    Observable.just(article)).flatMap((Func1) (Func1<Article, Observable>) articleImageDao::loadImages).doOnNext((Action1<Article>) article1 -> {
                                                                if (!TextUtils.isEmpty(article1.getPrimaryImageUrl())) {
                                                                    //cache the image
                                                                    ImageUtils.cacheImage(article1.getPrimaryImageUrl(), this);
                                                                }
                                                            });
                                                        }
                                                        return Observable.just(true);
                                                    });
                                        }
                                        return Observable.just(true);
                                    })
                            .flatMap(O2InitUserAction.instance);
                })

                .doOnNext((Action1<Object>) aBoolean -> spInteractor.setFirstO2User(2))
                .doOnNext((Action1<Object>) times -> spInteractor.setCountries(Collections.singletonList("cz")))
                .toBlocking()
                .subscribe(this::onInitCompleted, (Action1<Throwable>) this::onInitFailed, () -> onInitCompleted(null));
    }

    /**
     * Serves as both the onNext and the onCompleted handler, so it can run more than once per
     * init. An init whose chain emits nothing still ends here through onCompleted, and each call
     * only clears initRunning.
     */
    public final void onInitCompleted(Object object) {
        synchronized (lock) {
            initRunning = false;
        }
    }

    /**
     * Error handler of the blocking subscribe: deletes all users, clears spInteractor's
     * preferences and the LastModifiedManager data, then clears initRunning so a new intent can
     * retry.
     */
    public final void onInitFailed(Throwable t) {
        userDao.deleteAll();
        spInteractor.clearPreferences();
        new LastModifiedManager(this).clear();
        synchronized (lock) {
            initRunning = false;
        }
    }

    // Returns the given observable unchanged
    public static Observable passThrough(Observable observable) {
        // Identity helper: returns the same Observable reference with no operators added.
        return observable;
    }
}
