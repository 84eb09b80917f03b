/*
 * Shows the articles of one trend in a vertical list backed by TrendDetailPresenter, whose trend
 * and articles list it reads and writes directly. Pull-to-refresh reloads the first page. Reaching
 * the end of the list asks the presenter for the page after the articles it already holds, and
 * turns paging off once that load has started. Tapping an article opens the article pager for a
 * result with request code 701, and the list and position the pager returns replace the
 * presenter's state before a re-render. Share, save/delete and report actions from an article's
 * menu go through ArticleUtils.
 */
package cz.alrenex.androidskeleton.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cz.alrenex.androidskeleton.tracking.GoogleAnalyticsHelper;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.mvp.presenter.TrendDetailPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.article.ApiArticlePagerPresenter;
import cz.alrenex.androidskeleton.mvp.view.ITrendDetailView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.activity.ArticleDetailActivity;
import cz.alrenex.androidskeleton.ui.activity.base.BaseFragmentActivity;
import cz.alrenex.androidskeleton.ui.adapter.TrendDetailAdapter;
import cz.alrenex.androidskeleton.ui.fragment.article.ApiArticlePagerFragment;
import cz.alrenex.androidskeleton.ui.fragment.base.BaseNucleusFragment;
import cz.alrenex.androidskeleton.ui.fragment.helper.PaginationHelper;
import cz.alrenex.androidskeleton.ui.fragment.helper.RecyclerViewHelper;
import cz.alrenex.androidskeleton.ui.fragment.helper.SwipeRefreshHelper;
import cz.alrenex.androidskeleton.ui.listener.ArticleMenuClickListener;
import cz.alrenex.androidskeleton.utils.ArticleUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import nucleus.factory.RequiresPresenter;

/**
 * Nucleus creates a TrendDetailPresenter for this fragment; every getPresenter() call below relies
 * on it, so its fields must already be filled when the view asks for them.
 */
