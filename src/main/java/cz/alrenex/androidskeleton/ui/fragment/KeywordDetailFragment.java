/*
 * Lists the articles held by KeywordDetailPresenter and keeps them in step with the screens it
 * opens. onViewCreated builds the adapter and hooks the swipe-refresh and recycler helpers to this
 * fragment, which then answers their callbacks for refresh, load-more and list setup. Tapping an
 * article opens a pager activity for result with a copy of the list. The returned list and
 * position replace the presenter's and trigger updateView. The pin menu opens the keyword editor
 * for result. Paging turns itself off while a page is fetched and stays off until
 * setPaginationEnabled(true) is called.
 */
package cz.alrenex.androidskeleton.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cz.alrenex.androidskeleton.tracking.GoogleAnalyticsHelper;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.mvp.presenter.EditKeywordTabPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.KeywordDetailPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.article.ApiArticlePagerPresenter;
import cz.alrenex.androidskeleton.mvp.view.IKeywordDetailView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.activity.ArticleDetailActivity;
import cz.alrenex.androidskeleton.ui.activity.base.BaseFragmentActivity;
import cz.alrenex.androidskeleton.ui.adapter.KeywordDetailAdapter;
import cz.alrenex.androidskeleton.ui.fragment.article.ApiArticlePagerFragment;
import cz.alrenex.androidskeleton.ui.fragment.base.BaseNucleusFragment;
import cz.alrenex.androidskeleton.ui.fragment.helper.PaginationHelper;
import cz.alrenex.androidskeleton.ui.fragment.helper.RecyclerViewHelper;
import cz.alrenex.androidskeleton.ui.fragment.helper.SwipeRefreshHelper;
import cz.alrenex.androidskeleton.ui.listener.ArticleMenuClickListener;
import cz.alrenex.androidskeleton.utils.ArticleUtils;
import cz.alrenex.androidskeleton.utils.UiUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * Fragment shows list of articles for selected keyword.
 */
