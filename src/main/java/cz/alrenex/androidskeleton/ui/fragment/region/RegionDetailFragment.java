/*
 * Shows one region's feed and sources in a single list, with action-bar items to follow, unfollow,
 * pin and unpin the region. The RegionDetailPresenter holds the region, its articles and the DAOs,
 * and this fragment reads them directly. Favorite and pin changes run as RxJava streams whose
 * results go back to presenter callbacks. showFeedItems, showSources and updateMenuState are how
 * data and state reach the view. The menu is kept from onCreateOptionsMenu so that later state
 * changes can switch item visibility; updates that arrive before then are skipped.
 */
package cz.alrenex.androidskeleton.ui.fragment.region;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import cz.alrenex.androidskeleton.tracking.GoogleAnalyticsHelper;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.FeedCategory;
import cz.alrenex.androidskeleton.domain.model.Region;
import cz.alrenex.androidskeleton.domain.model.Source;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.domain.model.feed.BaseFeedItem;
import cz.alrenex.androidskeleton.mvp.presenter.RegionDetailPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.SourceDetailPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.article.DbArticlePagerPresenter;
import cz.alrenex.androidskeleton.mvp.view.IRegionDetailView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.activity.ArticleDetailActivity;
import cz.alrenex.androidskeleton.ui.activity.base.BaseFragmentActivity;
import cz.alrenex.androidskeleton.ui.activity.base.NoToolbarBaseFragmentActivity;
import cz.alrenex.androidskeleton.ui.adapter.CategoryDetailAdapter;
import cz.alrenex.androidskeleton.ui.fragment.article.PagingDbArticlePagerFragment;
import cz.alrenex.androidskeleton.ui.fragment.base.BaseNucleusFragment;
import cz.alrenex.androidskeleton.ui.fragment.helper.PaginationHelper;
import cz.alrenex.androidskeleton.ui.fragment.helper.RecyclerViewHelper;
import cz.alrenex.androidskeleton.ui.fragment.sources.SourceDetailFragment;
import cz.alrenex.androidskeleton.ui.listener.ArticleMenuClickListener;
import cz.alrenex.androidskeleton.ui.listener.CheckableListItemListener;
import cz.alrenex.androidskeleton.utils.ArticleUtils;
import cz.alrenex.androidskeleton.utils.FavoriteType;
import cz.alrenex.androidskeleton.utils.FavoriteUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@RequiresPresenter(RegionDetailPresenter.class)
public class RegionDetailFragment extends BaseNucleusFragment<RegionDetailPresenter> implements IRegionDetailView,
        ArticleMenuClickListener, RecyclerViewHelper.RecyclerViewHelperInterface, PaginationHelper.PaginationListener {
    /**
     * This request code goes with startActivityForResult when an article opens in the pager
     * activity.
     */
    public static final int REGION_ACTIVITY_REQUEST = 701;
    public CategoryDetailAdapter categoryAdapter;
    public RecyclerViewHelper recyclerViewHelper;
    /**
     * Stays null until onCreateOptionsMenu runs, which is why both menu update methods check it.
     */
    public Menu menu;

    @Override
    public CharSequence getTitleText() {
        // Reads the region straight from the presenter, so the region has to be set before the
        // title is requested.
        return ((RegionDetailPresenter) getPresenter()).region.getName();
    }

    @Override
    public void configureActionBar(ActionBar actionBar) {
        // The toolbar gets an up arrow, white title text and the primary colour as its background.
        setupToolbar(getToolbar());
        getToolbar().setNavigationIcon(R.drawable.ic_up);
        getToolbar().setTitleTextColor(Color.WHITE);
        getToolbar().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_primary));
    }
    @Override
    public void onArticleMenuClick(Article article) {
        ArticleUtils.reportArticle(getPresenter().apiInteractor, article, new WeakReference<>(getPresenter()));
    }

    public void showFeedItems(List<BaseFeedItem> items) {
        // Replaces the adapter's feed rows; the sources are set separately through showSources.
        categoryAdapter.setItems(items);
    }

    /**
     * The adapter's row count is marked stale (-1) before the sources are replaced. The whole list
     * is then redrawn.
     */
    public void showSources(List<Source> sources) {
        categoryAdapter.otherItemCount = -1;
        categoryAdapter.sources = sources;
        categoryAdapter.notifyDataSetChanged();
    }

    public void updateFavoriteMenu(boolean isFavorite) {
        // Only one item of each pair is visible. For example, isFavorite true hides
        // action_favorite and shows action_unfavorite.
        if (menu != null) {
            menu.findItem(R.id.action_favorite).setVisible(!isFavorite);
            menu.findItem(R.id.action_unfavorite).setVisible(isFavorite);
        }
    }

    public void updatePinMenu(boolean pinned) {
        if (menu != null) {
            menu.findItem(R.id.action_pin).setVisible(!pinned);
            menu.findItem(R.id.action_unpin).setVisible(pinned);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sends one screen hit each time the fragment is created.
        GoogleAnalyticsHelper.sendScreen("Detail regionu");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is stored before it is inflated, so the update calls below can find its items.
        // When the region is still null, the items keep the visibility from the menu resource
        // until updateMenuState runs.
        this.menu = menu;
        inflater.inflate(R.menu.fragment_region_detail, menu);
        if (getPresenter().region != null) {
            updateFavoriteMenu(getPresenter().region.isFavorite());
            updatePinMenu(getPresenter().region.isPinned());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_favorite:
                GoogleAnalyticsHelper.sendEvent("Sledovani regionu", "Z ActionBaru");
                // Following goes through the presenter, while unfollowing is built here from
                // FavoriteUtils.
                getPresenter().toggleRegionFavorite(getPresenter().region, true);
                return true;
            case R.id.action_unfavorite: {
                RegionDetailPresenter presenter = getPresenter();
                Region region = presenter.region;
                // No schedulers are set here, unlike pin and unpin. Errors are only printed, so a
                // failed unfollow leaves the menu unchanged.
                FavoriteUtils.removeFavorite(region, presenter.regionFavoriteDao, presenter.userDao, presenter.apiInteractor, FavoriteType.REGION)
                        .subscribe(result -> presenter.showRegionUnfollowed(true, region, result), (Action1<Throwable>) Throwable::printStackTrace);
                return true;
            }
            case R.id.action_pin: {
                GoogleAnalyticsHelper.sendEvent("Pripnuti regionu", "Z ActionBaru");
                RegionDetailPresenter presenter = getPresenter();
                Region region = presenter.region;
                // pinRegion emits the pinned category. doOnNext removes the region favorite before
                // the result reaches the UI. The work runs on the IO scheduler and the callbacks
                // run on the main thread.
                presenter.pinner.pinRegion(region)
                        .doOnNext((Action1<FeedCategory>) category -> presenter.removeRegionFavorite(region, category))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(category -> presenter.showCategoryPinned(region, category), throwable -> presenter.showRegionPinError(region, throwable));
                return true;
            }
            case R.id.action_unpin: {
                RegionDetailPresenter presenter = getPresenter();
                Region region = presenter.region;
                // Unpinning uses the same threading, but no favorite change is made along the way.
                presenter.pinner.unpinRegion(region)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> presenter.showCategoryUnpinned(region, result), throwable -> presenter.showRegionUnpinError(region, throwable));
                return true;
            }
        }
        // Items not handled above go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundResource(R.color.feed_background);

        categoryAdapter = new CategoryDetailAdapter(this, false);
        // Opening an article starts the pager with the presenter's cache key, the region id and
        // the article's index in presenter.articles. The fixed argument 8 is passed through
        // unchanged. indexOf gives -1 when the article is not in that list.
        categoryAdapter.articleClickAction = article -> startActivityForResult(BaseFragmentActivity.createIntentForClass(getActivity(), PagingDbArticlePagerFragment.class.getName(), DbArticlePagerPresenter.createSimpleArgs(getPresenter().getCacheKey(), 8, getPresenter().region.getId(), getPresenter().articles.indexOf(article), true), ArticleDetailActivity.class), REGION_ACTIVITY_REQUEST);
        categoryAdapter.sourceListener = new CheckableListItemListener() {
            @Override
            public void onItemChecked(Object object, boolean checked) {
                // This listener serves only the source rows, so the object is cast to Source.
                Source source = (Source) object;
                if (checked) {
                    GoogleAnalyticsHelper.sendEvent("Sledovani zdroje", "Z detailu regionu");
                    RegionDetailPresenter presenter = getPresenter();
                    // A checked source becomes a favorite, and the presenter is told through
                    // showSourceFollowed. Errors are only printed.
                    FavoriteUtils.addFavorite(source, presenter.sourceFavoriteDao, presenter.userDao, presenter.apiInteractor, FavoriteType.SOURCE)
                            .subscribe(result -> presenter.showSourceFollowed(source, result), (Action1<Throwable>) Throwable::printStackTrace);
                } else {
                    RegionDetailPresenter presenter = getPresenter();
                    // An unchecked source is removed from favorites, and the presenter is told
                    // through showSourceUnfollowed.
                    FavoriteUtils.removeFavorite(source, presenter.sourceFavoriteDao, presenter.userDao, presenter.apiInteractor, FavoriteType.SOURCE)
                            .subscribe(result -> presenter.showSourceUnfollowed(source, result), (Action1<Throwable>) Throwable::printStackTrace);
                }
            }

            @Override
            public void onItemClick(Object object) {
                Source source = (Source) object;
                // Tapping a source opens its detail screen in an activity without a toolbar.
                startActivity(NoToolbarBaseFragmentActivity.createIntent(getActivity(), SourceDetailFragment.class.getName(), SourceDetailPresenter.createArguments(source)));
            }
        };

        // The adapter is created above first, because the helper gets it through getAdapter.
        recyclerViewHelper = RecyclerViewHelper.obtainFor(this);
        recyclerViewHelper.setPaginationListener(this);
        recyclerViewHelper.bindViews(view);
        recyclerViewHelper.setProgressVisible(false, true);
        // Unlike the initial progress state, the list is shown at once, so rows appear as soon as
        // items arrive.
        recyclerViewHelper.setRecyclerVisible(true);
    }


    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // A plain vertical list. Feed rows and source rows share the one adapter.
        return new LinearLayoutManager(getContext());
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return categoryAdapter;
    }

    @Override
    public void onLoadMore() {
        // The presenter tracks its own paging, so no page number is passed. Pagination stays off
        // until something re-enables it.
        getPresenter().loadArticles(true);
        recyclerViewHelper.setPaginationEnabled(false);
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        // Returning null leaves the rows without dividers.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    public void onArticleClick(Article article) {
        ArticleUtils.sendArticleFeedback(getPresenter().apiInteractor, article);
        // Feedback is sent first, then the share chooser opens with an intent tagged with
        // REGION_DETAIL.
        startActivity(Intent.createChooser(ArticleUtils.createShareIntent(article, FirebaseAnalyticsHelper.ScreenName.REGION_DETAIL), getString(R.string.share_article)));
    }

    @Override
    public void onArticleChecked(Article article, boolean isChecked) {
        if (isChecked) {
            // Checking saves the article to the presenter's DAO, and unchecking deletes it.
            ArticleUtils.saveArticle(article, getPresenter().articleDao, false);
        } else {
            ArticleUtils.deleteArticle(article, getPresenter().articleDao);
        }
    }

    public void updateMenuState(Region region) {
        // Updates both item pairs from a single region. This has no effect until the menu exists.
        updateFavoriteMenu(region.isFavorite());
        updatePinMenu(region.isPinned());

    }

    @Override
    public FirebaseAnalyticsHelper.ScreenName getScreenName() {
        return FirebaseAnalyticsHelper.ScreenName.REGION_DETAIL;
    }

    public void onItemSelected(int position) {

    }
}
