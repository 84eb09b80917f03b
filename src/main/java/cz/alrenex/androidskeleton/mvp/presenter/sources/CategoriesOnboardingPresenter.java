/*
 * Drives the onboarding screen where the user picks article categories and subcategories before
 * entering main navigation. onCreate starts a network fetch that writes categories into the local
 * database, while a separate database query feeds the top-level categories, with subcategories
 * attached, into the categories and filteredCategories lists and two lookup maps. onTakeView
 * rebinds the view and filters the list as the search text changes. On Continue it sends pinned
 * and favorite categories to the server, saves the reply locally and marks the registration step
 * finished. The public helpers change pin and favorite flags, counts and adapter rows, and
 * updateFavoriteCount turns the favorite count into the Continue button's state and text.
 */
package cz.alrenex.androidskeleton.mvp.presenter.sources;

import app.util.common.LogUtils;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.hannesdorfmann.sqlbrite.dao.sql.select.ORDER_BY;
import com.hannesdorfmann.sqlbrite.dao.sql.select.WHERE;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.db.dao.CategoryDao;
import cz.alrenex.androidskeleton.db.dao.TipsDisplayDao;
import cz.alrenex.androidskeleton.db.dao.UserCategoryDao;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.db.dao.favorites.CategoryFavoriteDao;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.model.ArticleCategory;
import cz.alrenex.androidskeleton.domain.model.ArticleCategoryMapper;
import cz.alrenex.androidskeleton.domain.model.FeedCategory;
import cz.alrenex.androidskeleton.domain.model.Pinner;
import cz.alrenex.androidskeleton.domain.model.User;
import cz.alrenex.androidskeleton.domain.model.factory.FeedCategoryFactory;
import cz.alrenex.androidskeleton.domain.request.RegistrationStepRequest;
import cz.alrenex.androidskeleton.interactor.ApiInteractorImpl;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.ICategoriesOnboardingView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.activity.MainNavigationActivity;
import cz.alrenex.androidskeleton.ui.adapter.onboarding.CategoriesModel_;
import cz.alrenex.androidskeleton.ui.adapter.onboarding.CategoriesOnboardingAdapter;
import cz.alrenex.androidskeleton.ui.adapter.onboarding.CategoryModel_;
import cz.alrenex.androidskeleton.ui.fragment.CategoriesOnboardingFragment;
import cz.alrenex.androidskeleton.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.util.ScalarSynchronousObservable;
import rx.schedulers.Schedulers;

public class CategoriesOnboardingPresenter extends BaseRxPresenter<ICategoriesOnboardingView> {
    /**
     * Top-level categories (parent_id IS NULL, ordered by ord) with their subcategories attached;
     * null until the first non-empty database result, and replaced on every later one.
     */
    public List<ArticleCategory> categories;

    /**
     * What the adapter shows: a copy of categories when the search is empty. Otherwise it holds
     * the matching categories, and a parent that matched only through some subcategories appears
     * as a copy holding just those.
     */
    public List<ArticleCategory> filteredCategories;

    /**
     * Scroll target used when a reattached view is rendered again in onTakeView.
     */
    public int scrollPosition;
    /**
     * Maps a top-level category to its subcategory whose favoriteAutoSwitch is 1; if a parent has
     * several, the last one iterated wins.
     */
    public HashMap<ArticleCategory, ArticleCategory> favoriteAutoSwitchParents;
    /**
     * Maps each subcategory to its top-level parent, built from the unfiltered categories.
     */
    public HashMap<ArticleCategory, ArticleCategory> childToParent;

    @Inject
    public CategoryDao categoryDao;
    @Inject
    public CategoryFavoriteDao categoryFavoriteDao;
    @Inject
    public UserDao userDao;
    @Inject
    public IApiInteractor apiInteractor;
    @Inject
    public UserCategoryDao userCategoryDao;
    @Inject
    public Application application;
    @Inject
    public Pinner pinner;
    @Inject
    public TipsDisplayDao tipsDisplayDao;
    @Inject
    public SPInteractor spInteractor;
    @Inject
    public FirebaseAnalyticsHelper firebaseAnalyticsHelper;
    /**
     * Stays true until the network fetch succeeds or fails. renderCategories shows the empty state
     * only when this is false, so an empty list during loading keeps the progress instead.
     */
    public boolean loadingCategories;

