/*
 * Fills FeedPresenter's injected fields from one Provider per dependency, held together with the
 * base-class injector. injectMembers rejects a null instance, lets the base injector fill
 * BaseRxPresenter's fields and then assigns the application, API interactor, DAOs, preferences
 * interactor, follow-sources listener, ads interactor, analytics helper and promo DAO. Several
 * targets differ from their types, such as the TipsDisplayDao going into displayDao and the
 * FirebaseAnalyticsHelper into analyticsHelper.
 */
package cz.alrenex.androidskeleton.mvp.presenter;

import android.app.Application;

import cz.alrenex.androidskeleton.db.dao.ArticleDao;
import cz.alrenex.androidskeleton.db.dao.PromoSeenDao;
import cz.alrenex.androidskeleton.db.dao.SeenArticleDao;
import cz.alrenex.androidskeleton.db.dao.TipsDisplayDao;
import cz.alrenex.androidskeleton.db.dao.TrendDao;
import cz.alrenex.androidskeleton.domain.model.FollowSourcesListener;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.interactor.ads.IAdsInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.IFeedView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedPresenter_MembersInjector implements MembersInjector<FeedPresenter> {
    /**
     * Runs before the field assignments in injectMembers, so it fills BaseRxPresenter's part of
     * the instance first.
     */
    public final MembersInjector<BaseRxPresenter<IFeedView>> baseInjector;
    /**
     * Supplies the Application instance that injectMembers stores in the application field.
     */
    public final Provider<Application> applicationProvider;
    public final Provider<IApiInteractor> apiInteractorProvider;
    public final Provider<ArticleDao> articleDaoProvider;
    public final Provider<SPInteractor> spInteractorProvider;
    public final Provider<SeenArticleDao> seenArticleDaoProvider;
    /**
     * Bound to the displayDao field, not a field named after the type.
     */
    public final Provider<TipsDisplayDao> tipsDisplayDaoProvider;
    public final Provider<FollowSourcesListener> followSourcesListenerProvider;
    public final Provider<IAdsInteractor> adsInteractorProvider;
    /**
     * Stored in the analyticsHelper field.
     */
    public final Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider;
    public final Provider<TrendDao> trendDaoProvider;
    public final Provider<PromoSeenDao> promoSeenDaoProvider;

    /**
     * Every argument is kept unchanged; none is checked for null here, so a missing provider
     * surfaces only when injectMembers calls it.
     */
    public FeedPresenter_MembersInjector(MembersInjector<BaseRxPresenter<IFeedView>> baseInjector, Provider<Application> applicationProvider, Provider<IApiInteractor> apiInteractorProvider, Provider<ArticleDao> articleDaoProvider, Provider<SPInteractor> spInteractorProvider, Provider<SeenArticleDao> seenArticleDaoProvider, Provider<TipsDisplayDao> tipsDisplayDaoProvider, Provider<FollowSourcesListener> followSourcesListenerProvider, Provider<IAdsInteractor> adsInteractorProvider, Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider, Provider<TrendDao> trendDaoProvider, Provider<PromoSeenDao> promoSeenDaoProvider) {
        this.baseInjector = baseInjector;
        this.applicationProvider = applicationProvider;
        this.apiInteractorProvider = apiInteractorProvider;
        this.articleDaoProvider = articleDaoProvider;
        this.spInteractorProvider = spInteractorProvider;
        this.seenArticleDaoProvider = seenArticleDaoProvider;
        this.tipsDisplayDaoProvider = tipsDisplayDaoProvider;
        this.followSourcesListenerProvider = followSourcesListenerProvider;
        this.adsInteractorProvider = adsInteractorProvider;
        this.firebaseAnalyticsHelperProvider = firebaseAnalyticsHelperProvider;
        this.trendDaoProvider = trendDaoProvider;
        this.promoSeenDaoProvider = promoSeenDaoProvider;
    }

    @Override
    public void injectMembers(FeedPresenter instance) {
        if (instance == null) {
            // Thrown before any provider runs, so a null instance is never partly injected.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        this.baseInjector.injectMembers(instance);
        // Assigned after the base injector, so this value is the one the instance keeps for
        // application.
        instance.application = applicationProvider.get();
        instance.apiInteractor = apiInteractorProvider.get();
        instance.articleDao = articleDaoProvider.get();
        instance.spInteractor = spInteractorProvider.get();
        instance.seenArticleDao = seenArticleDaoProvider.get();
        // The tips-display DAO ends up in displayDao.
        instance.displayDao = tipsDisplayDaoProvider.get();
        instance.followSourcesListener = followSourcesListenerProvider.get();
        instance.adsInteractor = adsInteractorProvider.get();
        // The analytics helper ends up in analyticsHelper.
        instance.analyticsHelper = firebaseAnalyticsHelperProvider.get();
        instance.trendDao = trendDaoProvider.get();
        // The last assignment; all twelve providers have been consulted once by the time
        // injectMembers returns.
        instance.promoSeenDao = promoSeenDaoProvider.get();
    }
}
