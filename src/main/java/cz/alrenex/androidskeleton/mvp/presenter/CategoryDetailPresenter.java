/*
 * Drives the detail screen for one article category. The category id arrives in a Bundle built by
 * newArguments, and loadData reads it back, opens local-database subscriptions for the category,
 * its root sources, its sub sources and its stored articles, and then asks the API for the first
 * page of articles. Each result is kept in a field and pushed to the view at once if one is
 * attached; updateViews replays the cached fields when a view attaches later. Fetched pages are
 * written to ArticleDao under getScreenName(), which is the same key the article subscription
 * reads. Pin, follow and unfollow actions go through Pinner and FavoriteUtils, and their outcomes
 * are reported through showMessage or a ShowSnackEvent on the app's RxBus.
 */
package cz.alrenex.androidskeleton.mvp.presenter;

import android.os.Bundle;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.RxBus;
import cz.alrenex.androidskeleton.db.dao.ArticleDao;
import cz.alrenex.androidskeleton.db.dao.CategoryDao;
import cz.alrenex.androidskeleton.db.dao.SourceDao;
import cz.alrenex.androidskeleton.db.dao.TipsDisplayDao;
import cz.alrenex.androidskeleton.db.dao.UserCategoryDao;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.db.dao.favorites.CategoryFavoriteDao;
import cz.alrenex.androidskeleton.db.dao.favorites.SourceFavoriteDao;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.event.ShowSnackEvent;
import cz.alrenex.androidskeleton.domain.model.ArticleCategory;
import cz.alrenex.androidskeleton.domain.model.FeedCategory;
import cz.alrenex.androidskeleton.domain.model.Pinner;
import cz.alrenex.androidskeleton.domain.model.Source;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.domain.model.feed.FeedItems;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.TipPresenter;
import cz.alrenex.androidskeleton.mvp.view.ICategoryDetailView;
import cz.alrenex.androidskeleton.ui.adapter.CategoryDetailAdapter;
import cz.alrenex.androidskeleton.ui.fragment.CategoryDetailFragment;
import cz.alrenex.androidskeleton.utils.FavoriteType;
import cz.alrenex.androidskeleton.utils.FavoriteUtils;
import cz.alrenex.androidskeleton.utils.FeedUtils;
import cz.alrenex.androidskeleton.utils.UiUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.util.ScalarSynchronousObservable;
import rx.schedulers.Schedulers;

/**
 * Many methods cast the view to CategoryDetailFragment to reach its adapter and dialogs, so the
 * view bound to this presenter must be that fragment.
 */
public class CategoryDetailPresenter extends TipPresenter<ICategoryDetailView> {

    /**
     * Bundle key for the category id; newArguments, onSave and loadData must all use it, or a
     * restored screen loads a null category id.
     */
    private static final String KEY_ID = "category_id";

    @Inject
    public CategoryDao categoryDao;
    @Inject
    public SourceDao sourceDao;
    @Inject
    public ArticleDao articleDao;
    @Inject
    public UserDao userDao;
    @Inject
    public IApiInteractor apiInteractor;
    @Inject
    public SPInteractor spInteractor;
    @Inject
    public CategoryFavoriteDao categoryFavoriteDao;
    @Inject
    public SourceFavoriteDao sourceFavoriteDao;
    @Inject
    public UserCategoryDao userCategoryDao;
    @Inject
    public TipsDisplayDao tipsDisplayDao;
    /**
     * Performs the unpin operations that unpinCategory wraps with schedulers.
     */
    @Inject
    public Pinner pinner;

    /**
     * Rebuilt by FeedUtils.constructFeed2 each time the stored article list emits, and the
     * previous value is passed back in as the first argument; it is cached here so that
     * updateViews can hand it to a view that attaches later.
     */
    public FeedItems feedItems;

    public ArticleCategory category;

    /**
     * Set only by loadData; getScreenName and loadArticles read it, so loadData has to run before
     * either is used.
     */
    public String categoryId;
    public List<Source> sources;
    public List<Source> userSources;
    /**
     * Latest article list emitted by ArticleDao; loadArticles uses its size to choose the next
     * page number.
     */
    public List<Article> articles;
    /**
     * Null until the first loadArticles call resolves it; it then holds the subcategory ids
     * followed by the category's own id and is reused for every later page request.
     */
    public List<String> subcategoryIds;

