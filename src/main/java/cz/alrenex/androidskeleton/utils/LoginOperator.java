/*
 * Wraps a login response stream so each LoginResponse tears down the previous session and sets up
 * the new one before being passed on. onNext clears credentials, preferences, last-modified data
 * and the database, then re-injects this operator's fields. It then saves the new credentials and
 * user record and starts an asynchronous chain that marks tips as displayed, sends the device
 * token and records the login. The response reaches downstream only when that chain emits. The
 * injected fields are replaced in the middle of onNext, so code after the re-injection uses the
 * new objects.
 */
package cz.alrenex.androidskeleton.utils;

import android.app.Application;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.db.dao.TipsDisplayDao;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.model.LastModifiedManager;
import cz.alrenex.androidskeleton.domain.model.storage.TipsDisplay;
import cz.alrenex.androidskeleton.domain.response.LoginResponse;
import cz.alrenex.androidskeleton.interactor.ApiInteractorImpl;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.oauth.OAuthManager;
import cz.alrenex.androidskeleton.tracking.AppsflyerHelper;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LoginOperator implements Observable.Operator<LoginResponse, LoginResponse> {

    /**
     * These seven fields are set by the constructor and set again in onNext after the database
     * reset, so references taken from them before a login may no longer match the fields
     * afterwards.
     */
    @Inject
    public OAuthManager oauthManager;

    @Inject
    public SPInteractor spInteractor;

    @Inject
    public UserDao userDao;

    @Inject
    public IApiInteractor apiInteractor;

    @Inject
    public TipsDisplayDao tipsDisplayDao;

    @Inject
    public Application application;

    @Inject
    public FirebaseAnalyticsHelper analyticsHelper;

    /**
     * Fields are filled in at construction from the app component, so App.appInstance and its
     * component must already exist when a LoginOperator is created.
     */
    public LoginOperator() {
        ((DaggerAppComponent) App.appInstance.appComponent).loginOperatorMembersInjector.injectMembers(this);
    }

    @Override
    public Subscriber<? super LoginResponse> call(final Subscriber<? super LoginResponse> downstream) {
        // Passing downstream with true makes this subscriber share downstream's subscription list,
        // so unsubscribing downstream also unsubscribes this one from upstream.
        return new Subscriber<LoginResponse>(downstream, true) {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (!downstream.isUnsubscribed()) {
                    downstream.onError(e);
                }
            }

            @Override
            public void onNext(LoginResponse resp) {

                if (downstream.isUnsubscribed()) {
                    return; // don't process anything if not needed
                }

                // start cleanup

                oauthManager.clearCredentials();

                // clear user data from storage
                spInteractor.clearPreferences();
                // All clearing runs before anything of the new session is written. The
                // re-injection after resetDatabase must also stay ahead of userDao.insert, so that
                // the fields hold what the component provides after the reset.
                new LastModifiedManager(App.appInstance).clear();

                // reset database and replace dao's, inject again
                App.appInstance.resetDatabase("tapito.db");

                ((DaggerAppComponent) App.appInstance.appComponent).injectLoginOperator(LoginOperator.this);

                // end of cleanup

                oauthManager.saveCredentials(resp.getCredentials());

                userDao.insert(resp.getRecord());
                spInteractor.setUserId(resp.getRecord().getId());
                spInteractor.setLockscreen(resp.getRecord().isLockscreenOn());

                spInteractor.setNotificationSubscription(resp.getRecord().isPushAllowed());
                spInteractor.setCountries(resp.getRecord().getFavorites().getCountries());

                // The onboarding-finished event is tracked only while the flag is set, and the
                // flag is cleared right after, so a later login skips it.
                if (spInteractor.isOnboardingCeventRequested()) {
                    AppsflyerHelper.trackOnboardingFinished(application);
                    spInteractor.setOnboardingCeventRequested(false);
                }

                // Each tip display is checked, then the list collapses to true. A failure here is printed
                // and ends the chain before the device-token stage.
                Observable observable = apiInteractor.fetchTipsDisplays()
                        .flatMapIterable(tipsDisplays -> tipsDisplays)
                        .flatMap(tipsDisplay -> checkTipDisplay(tipsDisplay))
                        .toList()
                        .flatMap((Func1<List, Observable>) LoginOperator::justTrue)
                        .doOnError((Action1<Throwable>) Throwable::printStackTrace)
                        .subscribeOn(Schedulers.newThread())
                        .filter(throwable -> true)
                        .flatMap(aBoolean -> ((ApiInteractorImpl) apiInteractor).sendDeviceToken()
                                .map(ApiInteractorImpl::toBoolean)
                                .doOnNext((Action1<Boolean>) LoginOperator::logRegistrationEvent)
                                .flatMap(loggedIn -> onUserLoggedIn(loggedIn))
                                .doOnNext((Action1<Boolean>) LoginOperator::logRegistrationEventCompleted)
                                .doOnError((Action1<Throwable>) Throwable::printStackTrace));
                // The response reaches downstream only when this chain emits. An error in the
                // chain is printed and passed on to downstream's onError.
                observable.subscribe((Action1<Boolean>) result -> {
                    String message = "onNext() called with: resp = [" + result + "]";
                    // The chain is subscribed on a new thread, so downstream.onNext may run off
                    // the thread that delivered resp; the emitted Boolean is not passed on, only
                    // resp.
                    downstream.onNext(resp);
                }, (Action1<Throwable>) throwable -> {
                    throwable.printStackTrace();
                    if (!downstream.isUnsubscribed()) {
                        downstream.onError(throwable);
                    }
                });
            }
        };
    }

    /**
     * Receives the Boolean mapped from the first sendDeviceToken call. For true it sends the
     * registration event to AppsFlyer, logs User_login to Firebase Analytics, sends the device
     * token again and updates the device with it. For false it emits true at once. A null argument
     * throws on unboxing.
     */
    public Observable onUserLoggedIn(Boolean loggedIn) {
        if (loggedIn) {
            sendRegistrationEvent();
            analyticsHelper.logEvent("User_login", (Bundle) null);
            // apiInteractor must be an ApiInteractorImpl here, or the cast throws
            // ClassCastException.
            ApiInteractorImpl apiInteractorImpl = (ApiInteractorImpl) apiInteractor;
            return apiInteractorImpl.sendDeviceToken()
                    .flatMap(token -> apiInteractorImpl.updateDeviceWithToken(false, token));
        }
        return Observable.just(true);
    }

    /**
     * Ignores the list it receives and turns the finished tips stage into a single true, so the
     * device-token stage runs once.
     */
    public static Observable justTrue(List list) {
        return Observable.just(true);
    }

    private void sendRegistrationEvent() {
        try {
            // Any exception from the AppsFlyer call is caught and not rethrown, so a tracking
            // failure does not stop onUserLoggedIn.
            AppsFlyerLib.getInstance().trackEvent(application, "Registered", (Map) null);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public static void logRegistrationEventCompleted(Boolean b) {
        String message = "sendRegistrationEvent() called " + b;
    }

    public static void logRegistrationEvent(Boolean b) {
        String message = "sendRegistrationEvent() called " + b;
    }

    /**
     * Tips with value true are looked up in the DAO. take(1) keeps only the first answer so this
     * stream completes, which the toList upstream needs before it emits. A tip not yet displayed
     * is then marked displayed. Tips with value false give true at once. The DAO's Boolean may be
     * false, but justTrue ignores the values.
     */
    public Observable checkTipDisplay(TipsDisplay tipsDisplay) {
        if (tipsDisplay.getValue()) {
            return tipsDisplayDao.isDisplayed(tipsDisplay.getKey()).take(1)
                .doOnNext((Action1<Boolean>) isDisplayed -> {
                    if (!isDisplayed) {
                        tipsDisplayDao.markDisplayed(tipsDisplay.getKey());
                    }
                });
        }
        return Observable.just(true);
    }

}
