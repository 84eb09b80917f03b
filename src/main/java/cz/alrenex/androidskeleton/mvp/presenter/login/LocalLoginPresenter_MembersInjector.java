/*
 * Fills the injected fields of a LocalLoginPresenter. The constructor stores an injector for the
 * base presenter's fields and two providers. injectMembers rejects a null instance with
 * NullPointerException before touching any field, runs the base injector, then assigns an
 * OAuthManager and a UserDao taken from the providers.
 */
package cz.alrenex.androidskeleton.mvp.presenter.login;

import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.mvp.view.login.ILocalLoginView;
import cz.alrenex.androidskeleton.oauth.OAuthManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocalLoginPresenter_MembersInjector
        implements MembersInjector<LocalLoginPresenter> {
    public final MembersInjector<BaseLoginPresenter<ILocalLoginView>> baseMembersInjector;
    public final Provider<OAuthManager> oAuthManagerProvider;
    public final Provider<UserDao> userDaoProvider;

    public LocalLoginPresenter_MembersInjector(
            MembersInjector<BaseLoginPresenter<ILocalLoginView>> baseMembersInjector,
            Provider<OAuthManager> oAuthManagerProvider,
            Provider<UserDao> userDaoProvider) {
        this.baseMembersInjector = baseMembersInjector;
        this.oAuthManagerProvider = oAuthManagerProvider;
        this.userDaoProvider = userDaoProvider;
    }

    @Override
    public void injectMembers(LocalLoginPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Base fields are filled first, so the two subclass assignments come last; each value is
        // taken from its provider's get() at this moment.
        baseMembersInjector.injectMembers(instance);
        instance.oAuthManager = oAuthManagerProvider.get();
        instance.userDao = userDaoProvider.get();
    }
}
