/*
 * Runs sign-up in two stages. submitCredentials checks name, email and password locally, then asks
 * the server to validate them and shows success on the view. register checks age and gender and
 * builds a RegisterRequest that carries the stored user's id when that user is not an app client
 * user. It then registers, logs in with the same email and password, saves the OAuth credentials
 * and marks the user signed in. Server errors become a snackbar message or, for HTTP 422, field
 * suggestions. Countries are fetched in onCreate for the chooser, and an avatar upload sets
 * avatarUrl, which register sends.
 */
package cz.alrenex.androidskeleton.mvp.presenter.login;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;

import cz.alrenex.androidskeleton.tracking.GoogleAnalyticsHelper;
import com.squareup.picasso.Callback;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.model.Country;
import cz.alrenex.androidskeleton.domain.model.OAuthCredentials;
import cz.alrenex.androidskeleton.domain.model.User;
import cz.alrenex.androidskeleton.domain.request.RegisterRequest;
import cz.alrenex.androidskeleton.domain.response.LoginResponse;
import cz.alrenex.androidskeleton.domain.response.errors.UserValidationError;
import cz.alrenex.androidskeleton.interactor.ApiInteractorImpl;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.login.ISignUpView;
import cz.alrenex.androidskeleton.oauth.OAuthManager;
import cz.alrenex.androidskeleton.utils.CountryCodeUtils;
import cz.alrenex.androidskeleton.utils.DateUtils;
import cz.alrenex.androidskeleton.utils.LoginOperator;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

import nucleus.presenter.delivery.Delivery;

import retrofit2.HttpException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.internal.operators.OnSubscribeLift;
import rx.schedulers.Schedulers;

public class SignUpPresenter extends BaseRxPresenter<ISignUpView> {
    @Inject
    public Application application;
    @Inject
    public IApiInteractor apiInteractor;
    @Inject
    public SPInteractor spInteractor;
    @Inject
    public OAuthManager oAuthManager;
    @Inject
    public UserDao userDao;

    /**
     * Restored from the arguments in onRestoreState; name, email and password are read by both
     * submitCredentials and register.
     */
    public String email;
    public String name;
    public String password;
    /**
     * Age in years; 0 counts as unset and fails validateProfile. register turns it into a date
     * that many years ago.
     */
    public int age;
    public String gender;

    /**
     * Set from the uploaded user's avatar in onUserLoaded and sent with register; null if no
     * upload has finished.
     */
    public String avatarUrl;
    public String countryCode;

    public boolean validationRequested;
    /**
     * registered makes updateView finish the sign-up, passing onboardingFinished; avatarUploading
     * drives the avatar progress indicator.
     */
    public boolean registered;
    public boolean onboardingFinished;
    public boolean avatarUploading;

    public SignUpPresenter() {
    }

    /**
     * The keys match those read back in onRestoreState.
     */
    public static Bundle createArguments(String name, String email, String password) {
        Bundle arguments = new Bundle();
        arguments.putString("name", name);
        arguments.putString("email", email);
        arguments.putString("password", password);

        return arguments;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        ((DaggerAppComponent) App.appInstance.appComponent).signUpPresenterMembersInjector.injectMembers(this);

        // deliverLatestCache keeps the latest country list and hands it to each view that
        // attaches, so a recreated view gets the list again without a new request.
        apiInteractor.fetchCountries()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(deliverLatestCache())
                .subscribe(split((Action2<ISignUpView, List<Country>>) this::onCountriesLoaded,
                                (Action2<ISignUpView, Throwable>) this::onCountriesError),
                        (Action1<Throwable>) Throwable::printStackTrace);
    }

    @Override
    public void onTakeView(ISignUpView signUpView) {
        super.onTakeView(signUpView);
        // Reapplies registered, progress and avatar state to the newly attached view.
        updateView();
    }

    @Override
    public void onRestoreState(Bundle savedState) {
        // getString gives null for a missing key, and null then fails the matching validity check.
        name = savedState.getString("name");
        email = savedState.getString("email");
        password = savedState.getString("password");
    }

