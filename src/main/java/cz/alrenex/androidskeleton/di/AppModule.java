/*
 * Builds every DAO once as a field, wires the ones that depend on others, and registers all of
 * them with a single DaoManager for one SQLite database. The provider factories read the DAO
 * fields directly. The create methods build the other app-wide helpers from the dependencies
 * passed in. Field initializers run top to bottom before the constructor body, so each DAO that
 * takes others in its constructor is declared after them.
 */
package cz.alrenex.androidskeleton.di;

import android.app.Application;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.hannesdorfmann.sqlbrite.dao.DaoManager;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.db.dao.AdDao;
import cz.alrenex.androidskeleton.db.dao.ArticleDao;
import cz.alrenex.androidskeleton.db.dao.ArticleImageDao;
import cz.alrenex.androidskeleton.db.dao.ArticleKeywordsDao;
import cz.alrenex.androidskeleton.db.dao.CategoryDao;
import cz.alrenex.androidskeleton.db.dao.CountryDao;
import cz.alrenex.androidskeleton.db.dao.KeywordGroupDao;
import cz.alrenex.androidskeleton.db.dao.LikedArticleDao;
import cz.alrenex.androidskeleton.db.dao.LockscreenDao;
import cz.alrenex.androidskeleton.db.dao.PromoSeenDao;
import cz.alrenex.androidskeleton.db.dao.RegionDao;
import cz.alrenex.androidskeleton.db.dao.SavedArticleDao;
import cz.alrenex.androidskeleton.db.dao.SeenArticleDao;
import cz.alrenex.androidskeleton.db.dao.SourceDao;
import cz.alrenex.androidskeleton.db.dao.TipsDisplayDao;
import cz.alrenex.androidskeleton.db.dao.TrendDao;
import cz.alrenex.androidskeleton.db.dao.UserCategoryDao;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.db.dao.WidgetItemDao;
import cz.alrenex.androidskeleton.db.dao.WidgetSettingsDao;
import cz.alrenex.androidskeleton.db.dao.favorites.CategoryFavoriteDao;
import cz.alrenex.androidskeleton.db.dao.favorites.RegionFavoriteDao;
import cz.alrenex.androidskeleton.db.dao.favorites.SourceFavoriteDao;
import cz.alrenex.androidskeleton.domain.model.FollowSourcesListener;
import cz.alrenex.androidskeleton.domain.model.LastModifiedManager;
import cz.alrenex.androidskeleton.domain.model.Pinner;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.oauth.OAuthManager;
import cz.alrenex.androidskeleton.remoteconfig.RemoteConfigManager;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.weather.WeatherRetriever;
import cz.alrenex.pushserver.PushServer;

/**
 * Module that provides the application, the DAOs (built once, over one "tapito.db" database) and
 * the app-wide helpers.
 */
public class AppModule {

    public final App app;

    /**
     * Each DAO exists once per module, so every consumer of a given DAO shares the same instance.
     */
    public final CategoryDao categoryDao = new CategoryDao();
    public final RegionDao regionDao = new RegionDao();
    public final SourceDao sourceDao = new SourceDao();
    public final KeywordGroupDao keywordGroupDao = new KeywordGroupDao();
    public final CountryDao countryDao = new CountryDao();
    public final LikedArticleDao likedArticleDao = new LikedArticleDao();
    public final LockscreenDao lockscreenDao = new LockscreenDao();
    public final PromoSeenDao promoSeenDao = new PromoSeenDao();
    public final TipsDisplayDao tipsDisplayDao = new TipsDisplayDao();
    public final WidgetItemDao widgetItemDao = new WidgetItemDao();
    public final WidgetSettingsDao widgetSettingsDao = new WidgetSettingsDao();
    public final ArticleImageDao articleImageDao = new ArticleImageDao();
    public final ArticleKeywordsDao articleKeywordsDao = new ArticleKeywordsDao();
    public final SavedArticleDao savedArticleDao = new SavedArticleDao();
    public final CategoryFavoriteDao categoryFavoriteDao = new CategoryFavoriteDao();
    public final RegionFavoriteDao regionFavoriteDao = new RegionFavoriteDao();
    public final SourceFavoriteDao sourceFavoriteDao = new SourceFavoriteDao();
    /**
     * Takes the five DAOs declared above, which it uses to write and load article relations.
     */
    public final ArticleDao articleDao =
            new ArticleDao(sourceDao, categoryDao, articleImageDao, articleKeywordsDao, savedArticleDao);
    /**
     * SeenArticleDao and AdDao share this single ArticleDao.
     */
    public final SeenArticleDao seenArticleDao = new SeenArticleDao(articleDao);
    public final AdDao adDao = new AdDao(articleDao);
    public final TrendDao trendDao = new TrendDao(categoryDao);
    public final UserCategoryDao userCategoryDao = new UserCategoryDao(categoryDao, sourceDao, keywordGroupDao, regionDao);
    public final UserDao userDao = new UserDao(categoryDao, regionDao, sourceDao,
            categoryFavoriteDao, regionFavoriteDao, sourceFavoriteDao);
    /**
     * Set in the constructor, so the factory that reads it sees a built manager once the module
     * exists.
     */
    public final DaoManager daoManager;

