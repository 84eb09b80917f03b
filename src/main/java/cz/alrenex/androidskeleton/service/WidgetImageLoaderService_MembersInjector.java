/*
 * Fills the @Inject fields of WidgetImageLoaderService from providers and is called from the
 * service's constructor through the application component. It injects IntentService members first,
 * then sets each of the service's fields from its matching provider, the same way
 * WidgetDownloadService is filled.
 */
package cz.alrenex.androidskeleton.service;

import android.app.IntentService;

import cz.alrenex.androidskeleton.db.dao.UserCategoryDao;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.db.dao.WidgetItemDao;
import cz.alrenex.androidskeleton.db.dao.WidgetSettingsDao;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WidgetImageLoaderService_MembersInjector
        implements MembersInjector<WidgetImageLoaderService> {
    /**
     * Injects members declared on IntentService before this service's own fields are assigned.
     */
    public final MembersInjector<IntentService> superInjector;
    public final Provider<IApiInteractor> apiInteractorProvider;
    public final Provider<WidgetItemDao> widgetItemDaoProvider;
    public final Provider<UserDao> userDaoProvider;
    public final Provider<UserCategoryDao> userCategoryDaoProvider;
    public final Provider<SPInteractor> spInteractorProvider;
    public final Provider<WidgetSettingsDao> widgetSettingsDaoProvider;

    /**
     * Keeps the superclass injector and one provider per field; the providers are not called until
     * injectMembers runs.
     */
    public WidgetImageLoaderService_MembersInjector(
            MembersInjector<IntentService> superInjector,
            Provider<IApiInteractor> apiInteractorProvider,
            Provider<WidgetItemDao> widgetItemDaoProvider,
            Provider<UserDao> userDaoProvider,
            Provider<UserCategoryDao> userCategoryDaoProvider,
            Provider<SPInteractor> spInteractorProvider,
            Provider<WidgetSettingsDao> widgetSettingsDaoProvider) {
        this.superInjector = superInjector;
        this.apiInteractorProvider = apiInteractorProvider;
        this.widgetItemDaoProvider = widgetItemDaoProvider;
        this.userDaoProvider = userDaoProvider;
        this.userCategoryDaoProvider = userCategoryDaoProvider;
        this.spInteractorProvider = spInteractorProvider;
        this.widgetSettingsDaoProvider = widgetSettingsDaoProvider;
    }

    @Override
    public void injectMembers(WidgetImageLoaderService instance) {
        // Throws before calling any provider when the target is null.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each provider's get runs once per call, and the provider decides whether the instance is
        // new or shared.
        superInjector.injectMembers(instance);
        instance.apiInteractor = apiInteractorProvider.get();
        instance.widgetItemDao = widgetItemDaoProvider.get();
        instance.userDao = userDaoProvider.get();
        instance.userCategoryDao = userCategoryDaoProvider.get();
        instance.spInteractor = spInteractorProvider.get();
        instance.widgetSettingsDao = widgetSettingsDaoProvider.get();
    }
}
