/*
 * Fills the injected fields of a SignUpPresenter. The constructor stores an injector for the
 * fields of BaseRxPresenter and one provider each for Application, IApiInteractor, SPInteractor,
 * OAuthManager and UserDao. injectMembers rejects a null instance with NullPointerException, runs
 * the base injector, then assigns a value from each provider to the matching public field.
 * SignUpPresenter.onCreate runs injection right after super.onCreate and uses apiInteractor at
 * once. submitCredentials and register cast apiInteractor to ApiInteractorImpl, so its provider
 * has to supply that class.
 */
package cz.alrenex.androidskeleton.mvp.presenter.login;

import android.app.Application;

import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.login.ISignUpView;
import cz.alrenex.androidskeleton.oauth.OAuthManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignUpPresenter_MembersInjector
        implements MembersInjector<SignUpPresenter> {
    public final MembersInjector<BaseRxPresenter<ISignUpView>> baseMembersInjector;
    public final Provider<Application> applicationProvider;
    public final Provider<IApiInteractor> apiInteractorProvider;
    public final Provider<SPInteractor> spInteractorProvider;
    public final Provider<OAuthManager> oAuthManagerProvider;
    public final Provider<UserDao> userDaoProvider;

    public SignUpPresenter_MembersInjector(
            MembersInjector<BaseRxPresenter<ISignUpView>> baseMembersInjector,
            Provider<Application> applicationProvider,
            Provider<IApiInteractor> apiInteractorProvider,
            Provider<SPInteractor> spInteractorProvider,
            Provider<OAuthManager> oAuthManagerProvider,
            Provider<UserDao> userDaoProvider) {
        this.baseMembersInjector = baseMembersInjector;
        this.applicationProvider = applicationProvider;
        this.apiInteractorProvider = apiInteractorProvider;
        this.spInteractorProvider = spInteractorProvider;
        this.oAuthManagerProvider = oAuthManagerProvider;
        this.userDaoProvider = userDaoProvider;
    }

    @Override
    public void injectMembers(SignUpPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Base presenter fields are filled before the five subclass fields, so the subclass
        // assignments come last.
        baseMembersInjector.injectMembers(instance);
        instance.application = applicationProvider.get();
        instance.apiInteractor = apiInteractorProvider.get();
        instance.spInteractor = spInteractorProvider.get();
        instance.oAuthManager = oAuthManagerProvider.get();
        instance.userDao = userDaoProvider.get();
    }
}