@RequiresPresenter(TrendDetailPresenter.class)
public class TrendDetailFragment extends BaseNucleusFragment<TrendDetailPresenter>
        implements ITrendDetailView, RecyclerViewHelper.RecyclerViewHelperInterface,
        PaginationHelper.PaginationListener, SwipeRefreshHelper.SwipeRefreshListener,
        ArticleMenuClickListener {

    /**
     * Built in onViewCreated; getAdapter and setPaginationEnabled use it, so they must not run
     * before the view exists.
     */
    public TrendDetailAdapter adapter;
    public RecyclerViewHelper recyclerViewHelper;
    public SwipeRefreshHelper swipeRefreshHelper;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        GoogleAnalyticsHelper.sendScreen("Detail trendu");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundResource(R.color.feed_background);
        adapter = new TrendDetailAdapter(this);
        // Passes the pager a new ArrayList copy of the presenter's articles and the tapped
        // article's index in that list, which is -1 if the article is not in it. Request code 701
        // must stay equal to the one checked in onActivityResult, or the returned list is ignored.
        adapter.articleAction = article -> BaseFragmentActivity.startActivityForResultWithFragment(getActivity(),
                ApiArticlePagerFragment.class.getName(), ArticleDetailActivity.class,
                ApiArticlePagerPresenter.newArguments(5,
                        this.getPresenter().trend.getId(), this.getPresenter().articles.indexOf(article),
                        new ArrayList<>(this.getPresenter().articles)), 701);
        swipeRefreshHelper = SwipeRefreshHelper.obtainFor(this);
        swipeRefreshHelper.bindViews(view);
        recyclerViewHelper = RecyclerViewHelper.obtainFor(this);
        // The pagination listener is set here so that onLoadMore is called when the list nears its
        // end.
        recyclerViewHelper.setPaginationListener(this);
        recyclerViewHelper.bindViews(view);
        recyclerViewHelper.setEmptyLayout(R.layout.empty_articles);
        recyclerViewHelper.setProgressVisible(false, true);
        recyclerViewHelper.setOnItemClickListener((v, pos, item) -> { });
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        // Returning null adds no divider or spacing between rows.
        return null;
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void onRefreshRequested() {
        // A refresh always starts again from the first page rather than the next one.
        getPresenter().loadFirstPage();
    }

    @Override
    public void setRefreshing2(boolean refreshing) {
        // Drives the swipe widget's spinner directly through the helper's public field.
        swipeRefreshHelper.mSwipeRefresh.setRefreshing(refreshing);
    }

    @Override
    public void configureActionBar(ActionBar actionBar) {
        setupToolbar(getToolbar());
    }

    @Override
    public CharSequence getTitleText() {
        // Reads the presenter's trend, so the trend must be set before the toolbar title is
        // requested.
        return getPresenter().trend.getTitle();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pager, or a result for another request code, leaves the list as it was.
        if (requestCode == 701 && resultCode == Activity.RESULT_OK) {
            TrendDetailPresenter presenter = getPresenter();
            ArrayList<Article> articles = data.getParcelableArrayListExtra("articles");
            // Falls back to -1 when the pager sent no position.
            int position = data.getIntExtra("current_article_position", -1);
            presenter.articles = articles;
            presenter.pendingScrollPosition = position;
            // Both fields are set before render so that the re-render shows the returned list and
            // can scroll to the returned position.
            presenter.render();
        }
    }

    @Override
    public void onLoadMore() {
        TrendDetailPresenter presenter = getPresenter();
        int page = 1;
        // With no list yet, loading starts at page 1.
        if (presenter.articles != null) {
            // pages hold 10 articles each
            page = 1 + (int) Math.ceil(((double) presenter.articles.size() / 10.0));
        }
        // Fetched articles are merged through addArticles; the merged result goes to
        // onNextPageLoaded, and any failure goes to handleError.
        presenter.fetchArticles(page)
                .map(presenter::addArticles)
                .subscribe(presenter::onNextPageLoaded, presenter::handleError);
        // Paging is switched off right after the request starts, so that further scrolling does
        // not start a second load of the same page.
        recyclerViewHelper.setPaginationEnabled(false);
    }

    @Override
    public void setPaginationEnabled(boolean enabled) {
        // The helper may not have a pagination helper yet, so the flag is set only when one
        // exists.
        PaginationHelper paginationHelper = recyclerViewHelper.paginationHelper;
        if (paginationHelper != null) {
            paginationHelper.canLoadMore = enabled;
        }
        // The footer row is shown only while more pages can load; notifyDataSetChanged makes the
        // list add or drop it.
        adapter.showFooter = enabled;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setPage(int pendingScrollPosition) {
        // Scrolls to the position that onActivityResult stored in the presenter.
        recyclerViewHelper.scrollToPosition(pendingScrollPosition, false);
    }

    @Override
    public FirebaseAnalyticsHelper.ScreenName getScreenName() {
        return FirebaseAnalyticsHelper.ScreenName.TREND_DETAIL;
    }

    @Override
    public void onArticleClick(Article article) {
        // Sends article feedback through the presenter's API interactor before opening the system
        // share chooser.
        ArticleUtils.sendArticleFeedback(getPresenter().apiInteractor, article);
        startActivity(Intent.createChooser(ArticleUtils.createShareIntent(article, FirebaseAnalyticsHelper.ScreenName.TREND_DETAIL), getString(R.string.share_article)));
    }

    @Override
    public void onArticleChecked(Article article, boolean checked) {
        TrendDetailPresenter presenter = getPresenter();
        if (checked) {
            // A checked article is stored through the presenter's DAO; an unchecked one is removed
            // from it.
            ArticleUtils.saveArticle(article, presenter.articleDao, false);
        } else {
            ArticleUtils.deleteArticle(article, presenter.articleDao);
        }
    }

    @Override
    public void onArticleMenuClick(Article article) {
        TrendDetailPresenter presenter = getPresenter();
        // The presenter is passed inside a WeakReference, so the report call does not keep the
        // presenter reachable on its own.
        ArticleUtils.reportArticle(presenter.apiInteractor, article, new WeakReference<>(presenter));
    }
}