    public AppModule(App app) {
        this.app = app;
        // SourceDao is built without arguments and gets its CategoryDao through this field, before
        // the DaoManager is built.
        sourceDao.categoryDao = categoryDao;
        // Version 17 follows the last upgrade step the DAOs know (PromoSeenDao, from 16).
        daoManager = DaoManager.with(app)
                .databaseName("tapito.db")
                .version(17)
                .add(categoryDao).add(regionDao).add(sourceDao).add(keywordGroupDao).add(countryDao)
                .add(likedArticleDao).add(lockscreenDao).add(promoSeenDao).add(tipsDisplayDao)
                .add(widgetItemDao).add(widgetSettingsDao).add(articleImageDao).add(articleKeywordsDao)
                .add(savedArticleDao).add(categoryFavoriteDao).add(regionFavoriteDao).add(sourceFavoriteDao)
                .add(articleDao).add(seenArticleDao).add(adDao).add(trendDao).add(userCategoryDao).add(userDao)
                .build();
    }

    /**
     * Exposes the App under its platform type, for consumers that only need an Application.
     */
    public Application provideApplication() {
        return app;
    }

    /**
     * Each call constructs a new OAuthManager around the given application.
     */
    public OAuthManager createOAuthManager(Application application) {
        return new OAuthManager(application);
    }

    public LastModifiedManager createLastModifiedManager() {
        return new LastModifiedManager(app);
    }

    /**
     * The analytics helper gets the App from the module and the rest from its parameters.
     */
    public FirebaseAnalyticsHelper createFirebaseAnalyticsHelper(UserDao userDao, SPInteractor spInteractor,
                                                                 CategoryDao categoryDao, ArticleDao articleDao) {
        return new FirebaseAnalyticsHelper(app, userDao, spInteractor, categoryDao, articleDao);
    }

    public FollowSourcesListener createFollowSourcesListener(SourceFavoriteDao sourceFavoriteDao) {
        return new FollowSourcesListener(sourceFavoriteDao);
    }

    /**
     * Needs the analytics helper, so it can only be built once createFirebaseAnalyticsHelper's
     * result is available.
     */
    public Pinner createPinner(IApiInteractor apiInteractor, UserDao userDao, UserCategoryDao userCategoryDao,
                               FirebaseAnalyticsHelper analyticsHelper) {
        return new Pinner(apiInteractor, userDao, userCategoryDao, analyticsHelper);
    }

    public PushServer createPushServer() {
        return new PushServer(app);
    }

    /**
     * Returns the library's shared instance rather than a new object.
     */
    public FirebaseRemoteConfig createFirebaseRemoteConfig() {
        return FirebaseRemoteConfig.getInstance();
    }

    public RemoteConfigManager createRemoteConfigManager(FirebaseRemoteConfig remoteConfig) {
        return new RemoteConfigManager(remoteConfig);
    }

    /**
     * Each call constructs a new retriever from the application and the API interactor.
     */
    public WeatherRetriever createWeatherRetriever(Application application, IApiInteractor apiInteractor) {
        return new WeatherRetriever(application, apiInteractor);
    }
}
