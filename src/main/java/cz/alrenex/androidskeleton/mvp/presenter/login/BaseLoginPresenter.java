/*
 * Shared login logic for social sign-in. It builds a Google sign-in client, registers itself as
 * the Facebook login callback, exchanges a provider token for a server login, and runs the
 * response through LoginOperator and a Nucleus delivery to the view. Because the view may be
 * detached while a request runs, the outcome is kept in fields (loading, errorMessage,
 * pendingSuccess, loginAttempted, onboardingFinished) that updateLoginView and subclasses replay
 * once a view is attached. configureGoogleSignIn and logKeyHash must run before startGoogleSignIn
 * or handleActivityResult, which use the client and the callback manager those two create.
 */
package cz.alrenex.androidskeleton.mvp.presenter.login;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.Scope;
import cz.alrenex.androidskeleton.tracking.GoogleAnalyticsHelper;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.request.LoginRequest;
import cz.alrenex.androidskeleton.domain.response.LoginResponse;
import cz.alrenex.androidskeleton.interactor.ApiInteractorImpl;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.login.IBaseLoginView;
import cz.alrenex.androidskeleton.utils.LoginOperator;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.inject.Inject;

import nucleus.presenter.delivery.Delivery;

import retrofit2.HttpException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.operators.OnSubscribeLift;
import rx.schedulers.Schedulers;

public abstract class BaseLoginPresenter<T extends IBaseLoginView> extends BaseRxPresenter<T> implements GoogleApiClient.OnConnectionFailedListener, FacebookCallback<LoginResult> {

    /**
     * Request code that marks the Google sign-in activity result; handleActivityResult sends every
     * other code to Facebook's callback manager.
     */
    private static final int RC_SIGN_IN = 10001;

    @Inject
    public IApiInteractor apiInteractor;

    @Inject
    public SPInteractor spInteractor;

    /**
     * Set when a login request is subscribed and cleared on the error, cancel and failure paths;
     * updateLoginView pushes it to the progress indicator of a newly attached view.
     */
    public boolean loading;
    /**
     * Sign-in failure message saved when no view is attached; a subclass shows and clears it when
     * it takes a view, as LocalLoginPresenter does in onTakeView.
     */
    public String errorMessage;
    public CallbackManager callbackManager; // Needed for Facebook
    public GoogleApiClient googleApiClient;
    /**
     * Set when a 409 response arrives with no view attached; updateLoginView then shows the login
     * form once and resets it.
     */
    public boolean pendingSuccess;
    /**
     * Taken from the login record's registration step; updateLoginView uses it to choose the
     * screen after a login.
     */
    public boolean onboardingFinished;
    /**
     * Becomes true after a successful login delivery; only then does updateLoginView switch
     * screens.
     */
    public boolean loginAttempted;


