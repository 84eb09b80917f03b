/*
 * Holds the state of an article view pager and loads its articles and swipe ads as RxJava streams.
 * onCreate reads the screen type, resource and position from createArgs-style arguments, and
 * onRestoreState reads them from a saved Bundle. loadArticles picks an API call by screenType and
 * asks for page getPage() of ITEMS_PER_PAGINATION items, while subscribeToAds stores the filtered
 * ads. showArticles pushes the stored articles and ads into the attached fragment's pager, and
 * onPageSelected tracks how far the user has swiped. Subclasses supply loadMore and report back
 * through onLoadFinished or onLoadError, which both clear the loading flag.
 */
package cz.alrenex.androidskeleton.mvp.presenter.article;

import android.os.Bundle;

import cz.alrenex.androidskeleton.db.dao.ArticleDao;
import cz.alrenex.androidskeleton.domain.model.Ad;
import cz.alrenex.androidskeleton.domain.model.ArticleCategory;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.interactor.ApiInteractorImpl;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.interactor.ads.AdsInteractor;
import cz.alrenex.androidskeleton.interactor.ads.IAdsInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.article.IArticlePagerView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.fragment.article.ArticlePagerFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Manages displaying of articles list, obtainable using REST resources.
 */
public abstract class ArticlePagerPresenter extends BaseRxPresenter<IArticlePagerView> {
    /**
     * Page size: sent as the limit of every API call in loadArticles and used by getPage to turn
     * loadedCount into a page number.
     */
    static final int ITEMS_PER_PAGINATION = 10;

    /** Displaying category may be obtained by multiple REST calls - this indicates, which one to use. */
    public int screenType;

    /** Used as REST parameter. */
    public String resourceId;

    /** Displaying category may contain multiple resources. */
    public ArrayList<String> resources;

    /** Currently displayed category. */
    public ArticleCategory category;

    /** Indicates, whether loading of new articles is running or not. */
    public boolean loading;

    /** Position of the {@link Article} in the main list, which was displayed the last time. */
    public int currentPosition;

    /** Largest position where user went during the lifetime of current fragment. */
    public int maxPosition;

    /** Current number of loaded articles. */
    public int loadedCount;

    /** Currently presented {@link Article}(s). */
    public List<Article> articles;

    /**
     * Latest ad list delivered by subscribeToAds, already reduced to static and HTML ads; it stays
     * null until the first delivery and is handed to the adapter together with the articles.
     */
    public List<Ad> ads;

    /**
     * The injected fields are set by ArticlePagerPresenter_MembersInjector and are null until
     * injection has run, so methods that use them need injection first.
     */
    @Inject public ArticleDao articleDao;

    @Inject public IApiInteractor apiInteractor;

    @Inject public SPInteractor spInteractor;

    @Inject public IAdsInteractor adsInteractor;

    @Inject public FirebaseAnalyticsHelper analyticsHelper;

    /**
     * Creates new {@link Bundle} with arguments, which are required by every {@link ArticlePagerPresenter}.
     *
     * @param screenType   type of displaying category
     * @param resourceId   category's REST resource ID
     * @param position     current position in the view pager
     *
     * @return  {@link Bundle} with arguments required by every {@link ArticlePagerPresenter}
     */
    public static Bundle createArgs(int screenType, String resourceId, int position) {
        // These keys are the ones onCreate and onRestoreState read back, so renaming one on either
        // side loses that argument.
        Bundle args = new Bundle();
        args.putInt("screen_type", screenType);
        args.putString("resource_id", resourceId);
        args.putInt("current_article_position", position);
        return args;
    }

    @Override
    public void onRestoreState(Bundle savedState) {
        screenType = savedState.getInt("screen_type");
        resourceId = savedState.getString("resource_id");
        currentPosition = savedState.getInt("current_article_position");
        category = savedState.getParcelable("category");
        resources = savedState.getStringArrayList("resources");

        // Starting the maximum at the restored position means swipe events are logged only for
        // pages beyond where the user already was.
        maxPosition = currentPosition;
    }