    public void submitCredentials() {
        // Validation also sets or clears each field's error on the view before any request is
        // made.
        if (validateCredentials()) {
            getView().setProgressVisible(true);
            ((ApiInteractorImpl) apiInteractor)
                    .validateUser(name, email, password)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onFinished,
                            (Action1<Throwable>) this::onFastRegisterError
                    );
        }
    }

    /**
     * Only the first stage ends here; nothing is stored and registered stays false.
     */
    public final void onFinished(Void aVoid) {
        if (getView() != null) {
            getView().setProgressVisible(false);
            getView().showSignUpSuccess();
        }
    }

    /**
     * A message parsed from the error is shown in a snackbar. Otherwise the error goes to
     * handleHttpError.
     */
    public final void onFastRegisterError(Throwable throwable) {
        observeView().subscribe(signUpView -> {
            signUpView.setProgressVisible(false);
        });

        // The snackbar and suggestions need a current view, so a detached view ends handling here.
        if (getView() == null) return;
        String message = getErrorMessage(throwable);
        if (message != null) {
            getView().showSnackbar(message);
        } else {
            handleHttpError(throwable);
        }
    }

    public void register() {
        if (getView() == null) return;

        // When this returns false, validateProfile has already shown the age or gender error.
        if (!validateProfile()) return;

        getView().setProgressVisible(true);

        // Blocking read on the calling thread; in RxJava 1, first() throws NoSuchElementException
        // if findUser completes without emitting.
        User anonymousUser = userDao.findUser().toBlocking().first();

        // A stored user that is not an app client user has its id sent; otherwise null is sent.
        // The last request argument is true only for a stored app client user, so at most one of
        // the two holds.
        String anonymousUserId = anonymousUser != null && !anonymousUser.isAppClientUser()
                ? anonymousUser.getId() : null;

        // Example: age 25 gives the date 25 years before now, in the format DateUtils returns.
        String dateYearsAgo = DateUtils.getDateYearsAgo(age);

        RegisterRequest requestBody = new RegisterRequest(
                email,
                name,
                password,
                password,
                anonymousUserId,
                dateYearsAgo,
                gender,
                avatarUrl,
                countryCode,
                anonymousUser != null && anonymousUser.isAppClientUser());

        ApiInteractorImpl apiInteractorImpl = (ApiInteractorImpl) apiInteractor;

        // Chain order: register, save the returned user id, log in with the same credentials and
        // save the OAuth credentials, apply LoginOperator, record onboarding state, set login
        // state 3, then move to the main thread for delivery.
        apiInteractorImpl.apiDescription.register(requestBody)
                .doOnNext((Action1<User>) registeredUser -> {
                    apiInteractorImpl.saveUserId(registeredUser);
                })
                .subscribeOn(Schedulers.io())
                .flatMap(user -> {
                    Observable<LoginResponse> loginObservable = ((ApiInteractorImpl) apiInteractor)
                            .login(email, password)
                            .doOnNext((Action1<LoginResponse>) loginResponse -> {
                                OAuthCredentials oAuthCredentials = loginResponse.getCredentials();
                                oAuthManager.saveCredentials(oAuthCredentials);
                            });
                    // Pass the login result through LoginOperator
                    Observable<LoginResponse> operatedLogin =
                            loginObservable.lift(new LoginOperator());
                    return operatedLogin;
                })
                .doOnNext((Action1<LoginResponse>) loginResponse -> {
                    // A null step counts as finished; any value other than ONBOARDING_FINISHED
                    // leaves it false, and updateView later passes this to finishSignUp.
                    onboardingFinished = loginResponse.getRecord().getRegistrationStep() == null
                            || loginResponse.getRecord().getRegistrationStep().equals("ONBOARDING_FINISHED");
                })
                .doOnNext((Action1<LoginResponse>) loginResponse -> spInteractor.setLoginState(3))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(deliverLatestCache())
                .subscribe(split((Action2<ISignUpView, LoginResponse>) this::onSignUpSuccess,
                                (Action2<ISignUpView, Throwable>) (signUpView, throwable) -> onRegisterFailure(throwable)),
                        (Action1<Throwable>) this::onRegisterFailure);
    }

    public final void onSignUpSuccess(ISignUpView view, LoginResponse loginResponse) {
        GoogleAnalyticsHelper.sendEvent("General", "Registrace / Login");

        view.setProgressVisible(false);

        // registered makes updateView call finishSignUp, and updateView also runs on each later
        // view attach.
        this.registered = true;

        spInteractor.setSignedUser(true);

        updateView();
    }

    public final void onRegisterFailure(Throwable throwable) {
        getView().setProgressVisible(false);

        throwable.printStackTrace();

        // Same routing as onFastRegisterError: a parsed message wins, otherwise the HTTP handling
        // below.
        String message = getErrorMessage(throwable);
        if (message != null) {
            getView().showSnackbar(message);
        } else {
            handleHttpError(throwable);
        }

        throwable.printStackTrace();
    }

    public final void handleHttpError(Throwable throwable) {
        // Only HTTP 422 is handled; any other status or non-HTTP error gets no view feedback here.
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            int statusCode = httpException.code();
            if (statusCode == 422) {
                // Each array in the parsed body that is non-null and non-empty feeds the
                // suggestions for its field: fullname to name, password to password, username to
                // email.
                UserValidationError userValidationError = parseResponseBody(
                        httpException.response(),
                        UserValidationError.class
                );
                if (userValidationError.getFullname() != null
                        && userValidationError.getFullname().length > 0)
                    getView().showNameSuggestions(userValidationError.getFullname());
                if (userValidationError.getPassword() != null
                        && userValidationError.getPassword().length > 0)
                    getView().showPasswordSuggestions(userValidationError.getPassword());
                if (userValidationError.getUsername() != null
                        && userValidationError.getUsername().length > 0)
                    getView().showEmailSuggestions(userValidationError.getUsername());
            }
        }
    }

    public final void updateView() {
        // Returns at once when no view is attached; onTakeView calls this again when one attaches.
        if (getView() == null)
            return;

        // Once registered is true, this fires on every call, including each reattach.
        if (registered) {
            getView().finishSignUp(onboardingFinished);
        }

        getView().setProgressVisible(false);
        getView().setAvatarProgressVisible(avatarUploading);
    }

    public final boolean validateProfile() {
        boolean valid = true;

        // Only 0 is rejected; any other value passes.
        if (age == 0) {
            getView().showAgeErrorRes(R.string.login_error_empty_age);
            valid = false;
        } else {
            // Passing null clears an error shown earlier.
            getView().showAgeError(null);
        }

        if (TextUtils.isEmpty(gender)) {
            getView().showGenderErrorRes(R.string.login_error_empty_gender);
            valid = false;
        } else {
            getView().showGenderError(null);
        }

        return valid;
    }

    public final boolean validateCredentials() {
        boolean valid = true;

        validationRequested = true;

        // All three checks run, so every invalid field is marked at once, not only the first.
        if (!isNameValid(name)) {
            getView().showNameError(getNameError());
            valid = false;
        } else {
            getView().showNameError(null);
        }

        if (!isEmailValid(email)) {
            getView().showEmailError(getEmailError());
            valid = false;
        } else {
            getView().showEmailError(null);
        }

        if (!isPasswordValid(password)) {
            getView().showPasswordError(getPasswordError());
            valid = false;
        } else {
            getView().showPasswordError(null);
        }

        return valid;
    }

    /**
     * Example: "A" fails and "Al" passes; null or empty always fails.
     */
    public boolean isNameValid(String name) {
        return !TextUtils.isEmpty(name) && name.length() >= 2;
    }

    /**
     * Minimum 6 characters: "12345" fails, "123456" passes.
     */
    public boolean isPasswordValid(String password) {
        return !TextUtils.isEmpty(password) && password.length() >= 6;
    }

    public boolean isEmailValid(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public String getNameError() {
        // The 2 here and the 6 below must match the limits in isNameValid and isPasswordValid.
        return String.format(application.getString(R.string.error_name), 2);
    }

    public String getPasswordError() {
        return String.format(application.getString(R.string.error_password), 6);
    }

    public String getEmailError() {
        return application.getString(R.string.error_email);
    }

    /**
     * Picasso calls this when the avatar image load ends; either outcome hides the avatar
     * progress, and a detached view is skipped.
     */
    public Callback imageLoadCallback = new Callback() {
        @Override
        public void onSuccess() {
            if (getView() != null)
                getView().setAvatarProgressVisible(false);
        }

        @Override
        public void onError() {
            if (getView() != null)
                getView().setAvatarProgressVisible(false);
        }
    };

    public void uploadAvatar(Observable<File> fileObservable) {
        avatarUploading = true;

        // The local preview is shown as soon as the file is available, before the upload result
        // arrives.
        fileObservable.subscribeOn(Schedulers.io())
                .flatMap(file ->
                {
                    Observable<User> userObservable = apiInteractor.uploadAvatar(file);

                    if (getView() != null)
                        getView().showAvatar(file);

                    return userObservable;
                })
                .doOnNext((Action1<User>) userDao::insert)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUserLoaded, t -> {
                    t.printStackTrace();
                    avatarUploading = false;
                });
    }

    public final void onUserLoaded(User user) {
        // The server's avatar URL replaces any earlier one and is the value register sends.
        SignUpPresenter.this.avatarUrl = user.getAvatar();

        avatarUploading = false;
        updateView();
    }

    public final void onCountriesLoaded(ISignUpView view, List<Country> countries) {
        view.showCountries(countries);
        // A country is preselected only when findCountry returns a match; otherwise the view shows
        // just the list.
        Country country = CountryCodeUtils.findCountry(application, countries);

        if (country != null) {
            view.showCountry(country);
        }
    }

    public final void onCountriesError(ISignUpView view, Throwable t) {
        t.printStackTrace();
    }

}
