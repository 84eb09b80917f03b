/*
 * Screen listing the user's saved articles in a grid, backed by SavedArticlesPresenter, which owns
 * the article list, DAO and API interactor. onViewCreated builds the adapter and wires the
 * swipe-refresh and recycler helpers, which call back into this fragment for the layout manager,
 * decoration and adapter, and for refresh and load-more events that are forwarded to the
 * presenter's paging methods. Tapping an article opens a pager activity for result, and the
 * position it returns is handed to the presenter. The clear-all menu opens a confirmation dialog
 * targeted at this fragment, whose result makes the presenter delete every saved article.
 */
package cz.alrenex.androidskeleton.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;

import cz.alrenex.androidskeleton.tracking.GoogleAnalyticsHelper;
import com.tapmedia.tapito.R;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.mvp.presenter.SavedArticlesPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.article.DbArticlePagerPresenter;
import cz.alrenex.androidskeleton.mvp.view.ISavedArticlesView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.activity.ArticleDetailActivity;
import cz.alrenex.androidskeleton.ui.activity.base.BaseFragmentActivity;
import cz.alrenex.androidskeleton.ui.activity.base.NoToolbarBaseFragmentActivity;
import cz.alrenex.androidskeleton.ui.adapter.SavedArticlesAdapter;
import cz.alrenex.androidskeleton.ui.adapter.base.BaseLoadingFooterAdapter;
import cz.alrenex.androidskeleton.ui.fragment.article.PagingDbArticlePagerFragment;
import cz.alrenex.androidskeleton.ui.fragment.base.BaseNucleusFragment;
import cz.alrenex.androidskeleton.ui.fragment.dialog.DeleteArticlesDialog;
import cz.alrenex.androidskeleton.ui.fragment.helper.PaginationHelper;
import cz.alrenex.androidskeleton.ui.fragment.helper.RecyclerViewHelper;
import cz.alrenex.androidskeleton.ui.fragment.helper.SwipeRefreshHelper;
import cz.alrenex.androidskeleton.ui.listener.ArticleMenuClickListener;
import cz.alrenex.androidskeleton.ui.view.ItemClickSupport;
import cz.alrenex.androidskeleton.utils.ArrayUtils;
import cz.alrenex.androidskeleton.utils.ArticleUtils;
import cz.alrenex.androidskeleton.utils.UiUtils;

import java.lang.ref.WeakReference;

import nucleus.factory.RequiresPresenter;

/**
 * Shows user saved articles.
 */
