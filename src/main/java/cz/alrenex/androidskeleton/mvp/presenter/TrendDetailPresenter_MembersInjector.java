/*
 * Fills the @Inject fields of TrendDetailPresenter. It holds the base-class injector and one
 * Provider for each of the four fields, all passed in through the constructor. injectMembers first
 * lets the BaseRxPresenter injector fill the inherited fields, then assigns each field the value
 * returned by its provider's get(). A null instance is rejected with a NullPointerException before
 * any provider is used.
 */
package cz.alrenex.androidskeleton.mvp.presenter;

import cz.alrenex.androidskeleton.db.dao.ArticleDao;
import cz.alrenex.androidskeleton.db.dao.SavedArticleDao;
import cz.alrenex.androidskeleton.db.dao.SeenArticleDao;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.ITrendDetailView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrendDetailPresenter_MembersInjector implements MembersInjector<TrendDetailPresenter> {
    /**
     * Handles the fields declared in BaseRxPresenter, which this class does not assign itself.
     */
    public final MembersInjector<BaseRxPresenter<ITrendDetailView>> membersInjector;
    public final Provider<IApiInteractor> apiInteractorProvider;
    public final Provider<ArticleDao> articleDaoProvider;
    public final Provider<SeenArticleDao> seenArticleDaoProvider;
    public final Provider<SavedArticleDao> savedArticleDaoProvider;

    public TrendDetailPresenter_MembersInjector(MembersInjector<BaseRxPresenter<ITrendDetailView>> membersInjector, Provider<IApiInteractor> apiInteractorProvider, Provider<ArticleDao> articleDaoProvider, Provider<SeenArticleDao> seenArticleDaoProvider, Provider<SavedArticleDao> savedArticleDaoProvider) {
        this.membersInjector = membersInjector;
        this.apiInteractorProvider = apiInteractorProvider;
        this.articleDaoProvider = articleDaoProvider;
        this.seenArticleDaoProvider = seenArticleDaoProvider;
        this.savedArticleDaoProvider = savedArticleDaoProvider;
    }

    @Override
    public void injectMembers(TrendDetailPresenter instance) {
        // Fails before any provider is touched, so a null instance never triggers a get() call.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Inherited fields are filled before the subclass fields.
            this.membersInjector.injectMembers(instance);
            // Each get() call may yield a new or a shared object, depending on how the provider is
            // bound.
            instance.apiInteractor = this.apiInteractorProvider.get();
            instance.articleDao = this.articleDaoProvider.get();
            instance.seenArticleDao = this.seenArticleDaoProvider.get();
            instance.savedArticleDao = this.savedArticleDaoProvider.get();
        }
    }
}