    /**
     * Global parsing handling, if server returned violation exception or not
     *
     * @param loginResponseObservable the login request
     */
    public final void handleLoginResponse(Observable<LoginResponse> loginResponseObservable) {

        // doOnSubscribe runs when the chain below subscribes: it sets loading and shows progress
        // on the first attached view, because observeView waits for a non-null view and switches
        // to the main thread. subscribeOn moves the request itself to the io thread.
        Observable<LoginResponse> loginResponseObs = loginResponseObservable
                .doOnSubscribe(() -> {
                    loading = true;
                    observeView()
                            .subscribe(view -> view.setProgressVisible(true));
                })
                .subscribeOn(Schedulers.io());

        // passing login response through the login operator
        LoginOperator operator = new LoginOperator();
        // LoginOperator sees each response before anything else, and onboardingFinished is
        // computed on the io thread before observeOn. deliverLatestCache caches the result for the
        // next attached view, and first() ends the subscription after one delivery, so the result
        // reaches only the first view attached after it arrives.
        loginResponseObs.lift(operator)
                .doOnNext((Action1<LoginResponse>) loginResponse -> {
                    // remember whether the onboarding is finished
                    onboardingFinished = loginResponse.getRecord().getRegistrationStep().equals("ONBOARDING_FINISHED");
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(deliverLatestCache())
                .first()
                .doOnNext((Action1<Delivery>) delivery -> {
                    // Runs once for the delivered result, before the view callback below.
                    spInteractor.setShareState(3);
                })
                .subscribe((Action1<Delivery<T, LoginResponse>>) delivery -> delivery
                                .split((view, loginResponse) -> {
                                    // Success path: an analytics event, progress hidden on the
                                    // current view, login marked as attempted and the user as
                                    // signed in, then updateLoginView chooses the screen.
                                    GoogleAnalyticsHelper.sendEvent("General", "Registrace / Login");
                                    T currentView = getView();
                                    if (currentView != null) {
                                        currentView.setProgressVisible(false);
                                    }
                                    loginAttempted = true;
                                    spInteractor.setSignedUser(true);
                                    updateLoginView();
                                }, (view, throwable) -> {
                                    // Errors delivered with a view and errors of the stream itself
                                    // both end in handleLoginError.
                                    handleLoginError(throwable);
                                }),
                        (Action1<Throwable>) this::handleLoginError);
    }

    /**
     * Facebook login was cancelled: hide progress if a view is attached, otherwise clear loading
     * so the next view does not show it.
     */
    @Override
    public void onCancel() {
        T view = getView();
        if (view != null) {
            view.setProgressVisible(false);
        } else {
            loading = false;
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        T view = getView();
        if (view != null) {
            view.setProgressVisible(false);
        } else {
            loading = false;
        }
    }

    /**
     * Facebook login failed: with a view, hide progress and show the sign-in failure message
     * naming Facebook; without one, clear loading and keep that message in errorMessage for later.
     */
    @Override
    public void onError(FacebookException error) {
        T view = getView();
        if (view != null) {
            view.setProgressVisible(false);
            view.showMessage(String.format(application.getString(R.string.sign_in_failed), application.getString(R.string.login_facebook)));
        } else {
            loading = false;
            errorMessage = String.format(application.getString(R.string.sign_in_failed), application.getString(R.string.login_facebook));
        }
        error.printStackTrace();
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // The access token from Facebook is sent to the server; saveLoginRecordIdFromLogin runs on
        // each response before the shared handling. The cast is needed to reach apiDescription.
        ApiInteractorImpl impl = (ApiInteractorImpl) apiInteractor;
        Observable<LoginResponse> loginResponseObservable = impl.apiDescription.login(
                LoginRequest.facebookLoginRequest(loginResult.getAccessToken().getToken()))
                .doOnNext((Action1<LoginResponse>) impl::saveLoginRecordIdFromLogin);
        handleLoginResponse(loginResponseObservable);
    }

    /**
     * Replays stored state onto the view and does nothing without one. It sets progress from
     * loading; after a login attempt it shows the social login screen if onboarding is finished,
     * otherwise the local one; then a pending login form is shown once. Example: loginAttempted
     * true and onboardingFinished false leads to showLocalLogin.
     */
    public void updateLoginView() {
        T view = getView();
        if (view == null) {
            return;
        }
        view.setProgressVisible(loading);

        if (loginAttempted) {
            if (onboardingFinished) {
                view.showSocialLogin();
            } else {
                view.showLocalLogin();
            }
        }
        if (pendingSuccess) {
            pendingSuccess = false;
            view.showLoginForm();
        }
    }

    /**
     * Creates the Facebook callback manager and registers this presenter with LoginManager;
     * handleActivityResult needs it for Facebook results. Then, for each signing certificate of
     * the package, computes its SHA digest and Base64 form, the shape Facebook uses for key
     * hashes. Either exception is only printed.
     */
    public void logKeyHash() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, this);

        // Compute key hash for Facebook API login
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(
                    "com.tapmedia.tapito",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Base64.encodeToString(md.digest(), Base64.DEFAULT);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    public void configureGoogleSignIn() {
        // Configure sign-in with the OAuth client id and the profile and email scopes.
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        // The ID token from this OAuth client is what handleGoogleSignInResult2 sends to the
        // server; without requestIdToken, getIdToken would return no token.
        builder.requestIdToken(application.getString(R.string.gp_oauth_id));
        builder.requestScopes(new Scope("profile"), new Scope("email"));
        GoogleSignInOptions gso = builder.build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        googleApiClient = new GoogleApiClient
                .Builder(application)
                .addOnConnectionFailedListener(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // Both outcomes of the silent attempt reach handleGoogleSignInResult2, so a silent attempt
        // that fails takes the same failure path as an interactive one.
        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(googleApiClient);
        if (opr.isDone()) {
            // If the user's cached credentials are valid, the OptionalPendingResult will be "done"
            // and the GoogleSignInResult will be available instantly.
            GoogleSignInResult result = opr.get();
            handleGoogleSignInResult2(result);
        } else {
            // If the user has not previously signed in on this device or the sign-in has expired,
            // this asynchronous branch will attempt to sign in the user silently.  Cross-device
            // single sign-on will occur in this branch.
            opr.setResultCallback(this::handleGoogleSignInResult2);
        }
    }

    /**
     * callbackManager exists only after logKeyHash has run; any request code other than RC_SIGN_IN
     * is assumed to belong to Facebook.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleGoogleSignInResult2(result);
        } else {
            // Facebook callback
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Requires configureGoogleSignIn to have built googleApiClient; the result returns through
     * handleActivityResult with RC_SIGN_IN.
     */
    public void startGoogleSignIn(Activity activity) {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        activity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }


    /**
     * On success the Google ID token is sent to the server, and saveLoginRecordId (not the
     * Facebook variant) runs on each response. A null or failed result gets the same message
     * handling as a Facebook error, naming Google instead.
     */
    public final void handleGoogleSignInResult2(GoogleSignInResult result) {
        if (result != null && result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();

            ApiInteractorImpl impl = (ApiInteractorImpl) apiInteractor;
            Observable<LoginResponse> loginResponseObservable = impl.apiDescription.login(
                    LoginRequest
                            .googleLoginRequest(acct.getIdToken()))
                    .doOnNext((Action1<LoginResponse>) impl::saveLoginRecordId);

            handleLoginResponse(loginResponseObservable);
        } else {
            T view = getView();
            if (view != null) {
                view.setProgressVisible(false);
                view.showMessage(String.format(application.getString(R.string.sign_in_failed), application.getString(R.string.login_gplus)));
            } else {
                loading = false;
                errorMessage = String.format(application.getString(R.string.sign_in_failed), application.getString(R.string.login_gplus));
            }
        }
    }

    /**
     * Shared failure handling for social logins: it clears loading, treats HTTP 409 specially,
     * passes other errors to getErrorMessage, then hides progress.
     */
    public void handleLoginError(Throwable throwable) {
        loading = false;

        if (throwable instanceof HttpException) {
            HttpException e = (HttpException) throwable;
            int responseCode = e.code();

            // HTTP 409 (Conflict): the Facebook session is logged out and the login form is shown
            // now, or flagged through pendingSuccess for updateLoginView.
            if (responseCode == 409) {
                // Logout
                LoginManager.getInstance().logOut();

                // show the login form, or remember to do so once a view is attached
                T view = getView();
                if (view == null) {
                    pendingSuccess = true;
                } else {
                    view.showLoginForm();
                }
            } else {
                getErrorMessage(throwable);
            }
        } else {
            getErrorMessage(throwable);
        }

        // Progress is hidden for every error type once the cases above are handled.
        T view = getView();
        if (view != null) {
            view.setProgressVisible(false);
        } else {
            loading = false;
        }
        throwable.printStackTrace();
    }
}