    @Override
    public void onSave(Bundle state) {
        super.onSave(state);
        state.putInt("screen_type", screenType);
        state.putString("resource_id", resourceId);
        state.putInt("current_article_position", currentPosition);
        state.putParcelable("category", category);
    }

    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);
        // Without arguments every field keeps its default: screenType 0, a null resourceId and
        // position 0.
        if (args != null) {
            screenType = args.getInt("screen_type");
            resourceId = args.getString("resource_id");
            currentPosition = args.getInt("current_article_position");
            maxPosition = currentPosition;
            category = args.getParcelable("category");
        }
    }

    @Override
    public void onTakeView(IArticlePagerView view) {
        super.onTakeView(view);
        // Renders whatever was loaded before a view was attached; showArticles does nothing while
        // articles is still null.
        showArticles();
    }

    public abstract void loadMore();

    public void onLoadFinished(boolean hasMore) {
        this.loading = false;
        if (getView() != null) {
            getView().setPaginationEnabled(hasMore);
        }
    }

    public void onLoadError(Throwable throwable) {
        loading = false;
        throwable.printStackTrace();
        if (getView() != null) {
            getView().setProgressVisible(false);
            // Pagination is switched back on after a failure so that another load can be
            // requested.
            getView().setPaginationEnabled(true);
        }
    }

    public Observable<List<Ad>> loadAds() {
        Ad.Position position = Ad.Position.SWIPE;
        // The cast requires adsInteractor to be an AdsInteractor at runtime, or a
        // ClassCastException is thrown. Cached SWIPE ads come from the DAO, and switchMap hands
        // each cached list to observeAds, dropping the previous inner stream.
        AdsInteractor interactor = (AdsInteractor) adsInteractor;
        // first() ends the stream after one filtered list, so callers get a single ad list rather
        // than ongoing updates.
        return interactor.adDao.getAdsForPosition(position)
                .switchMap(cached -> interactor.observeAds(position, cached))
                // keep only static and HTML ads
                .flatMap(list -> Observable.from(list)
                        .filter(ad -> ad.getType().equals(Ad.Type.STATIC) || ad.getType().equals(Ad.Type.HTML))
                        .toList())
                .first();
    }

    public int getPage() {
        // message is built but never logged
        new StringBuilder("getPage: ").append(loadedCount).toString();
        // Integer division gives the next page to fetch: 0 loaded gives page 1, 10 gives page 2,
        // and 25 gives 25/10 + 1 = 3.
        return (loadedCount / ITEMS_PER_PAGINATION) + 1;
    }

    public void subscribeToAds() {
        // Ads load on the io scheduler and are delivered on the main thread through
        // deliverLatestCache. On success the list is stored and the pager is re-rendered, so ads
        // show up even if articles arrived first. The subscription is registered with add.
        Subscription subscribe = loadAds()
                .subscribeOn(Schedulers.io())
                .first()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(deliverLatestCache())
                .subscribe(delivery -> {

                    delivery.split((view, orig) -> {
                                this.ads = orig;
                                showArticles();
                            },
                            (view1, throwable) -> {
                                throwable.printStackTrace();
                            });
                }, (Action1<Throwable>) Throwable::printStackTrace);

        add(subscribe);
    }

    public Observable<List<Article>> loadArticles() {
        List<String> countries = spInteractor.getCountries();
        // message is built but never logged
        new StringBuilder("loadArticles: ").append(getPage()).toString();
        // Each handled screenType maps to one API call, and all of them take the page from
        // getPage. Type 0 needs apiInteractor to be an ApiInteractorImpl because of the cast. Any
        // value without a case throws, so callers must pass only the handled types.
        switch (screenType) {
            case 5: {
                return apiInteractor.fetchTrendArticles(resourceId, ITEMS_PER_PAGINATION, getPage());
            }
            case 6: {
                return apiInteractor.fetchArticlesByKeywordGroup(resourceId, ITEMS_PER_PAGINATION, getPage(), countries);
            }
            case 3: {
                return apiInteractor.searchArticles(resourceId, ITEMS_PER_PAGINATION, getPage(), countries);
            }
            case 8: {
                return apiInteractor.fetchRegionArticles(resourceId, ITEMS_PER_PAGINATION, getPage());
            }
            case 0: {
                return ((ApiInteractorImpl) apiInteractor).fetchArticlesForResource(resourceId, ITEMS_PER_PAGINATION, getPage());
            }
            case 1: {
                return apiInteractor.fetchArticlesPage(resources, ITEMS_PER_PAGINATION, getPage(), countries);
            }
            case 7: {
                return apiInteractor.fetchArticleQueue(ITEMS_PER_PAGINATION, getPage());
            }
            default: {
                throw new RuntimeException(String.format("Not implemented yet %d", screenType));
            }
        }
    }

    public void showArticles() {
        if (getView() == null) {
            return;
        }

        if (articles != null) {
            getView().setProgressVisible(false);
            // The view must be an ArticlePagerFragment. Adapter creation, pager setup and the
            // page-change subscription happen only on the first call; later calls just replace the
            // adapter data and restore the position.
            ArticlePagerFragment fragment = (ArticlePagerFragment) getView();
            if (fragment.adapter == null) {
                fragment.adapter = fragment.new FragmentAdapter(fragment.getChildFragmentManager(), articles, currentPosition);
                fragment.mViewPager.setAdapter(fragment.adapter);
                fragment.mViewPager.setCurrentItem(currentPosition);
                fragment.subscribeToPageChanges();
            }
            fragment.adapter.setData(articles, ads);
            fragment.mViewPager.setCurrentItem(currentPosition);
        }
    }

    public boolean isSimpleView() {
        return true;
    }

    public void onPageSelected(int position) {
        currentPosition = position;
        if (currentPosition > maxPosition) {
            maxPosition = currentPosition;
            // Example: with maxPosition 3, selecting 4 logs one event and raises the maximum to 4;
            // going back to 2 and then to 4 again logs nothing.
            analyticsHelper.logEvent("Inapp_swipe", (Bundle) null);
        }
    }
}
