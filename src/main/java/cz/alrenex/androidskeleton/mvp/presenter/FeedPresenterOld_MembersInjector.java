/*
 * Fills FeedPresenterOld's injected fields. The constructor stores the base-class injector and one
 * Provider per field; injectMembers rejects a null instance, runs the base injector first and then
 * assigns each field from its provider's get(). FeedPresenterOld.onCreate calls it, so the fields
 * are set before restoreFeed uses them.
 */
package cz.alrenex.androidskeleton.mvp.presenter;

import cz.alrenex.androidskeleton.db.dao.ArticleDao;
import cz.alrenex.androidskeleton.db.dao.SeenArticleDao;
import cz.alrenex.androidskeleton.db.dao.TipsDisplayDao;
import cz.alrenex.androidskeleton.db.dao.TrendDao;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.IFeedView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedPresenterOld_MembersInjector implements MembersInjector<FeedPresenterOld> {
    /**
     * Fills the fields declared in BaseRxPresenter, which this class does not assign itself.
     */
    public final MembersInjector<BaseRxPresenter<IFeedView>> baseInjector;
    public final Provider<IApiInteractor> apiInteractorProvider;
    public final Provider<ArticleDao> articleDaoProvider;
    public final Provider<TrendDao> trendDaoProvider;
    public final Provider<SeenArticleDao> seenArticleDaoProvider;
    public final Provider<SPInteractor> spInteractorProvider;
    public final Provider<TipsDisplayDao> tipsDisplayDaoProvider;

    public FeedPresenterOld_MembersInjector(MembersInjector<BaseRxPresenter<IFeedView>> baseInjector, Provider<IApiInteractor> apiInteractorProvider, Provider<ArticleDao> articleDaoProvider, Provider<TrendDao> trendDaoProvider, Provider<SeenArticleDao> seenArticleDaoProvider, Provider<SPInteractor> spInteractorProvider, Provider<TipsDisplayDao> tipsDisplayDaoProvider) {
        this.baseInjector = baseInjector;
        this.apiInteractorProvider = apiInteractorProvider;
        this.articleDaoProvider = articleDaoProvider;
        this.trendDaoProvider = trendDaoProvider;
        this.seenArticleDaoProvider = seenArticleDaoProvider;
        this.spInteractorProvider = spInteractorProvider;
        this.tipsDisplayDaoProvider = tipsDisplayDaoProvider;
    }

    @Override
    public void injectMembers(FeedPresenterOld instance) {
        if (instance == null) {
            // Rejected before any provider is used, so a null instance gets no partial injection.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Base fields are filled first, then the subclass fields below.
        this.baseInjector.injectMembers(instance);
        // Each get() result is stored as is; whether it is a new or a shared object depends on how
        // the provider is bound.
        instance.apiInteractor = apiInteractorProvider.get();
        instance.articleDao = articleDaoProvider.get();
        instance.trendDao = trendDaoProvider.get();
        instance.seenArticleDao = seenArticleDaoProvider.get();
        instance.spInteractor = spInteractorProvider.get();
        instance.tipsDisplayDao = tipsDisplayDaoProvider.get();
    }
}
