/*
 * Drives the detail screen for one region: it restores the region from a Bundle, subscribes to the
 * local database for the region record, its sources and its cached articles, and pushes whatever
 * has arrived to the attached fragment. Each database stream runs on the io scheduler and delivers
 * on the Android main thread, and is registered with add. loadArticles fetches a page from the API
 * and stores it under the same cache key that the cached-articles query reads. The shared fields
 * hold the latest data, so updateView can show it whenever a view attaches. The remaining helpers
 * format localized follow, pin and unpin messages.
 */
package cz.alrenex.androidskeleton.mvp.presenter;

import android.app.Application;
import android.os.Bundle;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.db.dao.ArticleDao;
import cz.alrenex.androidskeleton.db.dao.RegionDao;
import cz.alrenex.androidskeleton.db.dao.SourceDao;
import cz.alrenex.androidskeleton.db.dao.UserCategoryDao;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.db.dao.favorites.RegionFavoriteDao;
import cz.alrenex.androidskeleton.db.dao.favorites.SourceFavoriteDao;
import cz.alrenex.androidskeleton.domain.event.ShowSnackEvent;
import cz.alrenex.androidskeleton.domain.model.FeedCategory;
import cz.alrenex.androidskeleton.domain.model.Pinner;
import cz.alrenex.androidskeleton.domain.model.Region;
import cz.alrenex.androidskeleton.domain.model.Source;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.domain.model.feed.FeedItems;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.IRegionDetailView;
import cz.alrenex.androidskeleton.ui.adapter.CategoryDetailAdapter;
import cz.alrenex.androidskeleton.ui.fragment.helper.PaginationHelper;
import cz.alrenex.androidskeleton.ui.fragment.region.RegionDetailFragment;
import cz.alrenex.androidskeleton.utils.FavoriteType;
import cz.alrenex.androidskeleton.utils.FavoriteUtils;
import cz.alrenex.androidskeleton.utils.FeedUtils;
import cz.alrenex.androidskeleton.utils.UiUtils;

