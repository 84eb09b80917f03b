/*
 * Fills the @Inject fields of WidgetCategoriesPresenter. It holds the base-class injector and one
 * Provider for each of the three DAO fields, all set in the constructor. injectMembers rejects a
 * null instance with a NullPointerException, then runs the BaseRxPresenter injector, then assigns
 * each DAO field from its provider's get().
 */
package cz.alrenex.androidskeleton.mvp.presenter;

import cz.alrenex.androidskeleton.db.dao.UserCategoryDao;
import cz.alrenex.androidskeleton.db.dao.WidgetItemDao;
import cz.alrenex.androidskeleton.db.dao.WidgetSettingsDao;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.IWidgetCategoriesView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WidgetCategoriesPresenter_MembersInjector implements MembersInjector<WidgetCategoriesPresenter> {
    /**
     * Fills the inherited BaseRxPresenter fields that this class does not assign itself.
     */
    public final MembersInjector<BaseRxPresenter<IWidgetCategoriesView>> membersInjector;
    public final Provider<UserCategoryDao> userCategoryDaoProvider;
    public final Provider<WidgetSettingsDao> widgetSettingsDaoProvider;
    public final Provider<WidgetItemDao> widgetItemDaoProvider;

    public WidgetCategoriesPresenter_MembersInjector(MembersInjector<BaseRxPresenter<IWidgetCategoriesView>> membersInjector, Provider<UserCategoryDao> userCategoryDaoProvider, Provider<WidgetSettingsDao> widgetSettingsDaoProvider, Provider<WidgetItemDao> widgetItemDaoProvider) {
        this.membersInjector = membersInjector;
        this.userCategoryDaoProvider = userCategoryDaoProvider;
        this.widgetSettingsDaoProvider = widgetSettingsDaoProvider;
        this.widgetItemDaoProvider = widgetItemDaoProvider;
    }

    @Override
    public void injectMembers(WidgetCategoriesPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Inherited fields are filled before the three DAO fields.
            this.membersInjector.injectMembers(instance);
            instance.userCategoryDao = this.userCategoryDaoProvider.get();
            instance.widgetSettingsDao = this.widgetSettingsDaoProvider.get();
            instance.widgetItemDao = this.widgetItemDaoProvider.get();
        }
    }
}
