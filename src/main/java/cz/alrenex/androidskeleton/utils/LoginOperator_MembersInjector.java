/*
 * Fills each of LoginOperator's seven injected fields from its matching Provider; the
 * LoginOperator constructor calls injectMembers through the app component. Injecting the same
 * instance twice overwrites all seven fields.
 */
package cz.alrenex.androidskeleton.utils;

import android.app.Application;

import cz.alrenex.androidskeleton.db.dao.TipsDisplayDao;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.oauth.OAuthManager;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginOperator_MembersInjector implements MembersInjector<LoginOperator> {
    /**
     * Providers are stored, not resolved. get() is called again on every injectMembers, so whether
     * a repeat call hands out the same objects depends on each provider.
     */
    public final Provider<OAuthManager> oauthManagerProvider;

    public final Provider<SPInteractor> spInteractorProvider;

    public final Provider<UserDao> userDaoProvider;

    public final Provider<IApiInteractor> apiInteractorProvider;

    public final Provider<TipsDisplayDao> tipsDisplayDaoProvider;

    public final Provider<Application> applicationProvider;

    public final Provider<FirebaseAnalyticsHelper> analyticsHelperProvider;

    public LoginOperator_MembersInjector(
            Provider<OAuthManager> oauthManagerProvider,
            Provider<SPInteractor> spInteractorProvider,
            Provider<UserDao> userDaoProvider,
            Provider<IApiInteractor> apiInteractorProvider,
            Provider<TipsDisplayDao> tipsDisplayDaoProvider,
            Provider<Application> applicationProvider,
            Provider<FirebaseAnalyticsHelper> analyticsHelperProvider) {

        this.oauthManagerProvider = oauthManagerProvider;
        this.spInteractorProvider = spInteractorProvider;
        this.userDaoProvider = userDaoProvider;
        this.apiInteractorProvider = apiInteractorProvider;
        this.tipsDisplayDaoProvider = tipsDisplayDaoProvider;
        this.applicationProvider = applicationProvider;
        this.analyticsHelperProvider = analyticsHelperProvider;
    }

    @Override
    public void injectMembers(LoginOperator instance) {
        // A null instance fails fast with a message before any provider is asked.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are assigned in declaration order. If a provider throws, the fields before it
        // already hold new values and the rest keep their old ones.
        instance.oauthManager = oauthManagerProvider.get();
        instance.spInteractor = spInteractorProvider.get();
        instance.userDao = userDaoProvider.get();
        instance.apiInteractor = apiInteractorProvider.get();
        instance.tipsDisplayDao = tipsDisplayDaoProvider.get();
        instance.application = applicationProvider.get();
        instance.analyticsHelper = analyticsHelperProvider.get();
    }
}