import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegionDetailPresenter extends BaseRxPresenter<IRegionDetailView> {

    //region INJECTS
    @Inject
    public UserCategoryDao userCategoryDao;
    @Inject
    public RegionFavoriteDao regionFavoriteDao;
    @Inject
    public Application application;
    @Inject
    public RegionDao regionDao;
    @Inject
    public Pinner pinner;
    @Inject
    public SourceFavoriteDao sourceFavoriteDao;
    @Inject
    public UserDao userDao;
    @Inject
    public ArticleDao articleDao;
    @Inject
    public SourceDao sourceDao;
    @Inject
    public IApiInteractor apiInteractor;
    //endregion INJECTS
    //region FIELDS
    private static final String PARAM_REGION = "region";
    /**
     * Region shown by this screen. It is first read from the Bundle and then replaced by the
     * database copy when regionDao emits. getCacheKey and loadArticles dereference it, so loadData
     * must have run before them.
     */
    public Region region;
    public List<Source> sources;
    public List<Article> articles;
    /**
     * Built from articles by FeedUtils.constructFeed2. The previous value is passed back in on
     * each rebuild.
     */
    public FeedItems feedItems;
    /**
     * Column count from UiUtils.getOrientation. It is recomputed on each attach and passed to
     * constructFeed2 when the feed is rebuilt.
     */
    public int spanCount;
    /**
     * Adapter position to scroll to once feed items are shown. -1 means none, and it is reset to
     * -1 after the scroll so it is applied only once.
     */
    public int pendingScrollPosition = -1;
    //endregion FIELDS

    public static Bundle createArguments(Region r) {
        // Stores the region under the same key that loadData and onSave read and write.
        Bundle args = new Bundle();
        args.putParcelable(PARAM_REGION, r);
        return args;
    }

    //region LIFECYCLE
    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The @Inject fields stay null until this call, so loadData, which uses the DAOs, has to
        // come after it.
        App.appInstance.appComponent.inject(this);
        // On a fresh start there is no saved region, so nothing is loaded here.
        if (savedState != null) {
            loadData(savedState);
        }
    }

    @Override
    public void onSave(Bundle state) {
        super.onSave(state);
        // Keeps the current region, including any database copy, so loadData can read it back
        // after recreation.
        state.putParcelable(PARAM_REGION, region);
    }

    @Override
    public void onRestoreState(Bundle savedState) {
        loadData(savedState);
        // After restoring, it requests the next page from the API with shouldReplace false.
        loadArticles(false);
    }

    @Override
    public void onTakeView(IRegionDetailView view) {
        super.onTakeView(view);
        // Recomputed on every attach, so a rotation changes the column count used by the next feed
        // rebuild.
        spanCount = UiUtils.getOrientation(super.application);
        updateView();
    }

    public final void loadData(Bundle savedState) {
        // The Bundle must hold a region under PARAM_REGION. A missing one gives null here, and
        // that fails at region.getId() below.
        region = savedState.getParcelable(PARAM_REGION);
        add(regionDao.getRegion(region.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(region -> {
                    // The lambda parameter shadows the field, so this.region is needed to store
                    // the fresh copy.
                    this.region = region;
                    updateView();
                }));

        add(sourceDao.getByRegion(region.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showSources, Throwable::printStackTrace));

        // doOnNext rebuilds feedItems before deliverLatestCache, so the feed stays current even
        // while no view is attached. The delivery then pairs each list with a view.
        add(articleDao.getArticlesForSource(getCacheKey())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(articles -> {
                    this.articles = articles;
                    this.feedItems =
                            FeedUtils.constructFeed2(this.feedItems, this.articles, null, null, spanCount, null, false);
                })
                .compose(deliverLatestCache())
                .subscribe(delivery -> delivery.split((view, articles) -> {
                    this.articles = articles;
                    // The view can be null, and feedItems can still be null when no feed has been
                    // built yet.
                    if (feedItems != null && getView() != null) {
                        ((RegionDetailFragment) getView())
                                .showFeedItems(feedItems.mItems);
                        if (pendingScrollPosition > -1) {
                            ((RegionDetailFragment) getView()).recyclerViewHelper.scrollToPosition(pendingScrollPosition, false);
                            pendingScrollPosition = -1;
                        }
                    }
                }, (view, error) -> error.printStackTrace()), error -> error.printStackTrace()));
    }

    /**
     * Pushes every piece of already loaded state to the view. It returns at once without a view
     * and skips each part that is still null, so it can run before any data arrives.
     */
    public final void updateView() {
        RegionDetailFragment regionDetailView = (RegionDetailFragment) getView();
        if (regionDetailView == null) {
            return;
        }
        if (this.region != null) {
            regionDetailView.updateMenuState(this.region);
        }
        if (this.sources != null) {
            regionDetailView.showSources(this.sources);
        }
        if (feedItems != null) {
            regionDetailView.showFeedItems(feedItems.mItems);
            if (pendingScrollPosition > -1) {
                regionDetailView.recyclerViewHelper.scrollToPosition(pendingScrollPosition, false);
                pendingScrollPosition = -1;
            }
        }
    }

    /**
     * Stores the list, then shows this.sources on each view that observeView emits. Because the
     * field is read rather than the parameter, the latest stored list is the one shown.
     */
    public final void showSources(List<Source> sources) {
        this.sources = sources;
        observeView()
                .subscribe(view -> ((RegionDetailFragment) view)
                        .showSources(this.sources));
    }

    /**
     * Builds the article cache key; for example, region id 7 gives "region_7". loadData and
     * loadArticles must use the same key so fetched pages land where the cached query reads.
     */
    public String getCacheKey() {
        StringBuilder builder = new StringBuilder();
        builder.append("region_");
        builder.append(this.region.getId());
        return builder.toString();
    }

    public final void showLoadError(Throwable error) {
        error.printStackTrace();
        // An error passes true to setAllLoaded, the same flag path a full page takes.
        setAllLoaded(true);
    }

    /**
     * Copies hasFinished to both the pagination helper's canLoadMore and the adapter's footer
     * flag, then redraws the list. It gets the Boolean result from loadArticles.
     */
    public final void setAllLoaded(boolean hasFinished) {
        // we don't want to do anything if getView() is null
        RegionDetailFragment regionDetailFragment = (RegionDetailFragment) getView();
        if (regionDetailFragment != null) {
            PaginationHelper paginationHelper = regionDetailFragment.recyclerViewHelper.paginationHelper;
            if (paginationHelper != null) {
                paginationHelper.canLoadMore = hasFinished;
            }
            // Unlike paginationHelper, categoryAdapter has no null check, so it must exist
            // whenever the fragment is attached.
            CategoryDetailAdapter adapter = regionDetailFragment.categoryAdapter;
            adapter.showFooter = hasFinished;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Page size is 10, and the page number comes from how many articles are cached. With none
     * cached it asks for page 1; with 25 cached, integer division gives 25 / 10 + 1 = 3.
     */
    public void loadArticles(boolean shouldReplace) {
        apiInteractor.fetchRegionArticles(region.getId(), 10,
                (articles != null && !articles.isEmpty()) ? articles.size() / 10 + 1 : 1)
                .subscribeOn(Schedulers.io())
                .flatMap(newArticles -> {
                    // A response of 10 or more counts as a full page, and the DAO's Boolean result
                    // is passed on. With shouldReplace false it is stored through replaceArticles,
                    // and with true through updateArticles.
                    if (newArticles != null && newArticles.size() >= 10) {
                        if (!shouldReplace) {
                            return articleDao.replaceArticles(getCacheKey(), newArticles);
                        }
                        else {
                            return articleDao.updateArticles(getCacheKey(), newArticles);
                        }
                    }
                    // A shorter page is still stored but mapped to false before it reaches
                    // setAllLoaded.
                    return articleDao.updateArticles(getCacheKey(), newArticles).map(updated -> false);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setAllLoaded, error -> showLoadError(error));
    }
    //endregion LIFECYCLE

    public void toggleRegionFavorite(Region region, boolean shouldShow) {
        // Adds the region through FavoriteUtils. The region_follow message is shown only when
        // shouldShow is true.
        FavoriteUtils.addFavorite(region, regionFavoriteDao, userDao, apiInteractor, FavoriteType.REGION)
                .subscribe(answer -> {
                    if (shouldShow) {
                        showMessage(String.format(super.application.getString(R.string.region_follow),
                                region.getName()));
                    }
                }, Throwable::printStackTrace);
    }

    //region TOSH
    public void showRegionPinError(Region region, Throwable throwable) {
        String regionName = region.getName();
        throwable.printStackTrace();
        // Pin errors go out as a ShowSnackEvent on the app-wide rx bus, not through showMessage.
        App.appInstance.rxBus.eventSubject.onNext(
                new ShowSnackEvent(String.format(application.getString(R.string.region_pin_error), regionName)));
    }

    public void showRegionUnfollowed(boolean show, Region region, String errMsg) {
        if (show) {
            showMessage(String.format(super.application.getString(R.string.region_unfollow), region.getName()));
        }
    }

    public void showSourceUnfollowed(Source source, String errMsg) {
        showMessage(String.format(super.application.getString(R.string.source_unfollow), source.getName()));
    }

    public void showCategoryPinned(Region region, FeedCategory category) {
        String regionName = region.getName();
        showMessage(String.format(application.getString(R.string.category_pin_success), regionName));
    }

    public void showRegionUnpinError(Region region, Throwable throwable) {
        String regionName = region.getName();
        throwable.printStackTrace();
        // Like the pin error, this is sent through the rx bus rather than showMessage.
        App.appInstance.rxBus.eventSubject.onNext(
                new ShowSnackEvent(String.format(application.getString(R.string.region_unpin_error), regionName)));
    }

    public void showCategoryUnpinned(Region region, Object yield) {
        String regionName = region.getName();
        showMessage(String.format(application.getString(R.string.category_unpin_success), regionName));
    }

    public void removeRegionFavorite(Region region, FeedCategory category) {
        // Passes shouldShow false, so no follow message appears.
        toggleRegionFavorite(region, false);
    }

    public void showSourceFollowed(Source source, String errMsg) {
        showMessage(String.format(super.application.getString(R.string.source_follow), source.getName()));
    }
    //endregion TOSH
}
