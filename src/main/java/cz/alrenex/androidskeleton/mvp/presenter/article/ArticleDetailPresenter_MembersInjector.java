/*
 * Fills an ArticleDetailPresenter's injectable fields from Dagger providers. The constructor
 * stores one provider per dependency plus the injector for the BaseRxPresenter superclass.
 * injectMembers runs that base injector first, then assigns each field from its provider, calling
 * get() once per field. ArticleDetailPresenter.onCreate invokes this through the app component
 * before it uses any injected field.
 */
package cz.alrenex.androidskeleton.mvp.presenter.article;

import cz.alrenex.androidskeleton.db.dao.ArticleDao;
import cz.alrenex.androidskeleton.db.dao.LikedArticleDao;
import cz.alrenex.androidskeleton.db.dao.SavedArticleDao;
import cz.alrenex.androidskeleton.db.dao.SeenArticleDao;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.db.dao.favorites.SourceFavoriteDao;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.article.IArticleDetailView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Implements the raw MembersInjector, so injectMembers takes an Object and casts; passing anything
 * other than an ArticleDetailPresenter throws ClassCastException.
 */
public final class ArticleDetailPresenter_MembersInjector implements MembersInjector {
    public final MembersInjector<BaseRxPresenter<IArticleDetailView>> baseInjector;
    public final Provider<SPInteractor> spInteractorProvider;
    public final Provider<IApiInteractor> apiInteractorProvider;
    public final Provider<LikedArticleDao> likedArticleDaoProvider;
    public final Provider<SavedArticleDao> savedArticleDaoProvider;
    public final Provider<SeenArticleDao> seenArticleDaoProvider;
    public final Provider<SourceFavoriteDao> sourceFavoriteDaoProvider;
    public final Provider<ArticleDao> articleDaoProvider;
    public final Provider<UserDao> userDaoProvider;
    public final Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider;

    public ArticleDetailPresenter_MembersInjector(
            MembersInjector<BaseRxPresenter<IArticleDetailView>> baseInjector,
            Provider<SPInteractor> spInteractorProvider,
            Provider<IApiInteractor> apiInteractorProvider,
            Provider<LikedArticleDao> likedArticleDaoProvider,
            Provider<SavedArticleDao> savedArticleDaoProvider,
            Provider<SeenArticleDao> seenArticleDaoProvider,
            Provider<SourceFavoriteDao> sourceFavoriteDaoProvider,
            Provider<ArticleDao> articleDaoProvider,
            Provider<UserDao> userDaoProvider,
            Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider) {
        this.baseInjector = baseInjector;
        this.spInteractorProvider = spInteractorProvider;
        this.apiInteractorProvider = apiInteractorProvider;
        this.likedArticleDaoProvider = likedArticleDaoProvider;
        this.savedArticleDaoProvider = savedArticleDaoProvider;
        this.seenArticleDaoProvider = seenArticleDaoProvider;
        this.sourceFavoriteDaoProvider = sourceFavoriteDaoProvider;
        this.articleDaoProvider = articleDaoProvider;
        this.userDaoProvider = userDaoProvider;
        this.firebaseAnalyticsHelperProvider = firebaseAnalyticsHelperProvider;
    }

    @Override
    public void injectMembers(Object o) {
        ArticleDetailPresenter instance = (ArticleDetailPresenter) o;
        // Casting null succeeds, so the null check has to follow the cast.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Superclass fields are injected before this class's own fields.
        baseInjector.injectMembers(instance);
        // prefsInteractor and spInteractor both come from spInteractorProvider through separate
        // get() calls; they hold the same object only if that provider returns one shared
        // instance.
        instance.prefsInteractor = spInteractorProvider.get();
        instance.apiInteractor = apiInteractorProvider.get();
        instance.likedArticleDao = likedArticleDaoProvider.get();
        instance.savedArticleDao = savedArticleDaoProvider.get();
        instance.seenArticleDao = seenArticleDaoProvider.get();
        instance.sourceFavoriteDao = sourceFavoriteDaoProvider.get();
        instance.articleDao = articleDaoProvider.get();
        instance.userDao = userDaoProvider.get();
        instance.spInteractor = spInteractorProvider.get();
        instance.firebaseAnalyticsHelper = firebaseAnalyticsHelperProvider.get();
    }
}