    @Override
    public void onCreate(Bundle state) {
        // super.onCreate runs first; the members injector call right after it must come before any
        // use of an injected field below.
        super.onCreate(state);
        ((DaggerAppComponent) App.appInstance.appComponent).categoriesOnboardingPresenterMembersInjector.injectMembers(this);

        // The maps are created before the database subscription can start filling them.
        favoriteAutoSwitchParents = new HashMap<>();
        childToParent = new HashMap<>();

        // Continue stays disabled and progress shows until categories arrive or their fetch fails.
        observeView().subscribe(view -> {
            view.setProgressVisible(true);
            ((CategoriesOnboardingFragment) view).mBtnContinue.setEnabled(false);

        });
        // Assigned before subscribing, because the fetch's callbacks run on the io scheduler and
        // set it back to false.
        loadingCategories = true;
        // Fetches categories for the stored countries on the io scheduler and writes them with
        // insertAll; the screen itself is fed by the database query below, not by this result.
        apiInteractor.fetchArticleCategories(spInteractor.getCountries(), true)
                .subscribeOn(Schedulers.io())
                .flatMap(categoryDao::insertAll)
                .subscribe(categories -> loadingCategories = false, (Action1<Throwable>) throwable -> {
                    // On failure loading stops, and the view, on the main thread, hides its
                    // progress and shows a connection error.
                    throwable.printStackTrace();
                    loadingCategories = false;
                    observeView().observeOn(AndroidSchedulers.mainThread()).subscribe(view -> {
                        view.setProgressVisible(false);
                        view.showMessageRes(R.string.error_connection_error);
                    });
                });
        // Queries top-level rows only, ordered by ord ascending; searchSubcategories with an empty
        // query attaches subcategories to each parent. Empty results are dropped, so the view
        // keeps its progress until categories exist locally.
        Subscription categorySubscription =
                categoryDao.query(
                        new ORDER_BY(new WHERE(categoryDao.buildCategoryQuery(), "parent_id IS NULL"), "ord ASC")
                )
                .run()
                .mapToList(ArticleCategoryMapper.MAPPER)
                .flatMap(list -> (Observable<List<ArticleCategory>>) categoryDao.searchSubcategories("", list))
                .filter(list -> list.size() > 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(allCategories -> {
                    // Each emission rebuilds both lists; the maps are not cleared, only
                    // overwritten per key.
                    this.categories = allCategories;
                    filteredCategories = new ArrayList<>(categories);
                    for (ArticleCategory category : this.categories) {
                        for (ArticleCategory subcat : category.getSubcategories()) {
                            // Only a subcategory with favoriteAutoSwitch equal to 1 is recorded
                            // against its parent; every subcategory is recorded in childToParent.
                            if (subcat.getFavoriteAutoSwitch() == 1)
                                favoriteAutoSwitchParents.put(category, subcat);
                            childToParent.put(subcat, category);
                        }
                    }
                    // Prefilled tags: any subcategory whose id is among them becomes favorite and
                    // its parent is pinned. For example, a tag equal to a Football subcategory's
                    // id marks Football favorite and pins its parent.
                    List<String> onboardingTags = App.appInstance.getTags();
                    if (onboardingTags != null) {
                        for (ArticleCategory category : this.categories) {
                            for (ArticleCategory subcat : category.getSubcategories()) {
                                if (onboardingTags.contains(subcat.getId())) {
                                    subcat.setFavorite(true);
                                    category.setPinned(true);
                                }
                            }
                        }
                    }
                    // Continue is enabled only once categories exist, then the list is rendered
                    // from the top; updateFavoriteCount may disable it again when one or two
                    // favorites are picked.
                    observeView().doOnNext((Action1<ICategoriesOnboardingView>) view -> {
                        ((CategoriesOnboardingFragment) view).mBtnContinue.setEnabled(true);
                    }).subscribe(view -> renderCategories(view, filteredCategories, 0));

                    updateFavoriteCount();
                }, Throwable::printStackTrace);
        // Registered with add so the base presenter holds the database subscription.
        add(categorySubscription);
        // Preference flag recording that onboarding has begun.
        spInteractor.preferences.edit().putBoolean("user_onboarding_started", true).apply();
        // state is null only on a fresh creation, so prefilled tags are tracked once and not on
        // every restore.
        if (state == null && App.appInstance.getTags() != null) {
            firebaseAnalyticsHelper.trackOnboardingPrefilled(App.appInstance.getTags());
        }
    }

    @Override
    public void onTakeView(ICategoriesOnboardingView view) {
        super.onTakeView(view);
        // After a reattach, such as a rotation, the current list is shown again at scrollPosition;
        // both null checks skip this before the first database result.
        if (filteredCategories != null) {
            renderCategories(view, filteredCategories, scrollPosition);
        }
        if (categories != null) {
            updateFavoriteCount();
        }
        CategoriesOnboardingFragment fragment = (CategoriesOnboardingFragment) view;

        EditText searchEdit = fragment.mEditSearch;
        // textChanges emits the current text on subscribe. The clear button still sees that value,
        // but skip(1) drops it so that reattaching does not rerun the search or reset the list.
        RxTextView.textChanges(searchEdit)
                .doOnNext(seq -> fragment.updateClearButton(seq))
                .map(CharSequence::toString)
                .skip(1)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext((Action1<String>) text -> { LogUtils.discardConcat(text, " searching");})
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this::skipWhileViewDetached)
                .subscribe(categorySearch -> {
                    // Typing before categories arrive is ignored.
                    if (categories == null)
                        return;
                    // An empty search restores the full list.
                    if (TextUtils.isEmpty(categorySearch)) {
                        filteredCategories = new ArrayList<>(categories);
                    } else {
                        firebaseAnalyticsHelper.trackUserOnboardingCategorySearch(categorySearch);
                        filteredCategories = new ArrayList<>();
                        // A parent whose name matches is kept whole, with all its subcategories.
                        // Otherwise only matching subcategories are kept, on a copy, so the parent
                        // in categories keeps its full list. Example: query "ball" with Sport
                        // holding Football and Tennis gives a Sport copy holding just Football.
                        for (ArticleCategory category : categories) {
                            if (matchesQuery(categorySearch, category))
                                filteredCategories.add(category);
                            else {
                                List<ArticleCategory> matchingSubcategories = new ArrayList<>();
                                List<ArticleCategory> subcats = category.getSubcategories();
                                for (ArticleCategory subcategory : subcats) {
                                    if (matchesQuery(categorySearch, subcategory))
                                        matchingSubcategories.add(subcategory);
                                }
                                if (matchingSubcategories.size() > 0) {
                                    ArticleCategory copy = category.copy();
                                    copy.setSubcategories(matchingSubcategories);
                                    filteredCategories.add(copy);
                                }
                            }
                        }
                    }
                    // Search results always render from the top.
                    observeView().subscribe(view1 -> renderCategories(view1, filteredCategories, 0));
                }, Throwable::printStackTrace);

        Button continueButton = fragment.mBtnContinue;
        RxView.clicks(continueButton)
                .subscribe(click -> {
                    // Each click builds and subscribes a fresh chain over the current categories.
                    observeView().subscribe(view1 -> ((CategoriesOnboardingFragment) view1).showProgress(true));
                    // Pinned top-level categories become FeedCategory items with their order
                    // shifted by two, so order 0 becomes 2.
                    Observable<List<FeedCategory>> pinnedCategories = Observable.from(categories)
                            .filter(ArticleCategory::isPinned)
                            .map(category -> {
                                FeedCategory feedcat = FeedCategoryFactory.createForCategory(category);
                                feedcat.setOrder(category.getOrder() + 2);
                                return feedcat;
                            })
                            .toList();
                    // startWith puts each parent before its subcategories, so the ids list pinned
                    // or favorite parents and children in that order.
                    Observable<List<String>> favoriteCategories = Observable.from(categories)
                            .flatMap(category -> Observable.from(category.getSubcategories()).startWith(category))
                            .filter(category -> category.isPinned() || category.isFavorite())
                            .map(ArticleCategory::getId)
                            .toList();


                    // Both sources end in toList and emit one list each, so combineLatest yields a
                    // single pair.
                    Observable<Pair<List<FeedCategory>,List<String>>> observable = Observable.combineLatest(pinnedCategories, favoriteCategories, Pair::new);
                    Observable<User> updateUserRequest = observable.flatMap(
                            tuple -> {
                                // With nothing selected no update is sent: null travels down the
                                // chain and the no-modification event is logged.
                                if (tuple.second.isEmpty()) {
                                    firebaseAnalyticsHelper.logEvent("User_onboarding_no_modification", null);
                                    return Observable.just(null);
                                }
                                return apiInteractor.updateUserCategories(tuple.first, tuple.second).subscribeOn(Schedulers.io()); })
                            .subscribeOn(Schedulers.io())
                            .flatMap(request -> {
                                // A server reply merges its favorites into the user and replaces
                                // the stored user categories; the null path skips both. Either way
                                // the chain continues with the first stored user.
                                if (request != null) {
                                    userDao.mergeFavorites(request.getFavorites());
                                    return userCategoryDao.replaceAll(request.getUserCategories());
                                } else
                                    return Observable.just(null);
                            })
                            .flatMap(saved -> userDao.findUser().first());

                    // The registration step is reported as finished on both paths, with the
                    // request composed through the OAuth manager's refreshOnUnauthorized.
                    Observable<User> req = updateUserRequest
                            .flatMap(
                                    jsonFeedCategories -> {
                                        ApiInteractorImpl interactor = (ApiInteractorImpl) apiInteractor;
                                        return interactor.apiDescription.updateRegistrationStep(
                                                new RegistrationStepRequest("ONBOARDING_FINISHED"))
                                                .compose(interactor.rxOauthManaging.refreshOnUnauthorized());
                                    }
                            );
                    // Delivered on the main thread to the currently attached view. On success the onboarding
                    // activity is finished and main navigation is opened; on error progress is
                    // hidden and a message is shown.
                    req.observeOn(AndroidSchedulers.mainThread()).subscribe(user -> observeView().subscribe(view1 -> {
                        CategoriesOnboardingFragment onboardingFragment = ((CategoriesOnboardingFragment) view1);
                        onboardingFragment.showProgress(false);
                        onboardingFragment.getActivity().finish();
                        onboardingFragment.startActivity(new Intent(onboardingFragment.getContext(), MainNavigationActivity.class));
                    }), e -> observeView().subscribe(view1 -> {
                        CategoriesOnboardingFragment onboardingFragment = (CategoriesOnboardingFragment) view1;
                        onboardingFragment.showProgress(false);
                        onboardingFragment.showMessageRes(R.string.user_onboarding_request_error);
                    }));
                });
    }

