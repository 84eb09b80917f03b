/*
 * Drives the main screen. onCreate first injects its dependencies. It then starts many background
 * streams that refresh local tables (user, favorites, categories, sources, keyword groups,
 * regions, countries, trends, tips) from the API, uploads seen-article feedback, registers the
 * device, checks for an app update and connects a Google sign-in client. Results meant for the
 * screen go into shared fields (user, regionsText, pendingError, logoutPending), and updateView
 * pushes them to whichever view is attached, so values that arrive while no view is attached
 * appear once onTakeView runs. A LogoutEvent on the app bus leads to signOutFromServer and then
 * logout, which wipes local credentials, preferences, database and push registration.
 */
package cz.alrenex.androidskeleton.mvp.presenter;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.firebase.iid.FirebaseInstanceId;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.db.dao.CategoryDao;
import cz.alrenex.androidskeleton.db.dao.CountryDao;
import cz.alrenex.androidskeleton.db.dao.KeywordGroupDao;
import cz.alrenex.androidskeleton.db.dao.RegionDao;
import cz.alrenex.androidskeleton.db.dao.SeenArticleDao;
import cz.alrenex.androidskeleton.db.dao.SourceDao;
import cz.alrenex.androidskeleton.db.dao.TipsDisplayDao;
import cz.alrenex.androidskeleton.db.dao.TrendDao;
import cz.alrenex.androidskeleton.db.dao.UserCategoryDao;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.event.LogoutEvent;
import cz.alrenex.androidskeleton.domain.event.TryAgainEvent;
import cz.alrenex.androidskeleton.domain.model.AdLifetime;
import cz.alrenex.androidskeleton.domain.model.Country;
import cz.alrenex.androidskeleton.domain.model.FollowSourcesListener;
import cz.alrenex.androidskeleton.domain.model.LastModifiedManager;
import cz.alrenex.androidskeleton.domain.model.PushNotificationTime;
import cz.alrenex.androidskeleton.domain.model.RegionMapper;
import cz.alrenex.androidskeleton.domain.model.UpdateResult;
import cz.alrenex.androidskeleton.domain.model.User;
import cz.alrenex.androidskeleton.domain.model.factory.ArticleFeedbackFactory;
import cz.alrenex.androidskeleton.domain.request.UpdateDeviceRequest;
import cz.alrenex.androidskeleton.interactor.ApiInteractorImpl;
import cz.alrenex.androidskeleton.interactor.ForceUpdateInteractor;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.interactor.ads.IAdsInteractor;
import cz.alrenex.androidskeleton.mvp.view.IMainView;
import cz.alrenex.androidskeleton.oauth.OAuthManager;
import cz.alrenex.androidskeleton.service.FirebaseDeviceRequestService;
import cz.alrenex.androidskeleton.service.FirebaseLogoutHelper;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.utils.ArrayUtils;
import cz.alrenex.androidskeleton.utils.DeviceUuidFactory;
import cz.alrenex.androidskeleton.utils.NetworkUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import nucleus.presenter.RxPresenter;
import nucleus.presenter.delivery.Delivery;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Func1;
import rx.internal.util.ScalarSynchronousObservable;
import rx.schedulers.Schedulers;

/**
 * Registered as the connection-failure listener on the Google client built in onCreate.
 */