@RequiresPresenter(SavedArticlesPresenter.class)
public class SavedArticlesFragment extends BaseNucleusFragment<SavedArticlesPresenter>
        implements ISavedArticlesView, RecyclerViewHelper.RecyclerViewHelperInterface, ArticleMenuClickListener,
        PaginationHelper.PaginationListener, SwipeRefreshHelper.SwipeRefreshListener {

    public static final String TAG4 = SavedArticlesFragment.class.getName();
    public SavedArticlesAdapter adapter;
    public RecyclerViewHelper recyclerViewHelper;
    public SwipeRefreshHelper swipeRefreshHelper;

    /**
     * Request code the delete dialog's answer arrives with in onActivityResult; together with
     * RESULT_ARTICLES_DELETED it triggers clearing all saved articles.
     */
    public static int REQUEST_DELETE_ARTICLES = 25;
    public static int RESULT_ARTICLES_DELETED = 0;

    @Bind(R.id.toolbar)
    public Toolbar mToolbar;

    /**
     * Kept after menu creation; its visibility is decided from the presenter's article list at the
     * moment the menu is built.
     */
    public MenuItem clearAllMenuItem;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_toolbar;
    }

    @Override
    public CharSequence getTitleText() {
        return getString(R.string.saved_articles);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screen view is reported once per fragment creation, not on every resume.
        GoogleAnalyticsHelper.sendScreen("Ulozene clanky");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.fragment_saved_articles, menu);
        clearAllMenuItem = menu.findItem(R.id.menu_clear_all);
        // Hidden when ArrayUtils.isEmpty reports no articles, since there would be nothing to
        // clear.
        clearAllMenuItem.setVisible(!ArrayUtils.isEmpty(getPresenter().articles));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_clear_all:
                DeleteArticlesDialog deleteDialog = new DeleteArticlesDialog();
                // Target fragment plus request code let the dialog deliver its choice back through
                // this fragment's onActivityResult.
                deleteDialog.setTargetFragment(this, REQUEST_DELETE_ARTICLES);
                deleteDialog.show(getFragmentManager(), DeleteArticlesDialog.class.getName());
                break;
            case R.id.menu_search:
                // Search opens in a toolbar-less host activity with no arguments.
                Intent intent = NoToolbarBaseFragmentActivity
                        .createIntent(getActivity(), SearchFragment.class.getName(), (Bundle) null);
                startActivity(intent);
                break;
        }
        // Every item, including the two handled above, still falls through to super, so the
        // returned value comes from the base class.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The fragment's own layout toolbar becomes the activity's support action bar with the drawer
     * icon as navigation; the passed ActionBar is not consulted.
     */
    @Override
    public void configureActionBar(ActionBar actionBar) {
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_drawer);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // article recycler view
        adapter = new SavedArticlesAdapter(null, this);
        // getAdapter returns the adapter field, so it is assigned before the helpers obtained
        // below bind their views.
        swipeRefreshHelper = SwipeRefreshHelper.obtainFor(this);
        swipeRefreshHelper.bindViews(view);

        RecyclerViewHelper helper = RecyclerViewHelper.obtainFor(this);
        // Pagination events from the recycler helper come back to onLoadMore.
        helper.setPaginationListener((PaginationHelper.PaginationListener) this);
        recyclerViewHelper = helper;

        recyclerViewHelper.bindViews(view);
        // Allows up to 50 pooled views of type 1, the article rows handled by the click listener,
        // so scrolling the grid can reuse them rather than inflate new ones.
        recyclerViewHelper.mRecyclerView.getRecycledViewPool().setMaxRecycledViews(1, 50);
        recyclerViewHelper.setEmptyLayout(R.layout.empty_saved_articles);
        // The list starts with its loading progress hidden.
        recyclerViewHelper.setProgressVisible(false, true);

        // handle item click
        ItemClickSupport.get(recyclerViewHelper.mRecyclerView).itemClickListener = (parent, position, itemView) -> {
            // Only view type 1 reacts to taps; other types, such as the header at position 0, are
            // ignored.
            switch (adapter.getItemViewType(position)) {
                case 1:
                    // Adapter position minus one indexes presenter.articles, e.g. tapping position
                    // 3 tracks and opens the article at index 2.
                    SavedArticlesPresenter presenter = getPresenter();

                    // -1 as the first item is always the header
                    int articlePosition = position - 1;

                    // track analytics
                    presenter.analyticsHelper.trackFavoriteOpen(presenter.articles.get(articlePosition).getCategories());

                    // open detail
                    Intent intent = BaseFragmentActivity.createIntentForClass(getActivity(),
                            PagingDbArticlePagerFragment.class.getName(), DbArticlePagerPresenter
                                    .createSimpleArgs("saved_articles",
                                            7,
                                            null,
                                            articlePosition,
                                            false
                                    ), ArticleDetailActivity.class
                            );

                    // Request code 701 ties this launch to onActivityResult, which reads back the
                    // position the pager ended on.
                    startActivityForResult(intent, 701);
                    break;
            }
        };

        // Tablets narrow the grid with side padding: 80dp on each side in portrait, 120dp in
        // landscape.
        if (UiUtils.isTablet(getContext())) {
            if (UiUtils.isPortrait(getContext())) {
                recyclerViewHelper.mRecyclerView.setPadding(UiUtils.dpToPx(getContext(), 80), 0, UiUtils.dpToPx(
                        getContext(), 80), 0);
            } else {
                recyclerViewHelper.mRecyclerView.setPadding(UiUtils.dpToPx(getContext(), 120), 0, UiUtils.dpToPx(
                        getContext(), 120), 0);
            }
        }

        view.setBackgroundColor(Color.WHITE);

        // On tablets the list itself is tinted with the same translucent black that phones use for
        // dividers.
        if (UiUtils.isTablet(getContext())) {
            recyclerViewHelper.mRecyclerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color
                    .black_10_alpha));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pager result: the position it reports, or -1 when the extra is absent, is stored on the
        // presenter as pendingPosition.
        if (requestCode == 701 && resultCode == Activity.RESULT_OK) {
            int pendingPosition = data.getIntExtra("current_article_position", -1);
            getPresenter().pendingPosition = pendingPosition;
        }

        // Confirmation from the delete dialog tells the presenter to clear all saved articles.
        if (requestCode == REQUEST_DELETE_ARTICLES && resultCode == RESULT_ARTICLES_DELETED) {
            getPresenter().clearSavedArticles();
        }
    }

    @Override
    public void onRefreshRequested() {
        // Pull-to-refresh reloads starting from page 1.
        getPresenter().loadPage(false, 1);
    }

    @Override
    public void setRefreshing2(boolean isRefreshing) {
        swipeRefreshHelper.mSwipeRefresh.setRefreshing(isRefreshing);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Column count comes from a resource, so it can vary with the device configuration.
        int columnCount = getResources().getInteger(R.integer.saved_articles_columns);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), columnCount);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // the first item and items of view type 131 take the whole row
                if (position != 0 && adapter.getItemViewType(position) != BaseLoadingFooterAdapter.TYPE_LOADING_FOOTER) {
                    // With 2 columns, position 0 returns 2 (full row), an article returns 1, and
                    // the loading footer returns 2.
                    return 1;
                }
                return columnCount;
            }
        });
        return gridLayoutManager;
    }

    @Override
    public void setPaginationEnabled(boolean enabled) {
        // Keeps pagination and footer in step: when disabled, the helper stops requesting more and
        // the adapter drops its footer; notifyDataSetChanged redraws so the footer appears or
        // disappears.
        PaginationHelper paginationHelper = recyclerViewHelper.paginationHelper;
        if (paginationHelper != null) {
            paginationHelper.canLoadMore = enabled;
        }
        adapter.showFooter = enabled;
        adapter.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        // Tablets get no dividers at all; phones get a gap-sized translucent divider between rows.
        if (UiUtils.isTablet(getContext())) {
            return null;
        }

        return new HorizontalDividerItemDecoration.Builder(getActivity())
                .colorResId(R.color.black_10_alpha)
                .sizeResId(R.dimen.medium_gap)
                .visibilityProvider(new FlexibleDividerDecoration.VisibilityProvider() {
                    @Override
                    public boolean shouldHideDivider(int position, RecyclerView parent) {
                        // No divider at the header or the last position, e.g. with 6 items
                        // positions 0 and 5 are skipped.
                        return position == 0 || position == adapter.getItemCount() - 1;
                    }
                })
                .build();
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setProgressVisible(boolean visible) {
        recyclerViewHelper.setProgressVisible(visible, true);
    }

    @Override
    public void onLoadMore() {
        // Pagination is switched off right after requesting the next page so further scrolling
        // cannot fire overlapping loads, until setPaginationEnabled turns it back on.
        getPresenter().loadNextPage(true);
        recyclerViewHelper.setPaginationEnabled(false);
    }

    @Override
    public void onArticleClick(Article article) {
        // Handles sharing: the article is first reported to the server through the presenter's API
        // interactor, then a share chooser opens.
        SavedArticlesPresenter presenter = getPresenter();

        // send shared article to server
        ArticleUtils.sendArticleFeedback(presenter.apiInteractor, article);

        // share it
        Intent shareIntent = ArticleUtils.createShareIntent(article, FirebaseAnalyticsHelper.ScreenName.SAVED_ARTICLES);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_article)));
    }

    @Override
    public void onArticleChecked(Article article, boolean checked) {
        final SavedArticlesPresenter presenter = getPresenter();

        // Checkbox toggle: checked saves the article through the presenter's DAO, unchecked
        // deletes it, and the displayed list is not reloaded here.
        if (checked) {
            ArticleUtils.saveArticle(article, presenter.articleDao, false);
        } else {
            ArticleUtils.deleteArticle(article, presenter.articleDao);
        }
    }

    @Override
    public void setPage(int pageNumber) {
        // The page number is used directly as a list position to scroll to.
        recyclerViewHelper.scrollToPosition(pageNumber, false);
    }

    @Override
    public void onArticleMenuClick(Article article) {
        SavedArticlesPresenter presenter = getPresenter();

        // The presenter is passed inside a WeakReference so the report call does not keep it
        // reachable.
        ArticleUtils.reportArticle(presenter.apiInteractor, article, new WeakReference<>(presenter));
    }

    @Override
    public FirebaseAnalyticsHelper.ScreenName getScreenName() {
        return FirebaseAnalyticsHelper.ScreenName.SAVED_ARTICLES;
    }
}
