/*
 * Keeps the feed category list on screen in step with the user's stored categories. onCreate
 * injects dependencies and subscribes to the category query. Each emission flags a change and
 * flows through onCategoriesLoaded into updateCategories, which redraws only when that flag is set
 * or the categories differ from the set last shown. onTakeView redraws what is already cached, and
 * it shows the empty state when at least twelve hours have passed since the previous attach. The
 * cached list, the shown set, the change flag and the last-open time are fields shared and updated
 * by all of these paths.
 */
package cz.alrenex.androidskeleton.mvp.presenter;

import android.os.Bundle;
import android.text.format.DateUtils;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.db.dao.CategoryDao;
import cz.alrenex.androidskeleton.db.dao.TipsDisplayDao;
import cz.alrenex.androidskeleton.db.dao.UserCategoryDao;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.model.FeedCategory;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.TipPresenter;
import cz.alrenex.androidskeleton.mvp.view.IFeedSelectionView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.utils.ArrayUtils;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class FeedSelectionPresenter extends TipPresenter<IFeedSelectionView> {

    @Inject
    public CategoryDao categoryDao;
    @Inject
    public UserCategoryDao userCategoryDao;
    @Inject
    public SPInteractor spInteractor;
    @Inject
    public TipsDisplayDao mTipsDisplayDao;
    @Inject
    public IApiInteractor mApiInteractor4;
    @Inject
    public FirebaseAnalyticsHelper firebaseAnalyticsHelper;

    public List<FeedCategory> categories;
    /**
     * Categories last pushed to the view, compared as a set, so a reordered list with the same
     * members counts as unchanged unless categoriesChanged is set.
     */
    public Set<FeedCategory> selectedCategories = new LinkedHashSet<>();
    /**
     * Set by every database emission, so the next updateCategories redraws even when the set is
     * equal to the one shown.
     */
    public boolean categoriesChanged;
    /**
     * Zero until the first attach, so the first onTakeView always sees a gap far above twelve
     * hours.
     */
    public long lastOpenTime;

    @Override
    public void onTakeView(IFeedSelectionView view) {
        super.onTakeView(view);
        view.setProgressVisible(categories == null || categories.isEmpty());
        updateCategories();
        String lastOpenMessage = "onTakeView: opening first page " + lastOpenTime;
        String nowMessage = "onTakeView: opening first page " + System.currentTimeMillis();
        String diffMessage = "onTakeView: opening first page diff " + (System.currentTimeMillis() - lastOpenTime);
        // Example: after an attach at time T, a re-attach at T plus one hour shows no empty state,
        // while one at T plus thirteen hours does.
        if (System.currentTimeMillis() - lastOpenTime >= DateUtils.HOUR_IN_MILLIS * 12) {
            view.showEmptyState();
        }
        lastOpenTime = System.currentTimeMillis();
    }

    public final void onCategoriesLoaded(List<FeedCategory> categories) {
        String message = "onCategoriesLoaded() called with: categories = [" + categories + "]";
        this.categories = categories;
        updateCategories();

        // The tip is requested only when a view is attached and there are categories to show.
        if (getView() != null && !ArrayUtils.isEmpty(this.categories)) {
            showTipIfNotSeen("feed");
        }

    }

    public final void updateCategories() {
        // Does nothing without a view or with a null or empty list, so a set change flag survives
        // until a later call can draw.
        if (getView() != null && !ArrayUtils.isEmpty(categories)) {
            Set<FeedCategory> newSelection = new LinkedHashSet<>(categories);
            if (categoriesChanged || !selectedCategories.equals(newSelection)) {
                getView().showCategories2(categories);
                // categories is non-empty inside this branch, so this hides the progress
                // indicator.
                getView().setProgressVisible(ArrayUtils.isEmpty(categories));
                selectedCategories = newSelection;
                categoriesChanged = false;
            }
        }
    }

    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);
        ((DaggerAppComponent) App.appInstance.appComponent).feedSelectionPresenterMembersInjector.injectMembers(this);
        Subscription subscription = userCategoryDao.findAllWithRelations()
                .distinctUntilChanged((Func2<List<FeedCategory>, List<FeedCategory>, Boolean>) (categoryList, categoryList2) -> categoryList.equals(categoryList2))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext((Action1<List<FeedCategory>>) categoryList -> {
                    categories = categoryList;
                    categoriesChanged = true;
                })
                .subscribe(this::onCategoriesLoaded, (Action1<Throwable>) Throwable::printStackTrace);
        add(subscription);
    }
}
