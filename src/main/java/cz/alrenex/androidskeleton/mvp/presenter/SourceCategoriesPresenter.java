/*
 * Loads the root article categories when the presenter is created and hands them to the categories
 * adapter of the attached view. onCreate injects categoryDao through the app component and then
 * subscribes to the DAO's root-category stream. That stream runs on an IO thread, delivers on the
 * main thread and passes through deliverLatestCache, so the newest list reaches whichever view is
 * attached. Each delivery stores the list in categories and, if a view exists, refills the adapter
 * and redraws it.
 */
package cz.alrenex.androidskeleton.mvp.presenter;

import android.os.Bundle;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.db.dao.CategoryDao;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.model.ArticleCategory;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.ISourceCategoriesView;
import cz.alrenex.androidskeleton.ui.adapter.SourceCategoriesAdapter;
import cz.alrenex.androidskeleton.ui.fragment.SourceCategoriesFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SourceCategoriesPresenter extends BaseRxPresenter<ISourceCategoriesView> {

    @Inject
    public CategoryDao categoryDao;

    /**
     * Keeps the last delivered list in the presenter, so it is still held while no view is
     * attached.
     */
    public List<ArticleCategory> categories;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((DaggerAppComponent) App.appInstance.appComponent).sourceCategoriesPresenterMembersInjector.injectMembers(this);
        categoryDao.getRootCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(deliverLatestCache())
                .subscribe(delivery -> delivery.split((view, categories) -> {
                    this.categories = categories;
                    // getView can be null between detach and attach; the list is then kept only in
                    // the categories field.
                    if (getView() != null) {
                        SourceCategoriesAdapter adapter = ((SourceCategoriesFragment) getView()).adapter;
                        adapter.categories = this.categories;
                        // the adapter keeps its own copy of the categories
                        adapter.visibleCategories = new ArrayList<>(adapter.categories.size());
                        List<ArticleCategory> filteredCategories = adapter.visibleCategories;
                        for (ArticleCategory category : adapter.categories) {
                            // The visible list starts as every category in the same order, e.g. 5
                            // root categories give 5 visible entries.
                            filteredCategories.add(category);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }, (view, throwable) -> throwable.printStackTrace()), throwable -> {
                    throwable.printStackTrace();
                });
    }
}
