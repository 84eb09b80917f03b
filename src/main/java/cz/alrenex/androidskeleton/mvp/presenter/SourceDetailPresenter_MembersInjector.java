/*
 * Fills every injected field of a SourceDetailPresenter. The constructor stores one provider per
 * dependency plus an injector for the members the base presenter declares. injectMembers runs that
 * base injector first, then takes a value from each provider and assigns it to the matching public
 * field. SourceDetailPresenter.onCreate calls it through the app component right after
 * super.onCreate, and none of these fields can be used before that.
 */
package cz.alrenex.androidskeleton.mvp.presenter;

import android.app.Application;

import cz.alrenex.androidskeleton.db.dao.ArticleDao;
import cz.alrenex.androidskeleton.db.dao.SourceDao;
import cz.alrenex.androidskeleton.db.dao.UserCategoryDao;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.db.dao.favorites.SourceFavoriteDao;
import cz.alrenex.androidskeleton.domain.model.Pinner;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.ISourceDetailView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SourceDetailPresenter_MembersInjector implements MembersInjector {
    /**
     * Sets the members declared on BaseRxPresenter, which this class does not assign itself.
     */
    public final MembersInjector<BaseRxPresenter<ISourceDetailView>> supertypeInjector;
    public final Provider<ArticleDao> articleDaoProvider;
    public final Provider<SourceFavoriteDao> sourceFavoriteDaoProvider;
    public final Provider<UserCategoryDao> userCategoryDaoProvider;
    public final Provider<UserDao> userDaoProvider;
    public final Provider<IApiInteractor> apiInteractorProvider;
    public final Provider<SPInteractor> spInteractorProvider;
    public final Provider<Application> applicationProvider;
    public final Provider<SourceDao> sourceDaoProvider;
    public final Provider<Pinner> pinnerProvider;

    public SourceDetailPresenter_MembersInjector(
            MembersInjector<BaseRxPresenter<ISourceDetailView>> supertypeInjector,
            Provider<ArticleDao> articleDaoProvider,
            Provider<SourceFavoriteDao> sourceFavoriteDaoProvider,
            Provider<UserCategoryDao> userCategoryDaoProvider,
            Provider<UserDao> userDaoProvider, Provider<IApiInteractor> apiInteractorProvider,
            Provider<SPInteractor> spInteractorProvider, Provider<Application> applicationProvider,
            Provider<SourceDao> sourceDaoProvider, Provider<Pinner> pinnerProvider) {
        this.supertypeInjector = supertypeInjector;
        this.articleDaoProvider = articleDaoProvider;
        this.sourceFavoriteDaoProvider = sourceFavoriteDaoProvider;
        this.userCategoryDaoProvider = userCategoryDaoProvider;
        this.userDaoProvider = userDaoProvider;
        this.apiInteractorProvider = apiInteractorProvider;
        this.spInteractorProvider = spInteractorProvider;
        this.applicationProvider = applicationProvider;
        this.sourceDaoProvider = sourceDaoProvider;
        this.pinnerProvider = pinnerProvider;
    }

    @Override
    public void injectMembers(Object o) {
        // The cast comes before the null check: a null argument passes the cast and is rejected
        // below, and an object of another type throws ClassCastException.
        SourceDetailPresenter instance = (SourceDetailPresenter) o;
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Base-class members are filled before any field of the subclass.
        supertypeInjector.injectMembers(instance);
        // get() is called on every injection, so whether presenters share one instance depends
        // only on the provider.
        instance.articleDao = articleDaoProvider.get();
        instance.sourceFavoriteDao = sourceFavoriteDaoProvider.get();
        instance.userCategoryDao = userCategoryDaoProvider.get();
        instance.userDao = userDaoProvider.get();
        instance.apiInteractor = apiInteractorProvider.get();
        instance.spInteractor = spInteractorProvider.get();
        instance.application = applicationProvider.get();
        instance.sourceDao = sourceDaoProvider.get();
        instance.pinner = pinnerProvider.get();
    }
}
