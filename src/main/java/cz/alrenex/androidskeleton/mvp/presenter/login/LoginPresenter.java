/*
 * Drives the login screen. onCreate injects dependencies from the app component, starts a
 * forced-update check whose result goes to the view once, calls configureGoogleSignIn and
 * logKeyHash, and caches the stored user from UserDao. onTakeView refreshes the view, offers
 * social login when the stored user is not an app client user and no_continue is off, and shows
 * then clears a pending errorMessage. Choosing a country logs in an anonymous user. Success hides
 * progress, sets login state 3 and switches the view to local login; failure goes to
 * handleLoginError. Views are cast to LoginFragment, so any other ILoginView implementation fails
 * with ClassCastException.
 */
package cz.alrenex.androidskeleton.mvp.presenter.login;

import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.db.dao.TipsDisplayDao;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.model.Country;
import cz.alrenex.androidskeleton.domain.model.UpdateResult;
import cz.alrenex.androidskeleton.domain.model.User;
import cz.alrenex.androidskeleton.domain.response.LoginResponse;
import cz.alrenex.androidskeleton.interactor.ForceUpdateInteractor;
import cz.alrenex.androidskeleton.mvp.view.login.IBaseLoginView;
import cz.alrenex.androidskeleton.mvp.view.login.ILoginView;
import cz.alrenex.androidskeleton.oauth.OAuthManager;
import cz.alrenex.androidskeleton.ui.fragment.login.LoginFragment;
import cz.alrenex.androidskeleton.utils.CountryCodeUtils;
import cz.alrenex.androidskeleton.utils.LoginOperator;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;


import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action2;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public class LoginPresenter extends BaseLoginPresenter<ILoginView> {
    @Inject
    public OAuthManager oAuthManager;
    @Inject
    public UserDao userDao;

    @Inject
    public TipsDisplayDao tipsDisplayDao;

    @Inject
    public ForceUpdateInteractor forceUpdateInteractor;

    /**
     * Set from the no_continue argument in onRestoreState; when true, onTakeView does not offer
     * social login.
     */
    public boolean noContinue;
    public User user;
    public List<Country> countries;

    public LoginPresenter() {
    }

    /**
     * Builds the arguments that onRestoreState reads back under the no_continue key.
     */
    public static Bundle createArguments(boolean noContinue) {
        Bundle arguments = new Bundle();

        arguments.putBoolean("no_continue", noContinue);
        return arguments;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        ((DaggerAppComponent) App.appInstance.appComponent).loginPresenterMembersInjector.injectMembers(this);

        Observable<UpdateResult> checkForUpdate =
                forceUpdateInteractor.checkForUpdate()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
        // deliverFirst passes only the first update result on to the view, once one is attached;
        // an error is only printed.
        checkForUpdate.compose(this.deliverFirst())
                .subscribe(split((Action2<ILoginView, UpdateResult>) (loginView, updateResult) -> {
                            // Only a result with isUpdate true opens the dialog; the isForce flag,
                            // change log and current version are handed to it as they are.
                            if (updateResult.isUpdate()) {
                                ((LoginFragment) loginView).showUpdateAppDialog(updateResult.isForce(),
                                        updateResult.getChangeLog(), updateResult.getCurrentVersion());
                            }
                        },
                        (Action2<ILoginView, Throwable>) (recordFragment, throwable) -> throwable.printStackTrace()));

        configureGoogleSignIn();
        logKeyHash();

        // The user is cached asynchronously, so the user field may still be null right after
        // onCreate; the subscription is handed to add.
        Subscription subscribeUser = userDao.findUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user1 -> {
                    this.user = user1;
                });

        add(subscribeUser);
    }

    public static void showConfiguring(ILoginView iLoginView) {
        LoginFragment authFragment = (LoginFragment) iLoginView;

        authFragment.showProgressDialog(R.string.login_configuring);
    }

    /**
     * Relies on countries already being set by onCountriesLoaded; findCountry picks the
     * preselected entry from that list.
     */
    public void showCountries(ILoginView loginView) {
        Country country = CountryCodeUtils.findCountry(application, countries);
        LoginFragment fragment = (LoginFragment) loginView;
        fragment.showPublicationChooser(countries, country);
    }

    public final void onCountriesLoaded(ILoginView iLoginView, List<Country> countries) {
        this.countries = countries;
        Country country = CountryCodeUtils.findCountry(application, countries);
        ((LoginFragment) iLoginView).showPublicationChooser(countries, country);
    }

    public final void onCountriesError(ILoginView iLoginView, Throwable t) {
        t.printStackTrace();
    }

    @Override
    public void onTakeView(ILoginView iLoginView) {
        super.onTakeView(iLoginView);
        updateLoginView();

        // A stored user that is not an app client user gets the social login offer
        User user = userDao.findUser().toBlocking().first();
        boolean hasUnverifiedAnonymUser = user != null && !user.isAppClientUser();
        if (hasUnverifiedAnonymUser && !noContinue)
            iLoginView.showSocialLogin();

        // A message left by an earlier error is shown once, then cleared so the next view attach
        // does not show it again.
        if (errorMessage != null) {
            getView().showMessage(errorMessage);
            errorMessage = null;
        }
    }

    @Override
    public void onRestoreState(Bundle savedState) {
        // Defaults to false when the key is absent.
        noContinue = savedState.getBoolean("no_continue", false);
    }

    public void onLoginSuccess(ILoginView loginView, LoginResponse loginResponse) {
        onAnonymousRegistered();
    }

    public void onLoginError(ILoginView loginView, Throwable throwable) {
        handleLoginError(throwable);
    }

    public final void onAnonymousRegistered() {
        // Clears the flag that onCountrySelected set before the request.
        loading = false;

        // The view is reached through observeView rather than getView, so no null check is made
        // here.
        observeView().subscribe(loginView -> {
            LoginFragment fragment = (LoginFragment) loginView;
            fragment.delegate.hideProgressDialog();
        });

        try {
            // Tracking failures are caught so they cannot stop the login state update and the
            // switch to local login below.
            AppsFlyerLib.getInstance().trackEvent(application, "Anonymous_registered", (Map) null);
        } catch (Exception e) {
            e.getMessage();
        }

        // State 3 is the same value SignUpPresenter sets after a successful register and login.
        spInteractor.setLoginState(3);

        observeView().subscribe(IBaseLoginView::showLocalLogin);
    }

    /**
     * Skip with a chosen country: an anonymous account is made and signed in as for an app client
     * user, then onAnonymousRegistered opens the user onboarding.
     */
    public void onCountrySelected() {
        loading = true;
        // LoginOperator is applied to the anonymous login, and deliverFirst sends only the first
        // response or error, through split, to onLoginSuccess or onLoginError.
        apiInteractor.loginAnonymousUser(false).lift(new LoginOperator())
                .subscribeOn(Schedulers.io()).compose(this.<LoginResponse>deliverFirst()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(split(this::onLoginSuccess, this::onLoginError));
    }
}
