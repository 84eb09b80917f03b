/*
 * Fills the injected fields of a LoginPresenter. The constructor keeps an injector for the fields
 * of BaseLoginPresenter and providers for OAuthManager, UserDao, TipsDisplayDao and
 * ForceUpdateInteractor. injectMembers rejects a null instance with NullPointerException, runs the
 * base injector, then assigns one value from each provider. LoginPresenter.onCreate runs injection
 * right after super.onCreate and at once uses forceUpdateInteractor and userDao, so both must be
 * set by then.
 */
package cz.alrenex.androidskeleton.mvp.presenter.login;

import cz.alrenex.androidskeleton.db.dao.TipsDisplayDao;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.interactor.ForceUpdateInteractor;
import cz.alrenex.androidskeleton.mvp.view.login.ILoginView;
import cz.alrenex.androidskeleton.oauth.OAuthManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginPresenter_MembersInjector
        implements MembersInjector<LoginPresenter> {
    public final MembersInjector<BaseLoginPresenter<ILoginView>> baseMembersInjector;
    public final Provider<OAuthManager> oAuthManagerProvider;
    public final Provider<UserDao> userDaoProvider;
    public final Provider<TipsDisplayDao> tipsDisplayDaoProvider;
    public final Provider<ForceUpdateInteractor> forceUpdateInteractorProvider;

    public LoginPresenter_MembersInjector(
            MembersInjector<BaseLoginPresenter<ILoginView>> baseMembersInjector,
            Provider<OAuthManager> oAuthManagerProvider,
            Provider<UserDao> userDaoProvider,
            Provider<TipsDisplayDao> tipsDisplayDaoProvider,
            Provider<ForceUpdateInteractor> forceUpdateInteractorProvider) {
        this.baseMembersInjector = baseMembersInjector;
        this.oAuthManagerProvider = oAuthManagerProvider;
        this.userDaoProvider = userDaoProvider;
        this.tipsDisplayDaoProvider = tipsDisplayDaoProvider;
        this.forceUpdateInteractorProvider = forceUpdateInteractorProvider;
    }

    @Override
    public void injectMembers(LoginPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Base fields are set first; the four assignments follow, each taken from its provider's
        // get() at this moment.
        baseMembersInjector.injectMembers(instance);
        instance.oAuthManager = oAuthManagerProvider.get();
        instance.userDao = userDaoProvider.get();
        instance.tipsDisplayDao = tipsDisplayDaoProvider.get();
        instance.forceUpdateInteractor = forceUpdateInteractorProvider.get();
    }
}