    /**
     * A value of -1 means no scroll is pending; any value from 0 up is applied with setPage the
     * next time feed items reach the view, and is then reset to -1 so it is applied only once.
     */
    public int pendingScrollPosition = -1;

    /**
     * Stays 0 until onTakeView sets it from UiUtils.getOrientation; feeds built before a view
     * attaches therefore receive 0 as the span count.
     */
    public int spanCount;

    /**
     * Builds the argument Bundle that loadData later reads back under KEY_ID.
     */
    public static Bundle newArguments(String id) {
        Bundle args = new Bundle();
        args.putString(KEY_ID, id);
        return args;
    }

    /**
     * Members are injected before loadData runs because loadData uses the DAOs. With no saved
     * state nothing loads here, and loading then depends on onRestoreState receiving a Bundle that
     * holds the id.
     */
    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        ((DaggerAppComponent) App.appInstance.appComponent).categoryDetailPresenterMembersInjector.injectMembers(this);

        if (savedState != null) {
            loadData(savedState);
        }
    }

    /**
     * The span count is read before updateViews, so feed rebuilds that happen after this point use
     * the current orientation.
     */
    @Override
    public void onTakeView(ICategoryDetailView iCategoryDetailView) {
        super.onTakeView(iCategoryDetailView);
        showTipIfNotSeen("subcategory_follow");
        spanCount = UiUtils.getOrientation(application);
        updateViews();
    }

    /**
     * Saving the id lets onCreate or onRestoreState reload the same category after the presenter
     * is recreated.
     */
    @Override
    public void onSave(Bundle bundle) {
        super.onSave(bundle);
        bundle.putString(KEY_ID, categoryId);
    }

    @Override
    public void onRestoreState(Bundle savedState) {
        loadData(savedState);
    }

    /**
     * All four database subscriptions are registered with add. They, and the page fetch that
     * follows, all depend on categoryId being set first.
     */
    public final void loadData(Bundle savedState) {
        // get category Id
        categoryId = savedState.getString(KEY_ID);

        // A single category lookup whose result goes to setCategory.
        add(categoryDao.getCategoryById(categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setCategory, CategoryDetailPresenter::logFailure));
        // Root and sub sources are both filtered by the countries held in SPInteractor; root
        // sources go to the fragment, and sub sources replace the adapter's list.
        add(sourceDao.getRootSourcesByCategory(categoryId, spInteractor.getCountries())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setSources, CategoryDetailPresenter::logFailure));
        add(sourceDao.getSubSourcesByCategory(categoryId, spInteractor.getCountries())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setUserSources, CategoryDetailPresenter::logFailure));

        // doOnNext runs before the subscriber on the main thread, so feedItems is already rebuilt
        // from the new list when the subscriber appends it.
        add(articleDao.getArticlesForSource(getScreenName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext((Action1<List<Article>>) articles -> {
                    this.articles = articles;
                    feedItems = FeedUtils.constructFeed2(feedItems, CategoryDetailPresenter.this.articles, null, null, spanCount, null, false);
                })
                .subscribe(articles -> {
                    this.articles = articles;
                    // If no view is attached, the rebuilt feed stays cached and updateViews
                    // appends it later.
                    if (feedItems != null && getView() != null) {
                        ((CategoryDetailFragment) getView()).appendItems(feedItems);
                        if (pendingScrollPosition > -1) {
                            getView().setPage(pendingScrollPosition);
                            pendingScrollPosition = -1;
                        }
                    }
                }, CategoryDetailPresenter::logException));
        // The first fetch passes newsUpdate false, so a full page goes through replaceArticles
        // rather than updateArticles.
        loadArticles(false);
    }

    /**
     * For a category id "42" this returns "screen_category_detail_42", which is the key used for
     * both storing and reading this screen's articles.
     */
    public String getScreenName() {
        return "screen_category_detail_" + categoryId;
    }

    /**
     * Applies the same steps as setCategory, setSources, setUserSources and the article
     * subscriber, skipping every field that is still null.
     */
    public final void updateViews() {
        if (getView() == null) return;
        if (category != null) ((CategoryDetailFragment) getView()).setCategory(category);
        if (sources != null) ((CategoryDetailFragment) getView()).setSources(sources);
        if (userSources != null) {
            CategoryDetailAdapter adapter = ((CategoryDetailFragment) getView()).adapter;
            // The adapter's row count is marked stale (-1) before the list is swapped.
            adapter.otherItemCount = -1;
            adapter.sources = userSources;
            adapter.notifyDataSetChanged();
        }
        // The whole cached feed is handed to appendItems, and then any pending scroll position is
        // applied once.
        if (feedItems != null) {
            ((CategoryDetailFragment) getView()).appendItems(feedItems);
            if (pendingScrollPosition > -1) {
                getView().setPage(pendingScrollPosition);
                pendingScrollPosition = -1;
            }
        }
    }

    /**
     * Error handler for the database subscriptions; it only prints the stack trace, so the
     * affected field keeps its previous value.
     */
    public static void logFailure(Throwable throwable) {
        throwable.printStackTrace();
    }

    public static void logException(Throwable throwable) {
        throwable.printStackTrace();
    }

    public static void logError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * A null list is stored but never pushed to the view, and updateViews skips it in the same
     * way.
     */
    public final void setSources(List<Source> sources) {
        this.sources = sources;
        if (this.sources != null && getView() != null) {
            ((CategoryDetailFragment) getView()).setSources(this.sources);
        }
    }

    /**
     * Performs the same adapter update as updateViews: it resets otherItemCount, swaps the source
     * list, then calls notifyDataSetChanged.
     */
    public final void setUserSources(List<Source> sources) {
        userSources = sources;
        if (userSources != null && getView() != null) {
            CategoryDetailAdapter adapter = ((CategoryDetailFragment) getView()).adapter;
            adapter.otherItemCount = -1;
            adapter.sources = userSources;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the category, which togglePin and openCategoryDetail later compare against.
     */
    public final void setCategory(ArticleCategory category) {
        this.category = category;
        // update view
        if (this.category != null && getView() != null) {
            ((CategoryDetailFragment) getView()).setCategory(this.category);
        }
    }

    /**
     * Formats the source_follow string with the source's name and shows it.
     */
    public void showSourceFollowed(Source source, String s) {
        showMessage(String.format(application.getString(R.string.source_follow), source.getName()));
    }

    /**
     * Delegates to setCategoryFollowed with followed false, so the category is added to favorites
     * without any message.
     */
    public void pinCategory(ArticleCategory category, FeedCategory feedCategory) {
        setCategoryFollowed(category, false);
    }

    public void showSourceUnfollowed(Source source, String s) {
        showMessage(String.format(application.getString(R.string.source_unfollow), source.getName()));
    }

    /**
     * Acts on the category held by the presenter and unpins it with hideFromFeedOnly true.
     */
    public Observable<Object> indicateCategoryUnfollowInProgress(String categoryId) {
        return unpinCategory(category, true);
    }

    public Observable indicateCategoryFollowInProgress(String categoryId) {
        return unpinCategory(category, true);
    }

    /**
     * Returns the hide-only unpin with work on the io scheduler and results on the main thread;
     * the caller subscribes to it.
     */
    public Observable hideCategoryFromFeed(ArticleCategory category, Object o) {
        return unpinCategory(category, true);
    }

    /**
     * Shows the category_unfollow message formatted with the category's name.
     */
    public void showCategoryUnfollowedMessage(ArticleCategory category, Object o) {
        showMessage(String.format(application.getString(R.string.category_unfollow), category.getName()));
    }

    public void onCategoryUnfollowed(ArticleCategory category, Object o) {
        showMessage(String.format(application.getString(R.string.category_unfollow), category.getName()));
    }

    public void onCategoryRemoved(ArticleCategory category, Object o) {
        showMessage(String.format(application.getString(R.string.category_unfollow), category.getName()));
    }

    /**
     * Selecting the category already open does nothing; any other category triggers
     * onSubcategorySelected on the first view emitted.
     */
    public void openCategoryDetail(ArticleCategory category) {
        if (category.equals(this.category)) {
            return;
        }
        observeView().first().subscribe(view -> ((CategoryDetailFragment) view).onSubcategorySelected());
    }

    /**
     * Adds the category to favorites and shows the category_follow message once the add responds.
     */
    public void follow(ArticleCategory category) {
        setCategoryFollowed(category, true);
    }

    /**
     * Unpins the given category with hideFromFeedOnly true.
     */
    public Observable unfollowCategory(ArticleCategory category, String sourceId) {
        return unpinCategory(category, true);
    }

    /**
     * Removes the category from favorites through FavoriteUtils.removeFavorite; the unfollow flag
     * only decides whether the category_unfollow message is shown. togglePin calls it with true.
     */
    public void followCategory(ArticleCategory category, boolean unfollow) {
        Observable<String> operation = FavoriteUtils.removeFavorite(category, categoryFavoriteDao, userDao, apiInteractor, FavoriteType.CATEGORY);

        operation.subscribe(response -> {
            if (unfollow) {
                showMessage(String.format(application.getString(R.string.category_unfollow), category.getName()));
            }
        }, (Action1<Throwable>) Throwable::printStackTrace);
    }

    /**
     * Shows category_pin_success formatted with the category's name.
     */
    public void onCategoryPinned(ArticleCategory category, FeedCategory feedCategory) {
        String categoryName = category.getName();
        showMessage(String.format(application.getString(R.string.category_pin_success), categoryName));
    }

    /**
     * Static helper that opens the unpin dialog on the given view, which must be a
     * CategoryDetailFragment.
     */
    public static void showFirstCategoryPinnedDialog(ArticleCategory category, ICategoryDetailView view) {
        ((CategoryDetailFragment) view).showUnpinCategoryDialog(category);
    }

    /**
     * Reports the failure as a ShowSnackEvent on the app-wide RxBus rather than through
     * showMessage.
     */
    public void onPinError(ArticleCategory category, Throwable error) {
        String categoryName = category.getName();
        error.printStackTrace();
        RxBus rxBus = App.appInstance.rxBus;
        ShowSnackEvent event = new ShowSnackEvent(String.format(application.getString(R.string.category_pin_error), categoryName));
        rxBus.eventSubject.onNext(event);
    }

    /**
     * State 2 cancels: nothing is unpinned and updateViews redraws the cached data. State 0 unpins
     * with hideFromFeedOnly true, and any other state unpins with false; for example, state 1
     * calls unpinCategory(category, false).
     */
    public void onUnpinDialogStateSelected(ArticleCategory category, int state) {
        String message = "unpinDialogStateSelected() called with: category = [" + category + "], state = [" + state + "]";
        if (state != 2) {
            unpinCategory(category, state == 0)
                    .subscribe(
                            feedCategory -> {
                                String categoryName = category.getName();
                                showMessage(String.format(application.getString(R.string.category_unpin_success), categoryName));
                            },
                            error -> {
                                String categoryName = category.getName();
                                error.printStackTrace();
                                RxBus rxBus = App.appInstance.rxBus;
                                ShowSnackEvent event = new ShowSnackEvent(String.format(application.getString(R.string.category_unpin_error), categoryName));
                                rxBus.eventSubject.onNext(event);
                            });
        } else {
            updateViews();
        }
    }

    /**
     * The subcategory count check applies only when the tapped category differs from the open one
     * and the open one is pinned. For example, if the open category has subcategories A (favorite)
     * and B (not), the count is 1, and tapping a pinned A shows the dialog that combines
     * unfavoriting the last subcategory with unpinning.
     */
    public void togglePin(ArticleCategory category) {
        if (!category.equals(this.category) && this.category.isPinned()) {
            // count followed subcategories of the opened category
            int followedSubcategoryCount = 0;
            for (ArticleCategory subcategory : this.category.getSubcategories()) {
                followedSubcategoryCount += subcategory.isFavorite() ? 1 : 0;
            }
            // A count of 0 also takes this branch, so no direct unfollow happens here.
            if (followedSubcategoryCount <= 1) {
                if (category.isPinned()) {
                    observeView().first().subscribe(view -> ((CategoryDetailFragment) view).showUnavoriteLastSubcategoryAndUnpinDialog(category));
                } else {
                    observeView().first().subscribe(view -> ((CategoryDetailFragment) view).showUnavoriteLastSubcategoryDialog(category));
                }
                return;
            }
            // With more than one followed subcategory the tap behaves as it does for the open
            // category: a pinned category opens the unpin dialog, and an unpinned one is removed
            // from favorites.
            if (category.isPinned()) {
                observeView().first().subscribe(view -> ((CategoryDetailFragment) view).showUnpinCategoryDialog(category));
            } else {
                followCategory(category, true);
            }
        } else if (category.isPinned()) {
            observeView().first().subscribe(view -> ((CategoryDetailFragment) view).showUnpinCategoryDialog(category));
        } else {
            followCategory(category, true);
        }
    }

    /**
     * Runs the Pinner operation on the io scheduler and delivers its results on the main thread.
     */
    public final Observable<Object> unpinCategory(ArticleCategory category, boolean hideFromFeedOnly) {
        return pinner.unpinCategory(category, hideFromFeedOnly).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A null from getFollowableCategories is replaced with the passed category, so there is always
     * a category to favorite. The message runs once for each response emitted by addFavorite.
     */
    public void setCategoryFollowed(ArticleCategory category, boolean followed) {

        categoryDao.getFollowableCategories(category)
                .map(followableCategory -> followableCategory != null ? followableCategory : category)
                .flatMap(followableCategory -> FavoriteUtils.addFavorite(followableCategory, categoryFavoriteDao, userDao, apiInteractor, FavoriteType.CATEGORY))
                .subscribe(response -> {
                    if (followed) {
                        showMessage(String.format(application.getString(R.string.category_follow), category.getName()));
                    }
                }, (Action1<Throwable>) Throwable::printStackTrace);
    }

    /**
     * Resolves the id list, fetches the next page for those ids, stores the page, and then enables
     * or disables pagination according to whether the page was full.
     */
    public void loadArticles(boolean newsUpdate) {
        final List<String> countries = spInteractor.getCountries();

        Observable<List<String>> subcategoryIdsObservable;
        // Reuses the ids that an earlier call cached.
        if (subcategoryIds != null) {
            subcategoryIdsObservable = Observable.just(subcategoryIds);
        } else {
            // For category c with subcategories s1 and s2, this yields [s1, s2, c] and caches it.
            // first() takes only the first lookup result, and the 200 ms delay holds back the page
            // request.
            subcategoryIdsObservable = categoryDao.getCategoryById(categoryId)
                    .flatMap(c -> {
                        Observable<List<String>> result = Observable.from(c.getSubcategories())
                                .map(ArticleCategory::getId)
                                .toList()
                                .doOnNext((Action1<List<String>>) l -> l.add(c.getId()))
                                .doOnNext((Action1<List<String>>) l -> {
                                    subcategoryIds = l;
                                });
                        return result;
                    })
                    .first().delay(200L, TimeUnit.MILLISECONDS);
        }

        subcategoryIdsObservable.flatMap(ids -> {
                    Observable<List<Article>> call;

                    // get next page, 10 articles per page
                    int page = articles == null || articles.isEmpty() ? 1 : articles.size() / 10 + 1;

                    // Requests 10 articles per page, filtered by the countries read at the start
                    // of this call.
                    call = apiInteractor.fetchArticlesPage(ids, 10, page, countries);
                    return call;
                }
        )
                .subscribeOn(Schedulers.io())
                .flatMap(articles -> {
                    // Every page is stored under the screen name. A shorter or null page maps to
                    // false, which setRefreshing hands to setLoadMoreEnabled, so paging stops.
                    boolean receivedEverything = articles != null && articles.size() >= 10;
                    // On a full page the DAO's own emission is passed to setRefreshing unchanged.
                    if (receivedEverything) {
                        // fill DB with new articles
                        return newsUpdate ? articleDao.updateArticles(getScreenName(), articles) : articleDao.replaceArticles(getScreenName(), articles);
                    } else {
                        // newsUpdate selects updateArticles over replaceArticles in both branches.
                        if (newsUpdate) {
                            return articleDao.updateArticles(getScreenName(), articles).map(savedArticle -> false);
                        } else {
                            return articleDao.replaceArticles(getScreenName(), articles).map(savedArticle -> false);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setRefreshing, (Action1<Throwable>) this::onLoadError);
    }

    /**
     * The flag turns pagination on or off; it does not control a refresh indicator.
     */
    public final void setRefreshing(boolean refreshing) {
        if (getView() != null) getView().setPaginationEnabled(refreshing);
    }

    /**
     * Re-enables pagination after a failed fetch so that another page load can be attempted.
     */
    public final void onLoadError(Throwable e) {
        e.printStackTrace();
        if (getView() != null) getView().setPaginationEnabled(true);
    }
}
