/*
 * Fills the seven @Inject fields of App from Dagger providers. The constructor receives one
 * provider per field plus an injector for the superclass. injectMembers first lets that superclass
 * injector run, then assigns each field from its provider's get() in a fixed order. Each call of
 * injectMembers calls get() again, so whether a field receives a shared or a fresh object depends
 * on how each provider is bound.
 */
package cz.alrenex.androidskeleton;

import android.support.multidex.MultiDexApplication;

import com.hannesdorfmann.sqlbrite.dao.DaoManager;

import cz.alrenex.androidskeleton.db.dao.ArticleDao;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.db.dao.WidgetSettingsDao;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class App_MembersInjector implements MembersInjector<App> {

    /**
     * Runs injection for MultiDexApplication's own members; App's fields are handled by the
     * providers below.
     */
    public final MembersInjector<MultiDexApplication> appSuperInjector;
    public final Provider<UserDao> userDaoProvider;
    public final Provider<SPInteractor> spInteractorProvider;
    public final Provider<WidgetSettingsDao> widgetSettingsDaoProvider;
    public final Provider<IApiInteractor> apiInteractorProvider;
    public final Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider;
    public final Provider<DaoManager> daoManagerProvider;
    public final Provider<ArticleDao> articleDaoProvider;

    public App_MembersInjector(
            MembersInjector<MultiDexApplication> appSuperInjector,
            Provider<UserDao> userDaoProvider,
            Provider<SPInteractor> spInteractorProvider,
            Provider<WidgetSettingsDao> widgetSettingsDaoProvider,
            Provider<IApiInteractor> apiInteractorProvider,
            Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider,
            Provider<DaoManager> daoManagerProvider,
            Provider<ArticleDao> articleDaoProvider) {
        this.appSuperInjector = appSuperInjector;
        this.userDaoProvider = userDaoProvider;
        this.spInteractorProvider = spInteractorProvider;
        this.widgetSettingsDaoProvider = widgetSettingsDaoProvider;
        this.apiInteractorProvider = apiInteractorProvider;
        this.firebaseAnalyticsHelperProvider = firebaseAnalyticsHelperProvider;
        this.daoManagerProvider = daoManagerProvider;
        this.articleDaoProvider = articleDaoProvider;
    }

    @Override
    public void injectMembers(App instance) {
        // Null is rejected with a message before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Superclass members are injected first, then this class's fields.
        appSuperInjector.injectMembers(instance);
        // Fields are written directly, so App must keep them non-private. A provider that throws
        // stops injection and leaves the later fields unset.
        instance.userDao = userDaoProvider.get();
        instance.spInteractor = spInteractorProvider.get();
        instance.widgetSettingsDao = widgetSettingsDaoProvider.get();
        instance.apiInteractor = apiInteractorProvider.get();
        instance.firebaseAnalyticsHelper = firebaseAnalyticsHelperProvider.get();
        instance.daoManager = daoManagerProvider.get();
        instance.articleDao = articleDaoProvider.get();
    }

}