@RequiresPresenter(KeywordDetailPresenter.class)
public class KeywordDetailFragment extends BaseNucleusFragment<KeywordDetailPresenter> implements IKeywordDetailView,
        RecyclerViewHelper.RecyclerViewHelperInterface, PaginationHelper.PaginationListener,
        SwipeRefreshHelper.SwipeRefreshListener, ArticleMenuClickListener {

    public KeywordDetailAdapter adapter;
    public RecyclerViewHelper recyclerViewHelper;
    /**
     * Request codes that tell apart the article pager result and the keyword editor result in
     * onActivityResult.
     */
    private static final int REQUEST_DETAIL = 701;
    private static final int REQUEST_PIN = 777;
    public SwipeRefreshHelper swipeRefreshHelper;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    public CharSequence getTitleText() {
        // The keyword argument defaults to an empty string, which gives just "#". For the keyword
        // news the title is #news, and only the leading hash, span 0 to 1, takes the accent color.
        Spannable text = new SpannableString("#" + getArguments().getString("keyword", ""));
        text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.color_accent)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    @Override
    public void configureActionBar(ActionBar actionBar) {
        setupActionBar();
    }

    @Override
    public void setPage(int currentPage) {
        recyclerViewHelper.scrollToPosition(currentPage, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_DETAIL && resultCode == Activity.RESULT_OK) {
            ArrayList<Article> articles = data.getParcelableArrayListExtra("articles");
            // -1 is used when the position extra is absent. The list and position are stored
            // before updateView so the view redraws with the returned articles and can scroll to
            // where the pager stopped.
            int currentPosition = data.getIntExtra("current_article_position", -1);
            KeywordDetailPresenter presenter = getPresenter();
            presenter.articles = articles;
            presenter.pendingScrollPosition = currentPosition;
            presenter.updateView();
        }
        // Checks getView because the snackbar needs a view to attach to, and the view may be gone
        // when the result arrives.
        if (requestCode == REQUEST_PIN && resultCode == Activity.RESULT_OK && getView() != null) {
            Snackbar.make(getView(), R.string.pin_success, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleAnalyticsHelper.sendScreen("Detail klicoveho slova");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_keyword_detail, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_pin) {
            // Edit keyword
            Intent intent = BaseFragmentActivity.createIntent(getActivity(), EditKeywordTabFragment.class.getName(),
                    EditKeywordTabPresenter.createKeywordArgs(getPresenter().keyword));
            // Started for result so a successful keyword edit returns RESULT_OK and shows the pin
            // snackbar.
            startActivityForResult(intent, REQUEST_PIN);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundResource(R.color.feed_background);

        adapter = new KeywordDetailAdapter(this);
        // Passes the tapped article's index and a fresh copy of the list, so the pager works on
        // its own list. indexOf gives -1 if the article is no longer in the presenter's list.
        adapter.articleAction = article -> {
            Intent intent = BaseFragmentActivity.createIntentForClass(getActivity(), ApiArticlePagerFragment.class.getName(),
                    ApiArticlePagerPresenter.newArguments(3, getPresenter().keyword, getPresenter().articles.indexOf(article), new ArrayList<Article>(getPresenter().articles)),
                    ArticleDetailActivity.class);
            startActivityForResult(intent, REQUEST_DETAIL);
        };
        // getAdapter returns the adapter field, so the adapter is created before the helpers are
        // obtained and bound.
        swipeRefreshHelper = SwipeRefreshHelper.obtainFor(this);
        swipeRefreshHelper.bindViews(view);
        recyclerViewHelper = RecyclerViewHelper.obtainFor(this);
        recyclerViewHelper.setPaginationListener(this);
        recyclerViewHelper.bindViews(view);
        recyclerViewHelper.setEmptyLayout(R.layout.empty_articles);
        recyclerViewHelper.setProgressVisible(false, true);
        UiUtils.setEmptyFeedTint(ContextCompat.getColor(getContext(), R.color.color_accent_login), (ImageView) ButterKnife.findById(view, R.id.img_icon));
    }

    @Override
    public void onRefreshRequested() {
        // Pull-to-refresh reloads from the first page through the presenter.
        getPresenter().loadFirstPage();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @Override
    public void onLoadMore() {
        KeywordDetailPresenter presenter = getPresenter();
        List<Article> articles = presenter.articles;
        // A null list counts as zero loaded articles.
        int offset = articles != null ? articles.size() : 0;
        // pages are numbered from 1, ten articles per page
        int page = 1 + (int) Math.ceil(offset * 1.0 / 10);
        // For example, 0 loaded gives page 1, 20 give page 3, and 25 give 1 + ceil(2.5) = 4.
        // Fetched articles are added to the presenter and its has-more state is updated, or the
        // error goes to onLoadError.
        presenter
                .fetchArticles(page)
                .map(result -> presenter.addArticles(result))
                .subscribe(result -> presenter.updateHasMore(result), throwable -> presenter.onLoadError(throwable));

        // Turned off as soon as the fetch starts so further scrolling does not request the same
        // page again; it stays off until setPaginationEnabled(true) is called.
        recyclerViewHelper.setPaginationEnabled(false);
    }

    @Override
    public FirebaseAnalyticsHelper.ScreenName getScreenName() {
        return FirebaseAnalyticsHelper.ScreenName.KEYWORD_DETAIL;
    }

    @Override
    public void onArticleClick(Article article) {
        // Feedback for the article is sent before the share chooser opens.
        ArticleUtils.sendArticleFeedback(getPresenter().apiInteractor, article);
        startActivity(Intent.createChooser(ArticleUtils.createShareIntent(article, FirebaseAnalyticsHelper.ScreenName.KEYWORD_DETAIL), getString(R.string.share_article)));
    }

    @Override
    public void setPaginationEnabled(boolean enabled) {
        // The pagination helper may be absent, in which case only the adapter footer is toggled;
        // the footer is shown exactly while more pages may be loaded.
        PaginationHelper paginationHelper = recyclerViewHelper.paginationHelper;
        if (paginationHelper != null) {
            paginationHelper.canLoadMore = enabled;
        }
        adapter.showFooter = enabled;
        // Redraws every row so that the footer change appears.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onArticleChecked(Article article, boolean checked) {
        KeywordDetailPresenter presenter = getPresenter();
        // Checking saves the article through the presenter's DAO and unchecking deletes it, so the
        // stored state follows the checkbox.
        if(checked) {
            ArticleUtils.saveArticle(article, presenter.articleDao, false);
        } else {
            ArticleUtils.deleteArticle(article, presenter.articleDao);
        }
    }

    @Override
    public void onArticleMenuClick(Article article) {
        KeywordDetailPresenter presenter = getPresenter();
        // The presenter is passed in a WeakReference so the pending report holds no strong
        // reference to it after the screen is gone.
        ArticleUtils.reportArticle(presenter.apiInteractor, article, new WeakReference<>(presenter));
    }

    @Override
    public void setRefreshing2(boolean refreshing) {
        // Sets the refresh indicator directly on the helper's swipe view.
        swipeRefreshHelper.mSwipeRefresh.setRefreshing(refreshing);
    }

}
