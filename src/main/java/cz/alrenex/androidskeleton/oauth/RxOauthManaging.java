/*
 * Runs one shared token refresh and lets any Observable continue after a 401 by going through that
 * refresh. setup builds the credentials stream as a published, ref-counted wrapper around
 * refreshCredentials, so subscribers arriving while a refresh is running share one request. When
 * that stream terminates, setup runs again so the next 401 starts a fresh refresh.
 * refreshCredentials stores new tokens through OAuthManager and, on a 400 or 401, clears them and
 * posts a logout event. refreshOnUnauthorized is the transformer callers apply to their requests.
 */
package cz.alrenex.androidskeleton.oauth;

import app.auth.actions.AuthObservableMapper;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.domain.event.LogoutEvent;
import cz.alrenex.androidskeleton.domain.model.OAuthCredentials;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;

import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;

import rx.Observable;
import rx.internal.operators.OnSubscribeRefCount;
import rx.observables.ConnectableObservable;

public class RxOauthManaging {

    public Observable<OAuthCredentials> credentials;
    public final OAuthManager oAuthManager;
    public final IApiInteractor apiInteractor;

    public RxOauthManaging(final OAuthManager oAuthManager, final IApiInteractor apiInteractor) {
        this.oAuthManager = oAuthManager;
        this.apiInteractor = apiInteractor;
        setup();
    }

    /**
     * Called from the constructor and again after each termination, this reassigns credentials.
     * Code that needs the current stream must read the field when the error happens, as
     * refreshOnUnauthorized does, rather than keep an old reference.
     */
    public final void setup() {
        // one refresh request shared by all concurrent subscribers
        ConnectableObservable<OAuthCredentials> published = Observable.defer(this::refreshCredentials).publish();
        // OnSubscribeRefCount connects published on the first subscriber and disconnects after the
        // last one leaves. Because of defer, each connection calls refreshCredentials anew and
        // reads the refresh token stored at that moment.
        credentials = Observable.unsafeCreate(new OnSubscribeRefCount<>(published)).doAfterTerminate(this::setup);
    }

    public final Observable<OAuthCredentials> refreshCredentials() {
        final String refreshToken = oAuthManager.getRefreshToken();
        // The refresh token is null when nothing was saved, and it is passed on as it is.
        return apiInteractor.refreshAccessToken(refreshToken)
                .doOnNext(oAuthManager::saveCredentials)
                .doOnError(error -> {
                    // Both 400 and 401 count as a rejected refresh. Any other error, including a
                    // non-HTTP failure, keeps the stored tokens. doOnError does not consume the
                    // error, so it still reaches every subscriber.
                    final boolean authFailed = error instanceof HttpException
                            && (((HttpException) error).code() == 400
                            || ((HttpException) error).code() == 401);
                    if (authFailed) {
                        // delete credentials
                        oAuthManager.clearCredentials();
                        // post the logout event after a delay
                        Observable.timer(2, TimeUnit.SECONDS)
                                .subscribe(ignored -> App.appInstance.rxBus.eventSubject.onNext(new LogoutEvent(null)),
                                        Throwable::printStackTrace);
                    }
                });
    }

    public <T> Observable.Transformer<T, T> refreshOnUnauthorized() {
        return observable -> observable
                .onErrorResumeNext(error -> {
                    boolean shouldRefresh = false;
                    if (error instanceof HttpException) {
                        HttpException httpException = (HttpException) error;
                        // Only a 401 starts a refresh; a 400 from the request itself, or any other
                        // error, falls through to Observable.error unchanged.
                        shouldRefresh = httpException.code() == 401;
                    }

                    if (shouldRefresh) {
                        // start refreshing
                        return credentials
                                .flatMap(new AuthObservableMapper(observable));
                    }

                    return Observable.error(error);
                });
    }
}