public class MainPresenter extends RxPresenter<IMainView> implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Extra key shared by createNotificationBundle, which writes the payload, and
     * handleNotificationIntent, which reads it back; both must use this same constant.
     */
    private static final String NOTIFICATION_FIELD = "notification";

    @Inject
    public OAuthManager oAuthManager;
    @Inject
    public SPInteractor spInteractor;
    @Inject
    public UserDao userDao;
    @Inject
    public CategoryDao categoryDao;
    @Inject
    public UserCategoryDao userCategoryDao;
    @Inject
    public RegionDao regionDao;
    @Inject
    public CountryDao countryDao;
    @Inject
    public SourceDao sourceDao;
    @Inject
    public KeywordGroupDao keywordGroupDao;
    @Inject
    public TrendDao trendDao;
    @Inject
    public SeenArticleDao seenArticleDao;
    @Inject
    public IApiInteractor apiInteractor;
    @Inject
    public Application application;
    @Inject
    public TipsDisplayDao tipsDisplayDao;
    @Inject
    public IAdsInteractor adsInteractor;
    @Inject
    public FollowSourcesListener followSourcesListener;
    @Inject
    public ForceUpdateInteractor forceUpdateInteractor;
    @Inject
    public FirebaseAnalyticsHelper analyticsHelper;

    /**
     * Last non-null user emitted by userDao.findUser; null until the first emission, and
     * updateView shows nothing user-related while it is null.
     */
    public User user;

    /**
     * Up to two country names joined by ", ", plus a plural suffix for the rest; null when the
     * country lookup emitted null.
     */
    public String regionsText;

    /**
     * True only when this onCreate found no "user_in_app" timestamp; onUserCategoriesError reports
     * errors to the view only in that case.
     */
    public boolean newUser;

    /**
     * These bus subscriptions are not registered with add(), so onDestroy unsubscribes them
     * itself.
     */
    public Subscription logoutSubscription;
    public Subscription tryAgainSubscription;

    /**
     * One-shot state set while no view is attached and cleared by updateView once it has been
     * shown.
     */
    public boolean logoutPending;
    public Throwable pendingError;

    public GoogleApiClient googleApiClient;

    @Override
    public void onTakeView(IMainView view) {
        super.onTakeView(view);
        // Replays the state gathered while no view was attached.
        updateView();
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Cast to the concrete component to reach its members injector; this must run before any
        // injected field below is read.
        DaggerAppComponent appComponent = (DaggerAppComponent) App.appInstance.appComponent;
        appComponent.mainPresenterMembersInjector.injectMembers(this);

        // A missing timestamp marks a first run; storing the current time means later creations no
        // longer count as a new user.
        if (!spInteractor.hasUserInApp()) {
            newUser = true;
            spInteractor.preferences.edit().putLong("user_in_app", System.currentTimeMillis()).apply();
        }

        // add() ties this database stream to the presenter's lifetime; null users are filtered
        // out, so a missing row leaves the user field unchanged.
        add(userDao.findUser()
                .subscribeOn(Schedulers.io())
                .filter(user -> user != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    this.user = user;
                    updateView();
                }));

        // switchMap drops the lookup for the old codes whenever the stored country list changes,
        // so only the newest list reaches the view.
        add(spInteractor.observeCountries()
                .switchMap(codes -> {
                    return countryDao.getCountriesByCodes(codes);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(countries -> {
                    String text = null;
                    if (countries != null) {
                        text = "";
                        // Example: with countries A, B, C, D the loop yields "A, B", and the check
                        // below appends a space and the following_regions plural for quantity 2;
                        // with one country the text is just its name.
                        int maxNameToShow = 2;
                        for (int i = 0; i < Math.min(maxNameToShow, countries.size()); i++) {
                            if (i != 0) {
                                text += ", ";
                            }
                            text += ((Country) countries.get(i)).getName();
                        }

                        if (countries.size() > maxNameToShow) {
                            text += " " + application.getResources().getQuantityString(R
                                    .plurals.following_regions,
                                    countries.size() - maxNameToShow,
                                    countries.size() - maxNameToShow);
                        }
                    }

                    regionsText = text;
                    updateView();
                }));

        // Saves the server's favorites locally with followSourcesListener disabled around the
        // write. If local favorites then exist, they are uploaded and the three local favorite
        // tables are cleared after the upload emits. The lockscreen, push, country and user-id
        // preferences are written only in the other branch. Whichever user comes out is inserted
        // into userDao.
        apiInteractor.fetchUserSettings()
                .subscribeOn(Schedulers.io())
                .flatMap(user -> {
                    followSourcesListener.setEnabled(false);
                    userDao.saveUserFavorites(user);
                    followSourcesListener.setEnabledWithDelay(true);

                    if (userDao.hasFavorites()) {
                        return apiInteractor.updateFavorites(userDao.getFavorites())
                                .subscribeOn(Schedulers.io())
                                .doOnNext((Action1<User>) updatedUser -> {
                                    userDao.categoryFavoriteDao.deleteAll();
                                    userDao.sourceFavoriteDao.deleteAll();
                                    userDao.regionFavoriteDao.deleteAll();
                                });
                    }
                    spInteractor.setLockscreen(user.isLockscreenOn());
                    spInteractor.setNotificationSubscription(user.isPushAllowed());
                    spInteractor.setCountries(user.getFavorites().getCountries());
                    spInteractor.setUserId(user.getId());
                    return Observable.just(user);
                })
                .doOnNext((Action1<User>) userDao::insert)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                }, (Action1<Throwable>) Throwable::printStackTrace);

        // Cast to the concrete interactor to reach apiDescription and rxOauthManaging. The
        // response is flattened, reduced to each item's time field and gathered by toList into one
        // list for setNotificationTimes.
        ApiInteractorImpl interactor = (ApiInteractorImpl) apiInteractor;
        interactor.withCurrentUser(interactor.apiDescription.getPushNotificationSettings())
                .compose(interactor.rxOauthManaging.refreshOnUnauthorized())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(times -> {
                    return Observable.from(times);
                })
                .map((PushNotificationTime time) -> time.time)
                .toList()
                .subscribe(pushNotificationTimes -> spInteractor.setNotificationTimes(pushNotificationTimes),
                        (Action1<Throwable>) Throwable::printStackTrace);

        // syncData also runs again on each TryAgainEvent.
        syncData();

        // The fetches below all use this one snapshot; later country changes do not affect them.
        final List<String> countries = spInteractor.getCountries();

        // Each stage falls back to NetworkUtils.handleNotModified on error. For sources, the full
        // list replaces the table first, and fetchMySources is then added on top with insertAll.
        final Observable categories = apiInteractor.fetchArticleCategories(countries, false)
                .flatMap(categoryDao::replaceAll)
                .onErrorResumeNext((Func1<Throwable, Observable>) NetworkUtils::handleNotModified);

        final Observable sources = apiInteractor.fetchSources(countries, false)
                .flatMap(sourceDao::replaceAll)
                .onErrorResumeNext(NetworkUtils::handleNotModified)
                .flatMap(sources1 -> {
                    return apiInteractor.fetchMySources();
                })
                .flatMap(sourceDao::insertAll)
                .onErrorResumeNext(NetworkUtils::handleNotModified);

        final Observable keywords = apiInteractor.fetchKeywordGroups()
                .flatMap(keywordGroupDao::insertAll)
                .onErrorResumeNext(NetworkUtils::handleNotModified);

        // combineLatest is only there to subscribe to all three chains at once; the combined value
        // is thrown away, and subscribeOn places all three on the io scheduler.
        Observable.combineLatest(categories, sources, keywords, (first, second, third) -> Observable.empty())
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext((Func1<Throwable, Observable>) NetworkUtils::handleNotModified)
                .subscribe(result -> {
                }, (Action1<Throwable>) Throwable::printStackTrace);

        apiInteractor.fetchRegionsInCountries(countries, false)
                .subscribeOn(Schedulers.io())
                .flatMap(regionDao::insertAll)
                .onErrorResumeNext(NetworkUtils::handleNotModified)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                }, (Action1<Throwable>) Throwable::printStackTrace);

        apiInteractor.fetchCountries()
                .subscribeOn(Schedulers.io())
                .flatMap(countryDao::replaceAll)
                .onErrorResumeNext((Func1<Throwable, Observable>) NetworkUtils::handleNotModified)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                }, (Action1<Throwable>) Throwable::printStackTrace);

        apiInteractor.fetchTrends(true, countries)
                .subscribeOn(Schedulers.io())
                .flatMap(trendDao::replaceAll)
                .onErrorResumeNext(NetworkUtils::handleNotModified)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                }, (Action1<Throwable>) Throwable::printStackTrace);

        adsInteractor.downloadAds(AdLifetime.STANDARD);
        // first() takes only the current unsynced ids. An empty set is filtered out and sends
        // nothing. Otherwise the ids go in one bulk request, and markAllSynced runs only after
        // that request emits.
        seenArticleDao
                .getUnsyncedIds()
                .first()
                .subscribeOn(Schedulers.io())
                .filter(ids -> !ArrayUtils.isEmpty(ids))
                .map(ArticleFeedbackFactory::seenFeedbackBulk)
                .flatMap(apiInteractor::sendArticleFeedbackBulk)
                .doOnNext((Action1<Void>) response -> {
                    seenArticleDao.markAllSynced();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                }, (Action1<Throwable>) Throwable::printStackTrace);

        // Google sign in
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        // Requests an ID token for the client id held in resources, with the profile and email
        // scopes; the client connects at once and onDestroy disconnects it.
        builder.requestIdToken(application.getString(R.string.gp_oauth_id));
        Scope profileScope = new Scope("profile");
        Scope[] otherScopes = {new Scope("email")};
        builder.requestScopes(profileScope, otherScopes);
        GoogleSignInOptions gso = builder.build();
        googleApiClient = new GoogleApiClient.Builder(application)
                .addOnConnectionFailedListener(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        googleApiClient.connect();

        // A LogoutEvent runs signOutFromServer on the main thread.
        logoutSubscription = App.appInstance.rxBus.eventSubject.ofType(LogoutEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(logoutEvent -> {
                    signOutFromServer();
                });

        // A TryAgainEvent repeats syncData.
        tryAgainSubscription = App.appInstance.rxBus.eventSubject.ofType(TryAgainEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tryAgainEvent -> syncData(), (Action1<Throwable>) Throwable::printStackTrace);

        FirebaseDeviceRequestService.start(application);

        // deliverLatestCache keeps the newest region list and delivers it whenever a view is
        // attached; an empty list hides the regions navigation item, and any other list shows it.
        add(regionDao.query(regionDao.buildJoinQuery()).run().mapToList(RegionMapper.MAPPER)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(deliverLatestCache())
                .subscribe(delivery -> {
                    delivery.split((view, regionIds) -> {
                        if (regionIds.isEmpty()) {
                            view.hideNavigationItem(R.id.nav_regions);
                        } else {
                            view.showNavigationItem(R.id.nav_regions);
                        }
                    }, (view, throwable) -> throwable.printStackTrace());
                }));

        // update tips here
        apiInteractor.fetchTipsDisplays()
                .subscribeOn(Schedulers.io())
                .flatMapIterable(MainPresenter::asIterable)
                .flatMap(tipsDisplay -> {
                    // Only tips whose value is true are checked against local storage, and one not
                    // yet displayed is marked displayed. Tips with a false value emit true and
                    // change nothing. toList discards these values, and one snapshot of all stored
                    // tips is sent with the fetched storage data through setTipsDisplays.
                    if (tipsDisplay.getValue()) {
                        // show this tip
                        return tipsDisplayDao.isDisplayed(tipsDisplay.getKey())
                                .doOnNext((Action1<Boolean>) displayed -> {
                                    if (!displayed) {
                                        tipsDisplayDao.markDisplayed(tipsDisplay.getKey());
                                    }
                                });
                    }
                    Boolean notShown = true;
                    return Observable.just(notShown);
                })
                .toList()
                .flatMap(list -> {
                    return tipsDisplayDao.getAll().take(1);
                })
                .flatMap(tData -> {
                    ApiInteractorImpl impl = (ApiInteractorImpl) apiInteractor;
                    return impl.fetchStorageData().flatMap(storageData -> {
                        return impl.setTipsDisplays(tData, storageData);
                    });
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                }, (Action1<Throwable>) Throwable::printStackTrace);

        // let the view show an available update
        Observable updateObservable = forceUpdateInteractor.checkForUpdate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(deliverFirst());
        // deliverFirst hands only the first check result to the view, once one is attached; a
        // dialog is shown only when isUpdate is true, with the force flag, change log and current
        // version.
        Action2<IMainView, UpdateResult> onUpdate = (view, updateResult) -> {
            if (updateResult.isUpdate()) {
                view.showResult(updateResult.isForce(),
                        updateResult.getChangeLog(),
                        updateResult.getCurrentVersion());
            }
        };
        Action2<IMainView, Throwable> onUpdateError = (view, throwable) -> throwable.printStackTrace();
        updateObservable.subscribe((Action1<Delivery<IMainView, UpdateResult>>) delivery -> delivery.split(onUpdate, onUpdateError));

        // Location accuracy is measured in meters. A last known location with accuracy 1500 is
        // sent; with 2500, or with no location at all, null is passed and the device update goes
        // out without coordinates.
        final int maxAccuracy = 2000;

        if (ContextCompat.checkSelfPermission(application,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            final Observable<Void> voidObservable = new ReactiveLocationProvider(application)
                    .getLastKnownLocation()
                    .defaultIfEmpty((Location) null)
                    .map(location1 -> {
                        if (location1 == null
                                || !(location1.getAccuracy() <= maxAccuracy)) {
                            return null;
                        } else {
                            return location1;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .flatMap(location1 -> {
                        return sendDeviceUpdate(location1);
                    })
                    .observeOn(AndroidSchedulers.mainThread());

            voidObservable.subscribe(notused -> {
            }, (Action1<Throwable>) Throwable::printStackTrace);
        } else {
            // Without the coarse location permission the device update is sent without
            // coordinates.
            sendDeviceUpdate(null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aVoid -> {
                    }, (Action1<Throwable>) Throwable::printStackTrace);
        }

        // Resets the onboarding-started flag on every creation of this presenter.
        spInteractor.preferences.edit().putBoolean("user_onboarding_started", false).apply();
    }

    /**
     * Builds the request from the device UUID, the Build manufacturer, model and release, and the
     * http.agent system property; latitude and longitude are null when location is null. The
     * callers in onCreate subscribe to the result on the io scheduler.
     */
    public final Observable<Void> sendDeviceUpdate(Location location) {
        String deviceId = new DeviceUuidFactory(application).getDeviceUuid().toString();
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String userAgent = System.getProperty("http.agent");
        String osVersion = Build.VERSION.RELEASE;
        Double latitude = location == null ? null : location.getLatitude();
        Double longitude = location == null ? null : location.getLongitude();
        UpdateDeviceRequest updateDeviceRequest = new UpdateDeviceRequest(manufacturer, model,
                userAgent, osVersion, latitude, longitude);

        return ((ApiInteractorImpl) apiInteractor).apiDescription.updateDevice(deviceId, updateDeviceRequest);
    }

    /**
     * Updates the local order of user categories. A not-modified response goes through
     * NetworkUtils.handleNotModified, and other errors go to onUserCategoriesError. Runs from
     * onCreate and on each TryAgainEvent.
     */
    public final void syncData() {
        apiInteractor.fetchUserCategories()
                .subscribeOn(Schedulers.io())
                .flatMap(userCategoryDao::updateOrder)
                .onErrorResumeNext(NetworkUtils::handleNotModified)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                }, (Action1<Throwable>) this::onUserCategoriesError);
    }

    /**
     * Only for a new user is the error stored and pushed through updateView, which shows the
     * default error once; for returning users nothing reaches the view.
     */
    public final void onUserCategoriesError(Throwable throwable) {
        String message = "onUserCategoriesDLError() called with: throwable = [" + throwable + "]";
        if (newUser) {
            String newUserMessage = "onUserCategoriesDLError() called with: throwable = [" + throwable + "]";
            pendingError = throwable;
            updateView();
        }
    }

    /**
     * Returns early when no view is attached, which keeps the pending state for onTakeView. The
     * profile appears only when a user is loaded and the "signed_user" flag is true.
     * showErrorMessage gets the user id whenever a user is loaded.
     */
    public final void updateView() {
        IMainView view = (IMainView) getView();
        if (view == null) {
            return;
        }
        if (user != null && isSignedIn()) {
            view.showUserProfile(user, regionsText);
        }
        if (user != null) {
            view.showErrorMessage(user.getId());
        }
        if (logoutPending) {
            view.hideSplash();
            logoutPending = false;
        }
        if (pendingError != null) {
            pendingError = null;
            view.showDefaultError();
        }
    }

    /**
     * Null-safe: a null intent or an intent with another action returns false.
     */
    public boolean isFromNotification(Intent intent) {
        return intent != null && "com.tapmedia.tapito.action.FROM_NOTIFICATION".equals(intent
                .getAction());
    }

    /**
     * The intent must not be null. A missing or empty payload sends nothing; otherwise the payload
     * goes back as notification feedback.
     */
    public void handleNotificationIntent(Intent intent) {
        String body = intent.getStringExtra(NOTIFICATION_FIELD);
        if (!TextUtils.isEmpty(body)) {
            apiInteractor.sendNotificationFeedback(body).subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aVoid -> {
                    }, (Action1<Throwable>) Throwable::printStackTrace);
        }
    }

    /**
     * Order matters. Local credentials, preferences, database and last-modified data are cleared
     * first. The push token is read to unregister the device before deleteInstanceId invalidates
     * it. A failure of deleteInstanceId is only logged. Finally the splash is hidden now, or
     * logoutPending defers that until a view is attached.
     */
    public final void logout() {
        oAuthManager.clearCredentials();
        spInteractor.clearPreferences();
        App.appInstance.resetDatabase("tapito.db");
        new LastModifiedManager(application).clear();

        if (googleApiClient.isConnected()) {
            Auth.GoogleSignInApi.signOut(googleApiClient);
        }

        LoginManager.getInstance().logOut();
        new FirebaseLogoutHelper().pushServer.deleteDevice(FirebaseInstanceId.getInstance().getToken());

        try {
            FirebaseInstanceId.getInstance().deleteInstanceId();
        } catch (IOException e) {
            e.printStackTrace();
        }

        IMainView view = (IMainView) getView();
        if (view != null) {
            view.hideSplash();
        } else {
            logoutPending = true;
        }
    }

    /**
     * Defaults to false when the "signed_user" flag has never been written.
     */
    public boolean isSignedIn() {
        return spInteractor.preferences.getBoolean("signed_user", false);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * Logs the event and tells the server to sign this device out; logout runs whether that call
     * succeeds or fails, so local data is wiped either way.
     */
    public void signOutFromServer() {
        analyticsHelper.logEvent("Logout", null);
        DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(application);
        String deviceId = deviceUuidFactory.getDeviceUuid().toString();
        ((ApiInteractorImpl) apiInteractor).apiDescription.signOut(deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> logout(), throwable -> {
                    throwable.printStackTrace();
                    logout();
                });
    }

    @Override
    public void onDestroy() {
        // RxPresenter releases the subscriptions registered through add(); the bus subscriptions
        // and the Google client are released here.
        super.onDestroy();
        if (logoutSubscription != null && !logoutSubscription.isUnsubscribed()) {
            logoutSubscription.unsubscribe();
            logoutSubscription = null;
        }
        if (tryAgainSubscription != null && !tryAgainSubscription.isUnsubscribed()) {
            tryAgainSubscription.unsubscribe();
            tryAgainSubscription = null;
        }
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
    }

    /**
     * Builds the extras that handleNotificationIntent reads back under the same key.
     */
    public static Bundle createNotificationBundle(String payload) {
        Bundle bundle = new Bundle();
        bundle.putString(NOTIFICATION_FIELD, payload);
        return bundle;
    }

    // Lets a list be flattened into a stream of its items
    public static <T> Iterable<T> asIterable(List<T> list) {
        return list;
    }
}