    /**
     * Case-insensitive substring match on the category name after both sides pass through
     * Utils.normalize; for example "Foot" matches "Football".
     */
    public final boolean matchesQuery(String categorySearch, ArticleCategory category) {
        return Utils.normalize(category.getName().toLowerCase()).contains(Utils.normalize(categorySearch.toLowerCase()));
    }

    /**
     * Three cases. Empty after loading has finished shows the empty view and hides the list.
     * Non-empty hides the empty view and progress, hands the list to the adapter, scrolls to
     * scrollPos and shows the list. Empty while still loading changes nothing, so the progress
     * stays.
     */
    public final void renderCategories(ICategoriesOnboardingView view,
                                  List<ArticleCategory> filteredCategories,
                                  int scrollPos) {

        if (filteredCategories.isEmpty() && !loadingCategories) {
            ((CategoriesOnboardingFragment) view).mEmpty.setVisibility(View.VISIBLE);
            ((CategoriesOnboardingFragment) view).mList.setVisibility(View.GONE);
        } else if (!filteredCategories.isEmpty()) {

            ((CategoriesOnboardingFragment) view).mEmpty.setVisibility(View.GONE);
            ((CategoriesOnboardingFragment) view).setProgressVisible(false);
            ((CategoriesOnboardingFragment) view).adapter.showCategories(filteredCategories);

            ((CategoriesOnboardingFragment) view).mList.getLayoutManager().scrollToPosition(scrollPos);
            ((CategoriesOnboardingFragment) view).mList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static flag setters; where they have a second parameter it is not read, matching the
     * two-argument shape of the other callbacks.
     */
    public static void unpin(ArticleCategory category) {
        category.setPinned(false);
    }

    public static void markFavorite(ArticleCategory category, ArticleCategory articleCategory) {
        category.setFavorite(true);
    }
    public static void unmarkFavorite(ArticleCategory category, ArticleCategory articleCategory) {
        category.setFavorite(false);
    }
    public static void markPinned(ArticleCategory category, ArticleCategory articleCategory) {
        category.setPinned(true);
    }

    /**
     * Emits a single count of favorite subcategories under the given parent; the second argument
     * is not read.
     */
    public Observable<Integer> countFavoriteSubcategories(ArticleCategory category, ArticleCategory articleCategory) {
        return Observable.from(category.getSubcategories())
                .filter(ArticleCategory::isFavorite)
                .count();
    }

    /**
     * Counts favorites among the siblings of the given subcategory, itself included. The category
     * must be a key in childToParent, since the parent lookup is used without a null check.
     */
    public Observable<Integer> countFavoriteSubcategoriesOfParent(ArticleCategory category, ArticleCategory articleCategory) {
        return Observable.from(childToParent.get(category).getSubcategories())
                .filter(ArticleCategory::isFavorite)
                .count();
    }

    /**
     * Pins the parent of the given subcategory, and also the element of filteredCategories that
     * indexOf finds for that parent, which during a search may be a separate copy.
     */
    public void pinChild(ArticleCategory category, ArticleCategory articleCategory) {
        childToParent.get(category).setPinned(true);
        filteredCategories.get(filteredCategories.indexOf(childToParent.get(category))).setPinned(true);
    }

    public void unpinChild(ArticleCategory category, Integer count) {
        // The parent is unpinned only when no favorite subcategory remains, for example a count of
        // 0 after the last one is cleared.
        if (count == 0) {
            childToParent.get(category).setPinned(false);
            filteredCategories.get(filteredCategories.indexOf(childToParent.get(category))).setPinned(false);
        }
    }

    /**
     * Keyed by parent: pins that parent's auto-switch subcategory. A parent without one has no
     * entry in the map.
     */
    public void pinAutoSwitchParent(ArticleCategory category, ArticleCategory articleCategory) {
        favoriteAutoSwitchParents.get(category).setPinned(true);
    }

    public void unpinAutoSwitchParent(ArticleCategory category, ArticleCategory articleCategory) {
        favoriteAutoSwitchParents.get(category).setPinned(false);
    }

    /**
     * When the count is 0, the parent's auto-switch subcategory becomes favorite.
     */
    public void favoriteAutoSwitchOnZero(ArticleCategory category, Integer count) {
        if (count == 0) {
            favoriteAutoSwitchParents.get(category).setFavorite(true);
        }
    }

    /**
     * Each category takes two adapter rows, starting at twice its index in categories, so index 3
     * refreshes rows 6 and 7. The count is then recomputed.
     */
    public void refreshCategoryItem(ArticleCategory category, ArticleCategory articleCategory) {
        observeView().subscribe(view -> {
            int position = categories.indexOf(category) * 2;
            ((CategoriesOnboardingFragment) view).adapter.notifyItemChanged(position);
            ((CategoriesOnboardingFragment) view).adapter.notifyItemChanged(position + 1);
            updateFavoriteCount();
        });
    }

    /**
     * The same refresh as refreshCategoryItem; the count argument is not read.
     */
    public void refreshCategoryItemOnCount(ArticleCategory category, Integer count) {
        observeView().subscribe(view -> {
            int position = categories.indexOf(category) * 2;
            ((CategoriesOnboardingFragment) view).adapter.notifyItemChanged(position);
            ((CategoriesOnboardingFragment) view).adapter.notifyItemChanged(position + 1);
            updateFavoriteCount();
        });
    }

    /**
     * The row pair is found by the parent's index in filteredCategories, so it follows the
     * searched list; index 2 refreshes rows 4 and 5.
     */
    public void refreshChildRow(ArticleCategory category, ArticleCategory articleCategory) {
        observeView().subscribe(view -> {
            int position = filteredCategories.indexOf(childToParent.get(category)) * 2;
            ((CategoriesOnboardingFragment) view).adapter.notifyItemChanged(position);
            ((CategoriesOnboardingFragment) view).adapter.notifyItemChanged(position + 1);
            updateFavoriteCount();
        });
    }

    /**
     * The same as refreshChildRow; count is not read.
     */
    public void refreshChildRowOnCount(ArticleCategory category, Integer count) {
        observeView().subscribe(view -> {
            int position = filteredCategories.indexOf(childToParent.get(category)) * 2;
            ((CategoriesOnboardingFragment) view).adapter.notifyItemChanged(position);
            ((CategoriesOnboardingFragment) view).adapter.notifyItemChanged(position + 1);
            updateFavoriteCount();
        });
    }


    /**
     * Clears the favorite flag on every subcategory of the given parent; the parent's own flags
     * are left unchanged.
     */
    public void unfavoriteSubcategories(ArticleCategory category, ArticleCategory articleCategory) {
        List<ArticleCategory> subcategories = category.getSubcategories();
        for (ArticleCategory subcategory : subcategories) {
            subcategory.setFavorite(false);
        }
    }

    /**
     * Counts favorite subcategories over all of categories, so those hidden by a search still
     * count; categories must be non-null.
     */
    public final void updateFavoriteCount() {
        int favCount = 0;
        for (ArticleCategory category: categories) {
            List<ArticleCategory> subcategories = category.getSubcategories();
            for (ArticleCategory subcategory : subcategories) {
                if (subcategory.isFavorite())
                    favCount++;
            }
        }
        int finalFavCount = favCount;
        observeView().subscribe(view -> {
            // Continue is disabled only for one or two favorites; zero, which continues unchanged,
            // and three or more are allowed.
            if (finalFavCount != 0 && finalFavCount < 3) {
                ((CategoriesOnboardingFragment) view).mBtnContinue.setEnabled(false);
            } else {
                ((CategoriesOnboardingFragment) view).mBtnContinue.setEnabled(true);
            }
            // Text per count: 0 gives continue without modifications, 1 gives pick_2, 2 gives
            // pick_1 and 3 or more gives completed. So 2 favorites disable the button and show
            // pick_1.
            if (finalFavCount == 0) {
                ((CategoriesOnboardingFragment) view).mBtnContinue.setText(R.string.onboarding_button_continue_without_modifications);
            }
            if (finalFavCount == 1) {
                ((CategoriesOnboardingFragment) view).mBtnContinue.setText(R.string.onboarding_button_pick_2);
            }
            if (finalFavCount == 2) {
                ((CategoriesOnboardingFragment) view).mBtnContinue.setText(R.string.onboarding_button_pick_1);
            }
            if (finalFavCount >= 3) {
                ((CategoriesOnboardingFragment) view).mBtnContinue.setText(R.string.onboarding_button_pick_completed);
            }

        });
    }
}
