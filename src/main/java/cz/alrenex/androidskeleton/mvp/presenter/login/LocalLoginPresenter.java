/*
 * Presenter for the email and password login screen, adding local login to the social login flow
 * it inherits. onCreate injects it through the app component and builds the Google client and the
 * Facebook callback; onTakeView replays stored state and any deferred error message. submitLogin
 * checks the email and password held in the presenter, marks empty ones on the view's fields,
 * sends the login, records the onboarding state and delivers the result. handleLocalLoginError
 * turns failures into a snackbar or field errors. The view is cast to LocalLoginFragment and
 * BaseFragment throughout, so it only works with a view of that class.
 */
package cz.alrenex.androidskeleton.mvp.presenter.login;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;

import cz.alrenex.androidskeleton.tracking.GoogleAnalyticsHelper;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.response.LoginResponse;
import cz.alrenex.androidskeleton.domain.response.errors.LoginRequestError;
import cz.alrenex.androidskeleton.mvp.view.login.ILocalLoginView;
import cz.alrenex.androidskeleton.oauth.OAuthManager;
import cz.alrenex.androidskeleton.ui.fragment.base.BaseFragment;
import cz.alrenex.androidskeleton.ui.fragment.login.LocalLoginFragment;
import cz.alrenex.androidskeleton.utils.LoginOperator;

import javax.inject.Inject;

import nucleus.presenter.delivery.Delivery;

import retrofit2.HttpException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.operators.OnSubscribeLift;
import rx.schedulers.Schedulers;

public class LocalLoginPresenter extends BaseLoginPresenter<ILocalLoginView> {

    @Inject
    public OAuthManager oAuthManager;

    @Inject
    public UserDao userDao;

    /**
     * Input that submitLogin reads; nothing in this class writes these fields.
     */
    public String email;
    public String password;
    /**
     * Becomes true on any submit, whether validation passes or not.
     */
    public boolean submitted;

    @Override
    public void onCreate(Bundle savedState) {
        // Injection must come before configureGoogleSignIn and logKeyHash, because both read the
        // injected application.
        super.onCreate(savedState);
        ((DaggerAppComponent) App.appInstance.appComponent).localLoginPresenterMembersInjector.injectMembers(this);
        configureGoogleSignIn();
        logKeyHash();
    }

    @Override
    public void onTakeView(ILocalLoginView view) {
        // Once super.onTakeView has attached the view, getView returns it, both in updateLoginView
        // and below; a deferred error message is shown once, then cleared.
        super.onTakeView(view);
        updateLoginView();
        if (errorMessage != null) {
            getView().showMessage(errorMessage);
            errorMessage = null;
        }
    }

    /**
     * Returns true only for a non-null, non-empty string; null and "" give false.
     */
    public boolean isFilled(String value) {
        return !TextUtils.isEmpty(value);
    }

    /**
     * Same test as isFilled.
     */
    public boolean isNotEmpty(String value) {
        return !TextUtils.isEmpty(value);
    }

    /**
     * Each empty field gets its error and each filled field has its error cleared, so both fields
     * are checked in one pass. Example: email "a@b" and password "" clear the email error, set the
     * password error, leave isOk false, and send no request.
     */
    public void submitLogin() {
        String email = this.email;
        String password = this.password;

        // mark as submitted
        submitted = true;

        boolean isOk = true;

        if (TextUtils.isEmpty(email)) {
            isOk = false;
            // show error message
            ((LocalLoginFragment) getView()).mInputEmail.setError(application.getString(R.string.login_error_empty_email));
        } else {
            ((LocalLoginFragment) getView()).mInputEmail.setError(null);
        }

        if (TextUtils.isEmpty(password)) {
            isOk = false;
            // show error message
            ((LocalLoginFragment) getView()).mInputPassword.setError(application.getString(R.string.login_error_empty_password));
        } else {
            ((LocalLoginFragment) getView()).mInputPassword.setError(null);
        }

        // Only with both fields filled is progress shown and the request sent. With no first(),
        // deliverLatestCache hands the cached result again each time a view is attached, so the
        // success path runs again.
        if (isOk) {
            getView().setProgressVisible(true);

            Observable<LoginResponse> loginResponseObservable = apiInteractor.login(
                    email, password)
                    .subscribeOn(Schedulers.io())
                    .doOnCompleted(() -> {

                    })
                    .doOnError((Action1<Throwable>) throwable -> {

                    });

            // passing login response through the login operator
            Observable     loginResponseObs =
                    loginResponseObservable.lift(new LoginOperator());
            // Here a null registration step also counts as finished onboarding; both doOnNext
            // steps run on the io thread, before the switch to the main thread.
            loginResponseObs
                    .doOnNext((Action1<LoginResponse>) loginResponse -> {
                        // remember whether the onboarding is finished
                        onboardingFinished = loginResponse.getRecord().getRegistrationStep() == null || loginResponse.getRecord().getRegistrationStep().equals("ONBOARDING_FINISHED");
                    })
                    .doOnNext((Action1<LoginResponse>) loginResponse -> {
                        spInteractor.setShareState(3);
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(deliverLatestCache())
                    .subscribe((Action1<Delivery<ILocalLoginView, LoginResponse>>) delivery -> delivery
                                    .split((view, loginResponse) -> {
                                        // Same success steps as handleLoginResponse: analytics
                                        // event, progress hidden, login marked as attempted and
                                        // the user as signed in, then updateLoginView.
                                        GoogleAnalyticsHelper.sendEvent("General", "Registrace / Login");
                                        ILocalLoginView view1 = getView();
                                        if (view1 != null) {
                                            view1.setProgressVisible(false);
                                        }
                                        loginAttempted = true;
                                        spInteractor.setSignedUser(true);
                                        updateLoginView();
                                    }, (view, throwable) -> {
                                        handleLocalLoginError(throwable);
                                    }),
                            (Action1<Throwable>) this::handleLocalLoginError);
        }
    }

    /**
     * Expects an attached view. A message from getErrorMessage (a connection error) goes to a
     * snackbar. HTTP 401 shows the invalid credentials error on the email field. HTTP 422 fills
     * field errors from the response body. Any other error is only printed.
     */
    public final void handleLocalLoginError(Throwable throwable) {
        // display error message
        ILocalLoginView view = getView();

        view.setProgressVisible(false);

        throwable.printStackTrace();

        String errorMessage = getErrorMessage(throwable);
        if (errorMessage != null) {
            Snackbar.make(((BaseFragment) view).getView(), errorMessage, Snackbar.LENGTH_LONG).show();
        } else if (throwable instanceof HttpException) {
            HttpException e = (HttpException) throwable;
            int responseCode = e.code();
            if (responseCode == 401) {
                ((LocalLoginFragment) getView()).mInputEmail.setError(application.getString(R.string.login_error_invalid_username_or_password));
            } else if (responseCode == 422) {
                // Gson reads the error body into username and password message arrays; each is
                // shown only when it is non-null and not empty.
                LoginRequestError loginRequestError = parseResponseBody(e.response(), LoginRequestError.class);
                // fill errors to fields
                if (loginRequestError.getUsername() != null && loginRequestError.getUsername().length > 0) {
                    ((LocalLoginFragment) getView()).showEmailErrors(loginRequestError.getUsername());
                }
                if (loginRequestError.getPassword() != null && loginRequestError.getPassword().length > 0) {
                    ((LocalLoginFragment) getView()).showPasswordErrors(loginRequestError.getPassword());
                }
            }
        }
    }
}
