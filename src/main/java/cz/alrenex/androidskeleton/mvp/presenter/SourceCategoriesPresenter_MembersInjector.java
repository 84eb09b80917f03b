/*
 * Fills the injected fields of a SourceCategoriesPresenter. It first runs supertypeInjector for
 * the members declared on the base presenter and then assigns categoryDao from its provider.
 * SourceCategoriesPresenter.onCreate reaches it through the app component.
 */
package cz.alrenex.androidskeleton.mvp.presenter;

import cz.alrenex.androidskeleton.db.dao.CategoryDao;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.ISourceCategoriesView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SourceCategoriesPresenter_MembersInjector implements MembersInjector {
    public final MembersInjector<BaseRxPresenter<ISourceCategoriesView>> supertypeInjector;
    public final Provider<CategoryDao> categoryDaoProvider;

    public SourceCategoriesPresenter_MembersInjector(
            MembersInjector<BaseRxPresenter<ISourceCategoriesView>> supertypeInjector,
            Provider<CategoryDao> categoryDaoProvider) {
        this.supertypeInjector = supertypeInjector;
        this.categoryDaoProvider = categoryDaoProvider;
    }

    @Override
    public void injectMembers(Object o) {
        // The cast comes before the null check: a null argument passes the cast and is rejected
        // below, and an object of another type throws ClassCastException.
        SourceCategoriesPresenter instance = (SourceCategoriesPresenter) o;
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        supertypeInjector.injectMembers(instance);
        // get() is called once per injection, so each presenter gets whatever the provider returns
        // at that moment.
        instance.categoryDao = categoryDaoProvider.get();
    }
}
