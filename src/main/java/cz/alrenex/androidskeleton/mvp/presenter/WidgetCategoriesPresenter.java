/*
 * Lists the user's digest and categories as widget category items. onCreate injects the DAOs,
 * reads the categories once on the io scheduler, wraps each one in a WidgetCategoryItem and
 * delivers the list through deliverLatestCache. updateCategories then fills the
 * WidgetCategoriesFragment adapter and toggles the empty state. buildWidgetSettings turns the
 * chosen items into a WidgetSettings for one widget id and stores it. observeCategoryItems exposes
 * the same items as a continuous stream.
 */
package cz.alrenex.androidskeleton.mvp.presenter;

import android.os.Bundle;
import android.view.View;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.db.dao.UserCategoryDao;
import cz.alrenex.androidskeleton.db.dao.WidgetItemDao;
import cz.alrenex.androidskeleton.db.dao.WidgetSettingsDao;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.model.FeedCategory;
import cz.alrenex.androidskeleton.domain.model.widget.WidgetCategoryItem;
import cz.alrenex.androidskeleton.domain.model.widget.WidgetSettings;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.IWidgetCategoriesView;
import cz.alrenex.androidskeleton.ui.adapter.WidgetCategoriesAdapter;
import cz.alrenex.androidskeleton.ui.fragment.preferences.WidgetCategoriesFragment;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class WidgetCategoriesPresenter extends BaseRxPresenter<IWidgetCategoriesView> {

    @Inject
    public UserCategoryDao userCategoryDao;

    @Inject
    public WidgetSettingsDao widgetSettingsDao;

    @Inject
    public WidgetItemDao widgetItemDao;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        ((DaggerAppComponent) App.appInstance.appComponent).widgetCategoriesPresenterMembersInjector.injectMembers(this);

        // first() takes only the first emission, so later changes to the categories do not refresh
        // this screen.
        userCategoryDao.findDigestAndCategories()
                .subscribeOn(Schedulers.io())
                .first()
                .flatMapIterable((Func1<List<FeedCategory>, Iterable<FeedCategory>>) list -> list)
                .map(category -> new WidgetCategoryItem(category))
                .toList()
                .compose(deliverLatestCache())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(delivery -> {
                    // Load errors are only printed, and the list stays as it was.
                    delivery.split(this::updateCategories, (view, e) -> e.printStackTrace());
                });
    }

    /**
     * Also accepts a null list, which the branch below handles like an empty one.
     */
    public final void updateCategories(IWidgetCategoriesView view, List<WidgetCategoryItem> items) {
        onCategoriesLoaded(items);
        WidgetCategoriesFragment fragment = (WidgetCategoriesFragment) view;
        WidgetCategoriesAdapter adapter = fragment.adapter;
        adapter.items = items;
        adapter.notifyDataSetChanged();
        // A non-empty list shows the title and hides the empty view; an empty or null list does
        // the opposite.
        if (items != null && !items.isEmpty()) {
            fragment.recyclerViewHelper.setEmptyVisible(false, true);
            fragment.mTitle.setVisibility(View.VISIBLE);
        } else {
            fragment.recyclerViewHelper.setEmptyVisible(true, true);
            fragment.mTitle.setVisibility(View.GONE);
        }
    }

    // Does nothing; only synchronizes on this presenter.
    public final synchronized void onCategoriesLoaded(List<WidgetCategoryItem> items) {
    }

    /**
     * Lazy: nothing is inserted until the result is subscribed to, and the insert runs on the
     * subscriber's thread because no scheduler is set. For example, items with ids 3 and 7 give
     * the ids ["3","7"] with the mode "SINGLE".
     */
    public Observable<WidgetSettings> buildWidgetSettings(List<WidgetCategoryItem> items, int appWidgetId){
        return Observable.from(items)
                .map(item -> Integer.toString(item.getId()))
                .toList()
                .map(ids -> new WidgetSettings(appWidgetId, "SINGLE", ids))
                .doOnNext((Action1<WidgetSettings>) settings -> {
                    widgetSettingsDao.insert(settings);
                });
    }

    /**
     * Passes the list through as an Iterable so it can serve as the method reference for
     * flatMapIterable.
     */
    public static <T> Iterable<T> toIterable(List<T> list) {
        return list;
    }

    /**
     * Has no first() and no scheduler, so it emits items again each time the DAO emits, on the
     * caller's thread.
     */
    public Observable<WidgetCategoryItem> observeCategoryItems() {
        return userCategoryDao.findDigestAndCategories()
                .flatMapIterable(WidgetCategoriesPresenter::toIterable)
                .map(WidgetCategoryItem::new);
    }
}
