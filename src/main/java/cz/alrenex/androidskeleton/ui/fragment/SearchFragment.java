/*
 * Search screen as a Nucleus view of SearchPresenter. The fragment owns the widgets and click
 * handlers, while the query, the last response, the loading flag and the DAOs and API client its
 * handlers use all live on the presenter. A search action from the keyboard stores the query,
 * clears earlier results and calls search. search marks loading, refreshes the view, subscribes to
 * fetchSearch and refreshes again when it completes. RecyclerViewHelper reports the end of the
 * list through onLoadMore, which turns pagination off and calls search again; setLoadingComplete
 * turns it back on only while hasMore is true.
 */
package cz.alrenex.androidskeleton.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import butterknife.Bind;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.ArticleCategory;
import cz.alrenex.androidskeleton.domain.model.Source;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.mvp.presenter.CategoryDetailPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.KeywordDetailPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.SearchPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.SourceDetailPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.article.ApiArticlePagerPresenter;
import cz.alrenex.androidskeleton.mvp.view.ISearchView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.activity.ArticleDetailActivity;
import cz.alrenex.androidskeleton.ui.activity.base.BaseFragmentActivity;
import cz.alrenex.androidskeleton.ui.activity.base.NoToolbarBaseFragmentActivity;
import cz.alrenex.androidskeleton.ui.adapter.SearchAdapter;
import cz.alrenex.androidskeleton.ui.fragment.article.ApiArticlePagerFragment;
import cz.alrenex.androidskeleton.ui.fragment.base.BaseNucleusFragment;
import cz.alrenex.androidskeleton.ui.fragment.helper.PaginationHelper;
import cz.alrenex.androidskeleton.ui.fragment.helper.RecyclerViewHelper;
import cz.alrenex.androidskeleton.ui.fragment.sources.SourceDetailFragment;
import cz.alrenex.androidskeleton.ui.listener.ArticleMenuClickListener;
import cz.alrenex.androidskeleton.ui.listener.CheckableListItemListener;
import cz.alrenex.androidskeleton.ui.listener.KeywordClickListener;
import cz.alrenex.androidskeleton.utils.ArticleUtils;
import cz.alrenex.androidskeleton.utils.FavoriteType;
import cz.alrenex.androidskeleton.utils.FavoriteUtils;
import cz.alrenex.androidskeleton.utils.UiUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import nucleus.factory.RequiresPresenter;

import rx.functions.Action1;

/**
 * Search screen: a query box in its own toolbar and one paged list of the found articles,
 * categories, sources and keywords.
 */
@RequiresPresenter(SearchPresenter.class)
public class SearchFragment extends BaseNucleusFragment<SearchPresenter> implements ISearchView,
        RecyclerViewHelper.RecyclerViewHelperInterface, PaginationHelper.PaginationListener,
        KeywordClickListener, ArticleMenuClickListener {

    /**
     * Filled and cleared by the generated view binder.
     */
    @Bind(R.id.toolbar) public Toolbar mToolbar;
    @Bind(R.id.edit_search) public EditText mEditSearch;

    /**
     * Created in onViewCreated before the helper is obtained and bound; getAdapter returns it.
     */
    public SearchAdapter adapter;
    public RecyclerViewHelper contentLayout;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public CharSequence getTitleText() {
        // the query box takes the place of a title
        return null;
    }

    @Override
    public void configureActionBar(ActionBar actionBar) {
        // The layout's own toolbar is set up, and the given action bar is not used.
        setupToolbar(mToolbar);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The first listener handles category rows and the second handles source rows; the
        // fragment itself fills the last two parameters.
        adapter = new SearchAdapter(getContext(), new CheckableListItemListener<ArticleCategory>() {
            @Override
            public void onItemClick(ArticleCategory category) {
                // Category detail is opened with arguments built from the category id only.
                BaseFragmentActivity.startFragmentActivity(getActivity(), CategoryDetailFragment.class.getName(),
                        CategoryDetailPresenter.newArguments(category.getId()));
            }

            @Override
            public void onItemChecked(ArticleCategory category, boolean checked) {
                // The check state chooses between adding and removing the favourite through
                // FavoriteUtils, using the presenter's DAOs and API client. The result is ignored,
                // and a failure is only printed as a stack trace.
                SearchPresenter presenter = getPresenter();
                (checked ? FavoriteUtils.addFavorite(category, presenter.categoryFavoriteDao, presenter.userDao, presenter.apiInteractor, FavoriteType.CATEGORY)
                        : FavoriteUtils.removeFavorite(category, presenter.categoryFavoriteDao, presenter.userDao, presenter.apiInteractor, FavoriteType.CATEGORY))
                        .subscribe(result -> { }, (Action1<Throwable>) Throwable::printStackTrace);
            }
        }, new CheckableListItemListener<Source>() {
            @Override
            public void onItemClick(Source source) {
                // Source detail opens in the toolbar-less host, because that screen brings its own
                // toolbar.
                startActivity(NoToolbarBaseFragmentActivity.createIntent(getActivity(), SourceDetailFragment.class.getName(),
                        SourceDetailPresenter.createArguments(source)));
            }

            @Override
            public void onItemChecked(Source source, boolean checked) {
                // Same flow as for categories, with the source favourite DAO and the SOURCE type.
                SearchPresenter presenter = getPresenter();
                (checked ? FavoriteUtils.addFavorite(source, presenter.sourceFavoriteDao, presenter.userDao, presenter.apiInteractor, FavoriteType.SOURCE)
                        : FavoriteUtils.removeFavorite(source, presenter.sourceFavoriteDao, presenter.userDao, presenter.apiInteractor, FavoriteType.SOURCE))
                        .subscribe(result -> { }, (Action1<Throwable>) Throwable::printStackTrace);
            }
        }, this, this);
        // Opens the article pager at the clicked article's index in the last response, with the
        // query and a new ArrayList copy of that response's articles. The response is read at
        // click time, so it must be present.
        adapter.articleAction = article -> startActivity(BaseFragmentActivity.createIntentForClass(getActivity(), ApiArticlePagerFragment.class.getName(),
                ApiArticlePagerPresenter.newArguments(3, getPresenter().query, getPresenter().searchResponse.getArticles().indexOf(article),
                        new ArrayList<Article>(getPresenter().searchResponse.getArticles())), ArticleDetailActivity.class));

        // The helper is built with this fragment as its interface, and end-of-list events come
        // back through onLoadMore.
        contentLayout = RecyclerViewHelper.obtainFor(this);
        contentLayout.setPaginationListener(this);
        contentLayout.bindViews(view);
        // Progress starts hidden, because nothing loads until a query is submitted.
        contentLayout.setProgressVisible(false, false);

        // a new query starts from the first page
        mEditSearch.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            // Only the search action with non-empty text starts a search. Any other action returns
            // false, so the editor's default handling still runs.
            if (actionId == EditorInfo.IME_ACTION_SEARCH && textView.getText().length() > 0) {
                SearchPresenter presenter = getPresenter();
                presenter.query = textView.getText().toString();
                // Both are nulled before search runs, so no results from the previous query carry
                // over.
                presenter.searchResponse = null;
                presenter.feedItems = null;
                UiUtils.hideKeyboard(textView);
                search();
                // Returning true consumes the action.
                return true;
            }
            return false;
        });
    }

    public void search() {
        SearchPresenter presenter = getPresenter();
        // Loading is set and the view refreshed before the request, so updateView sees the loading
        // state while the request runs.
        presenter.loading = true;
        presenter.updateView();
        // Each call makes a new subscription. On success, loading is cleared and the view
        // refreshed; errors go to the presenter's onSearchError instead.
        presenter.fetchSearch()
                .subscribe(response -> {
                    presenter.loading = false;
                    presenter.updateView();
                }, presenter::onSearchError);
    }

    /**
     * Shows the given empty layout instead of the list, or the list again.
     */
    public void showEmptyLayout(int layoutResId, boolean visible) {
        // The layout is set before the visibility call, so the intended empty view is the one
        // toggled.
        contentLayout.setEmptyLayout(layoutResId);
        contentLayout.setEmptyVisible(visible, true);
    }

    public void setLoading(boolean loading) {
        setProgressVisible(loading);
    }

    public void setLoadingComplete(boolean hasMore) {
        // Pagination stays enabled only while more results remain.
        setPaginationEnabled(hasMore);
    }

    @Override
    public void onLoadMore() {
        // Turned off first so further scrolling cannot request the same page again while this load
        // runs.
        contentLayout.setPaginationEnabled(false);
        search();
    }

    @Override
    public void setProgressVisible(boolean visible) {
        contentLayout.setProgressVisible(visible, false);
    }

    @Override
    public void setPage(int pageNum) {
        // The helper receives the page number as a scroll position.
        contentLayout.scrollToPosition(pageNum, false);
    }

    @Override
    public void setPaginationEnabled(boolean enabled) {
        contentLayout.setPaginationEnabled(enabled);
    }

    @Override
    public void onKeywordClick(String keyword) {
        BaseFragmentActivity.startFragmentActivity(getContext(), KeywordDetailFragment.class.getName(),
                KeywordDetailPresenter.createArguments(keyword));
    }

    @Override
    public void onArticleClick(Article article) {
        // Feedback for the article is sent before the share chooser opens.
        ArticleUtils.sendArticleFeedback(getPresenter().apiInteractor, article);
        startActivity(Intent.createChooser(ArticleUtils.createShareIntent(article, FirebaseAnalyticsHelper.ScreenName.SEARCH), getString(R.string.share_article)));
    }

    @Override
    public void onArticleMenuClick(Article article) {
        // The presenter is passed by weak reference, so the report does not keep it reachable.
        ArticleUtils.reportArticle(getPresenter().apiInteractor, article, new WeakReference<>(getPresenter()));
    }

    @Override
    public void onArticleChecked(Article article, boolean checked) {
        // The check state chooses between saving and deleting the article through the presenter's
        // article DAO.
        if (checked) {
            ArticleUtils.saveArticle(article, getPresenter().articleDao, false);
        } else {
            ArticleUtils.deleteArticle(article, getPresenter().articleDao);
        }
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // A new vertical linear layout manager is built on every call.
        return new LinearLayoutManager(getContext());
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        // No item decoration is supplied for this list.
        return null;
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    @Override
    public FirebaseAnalyticsHelper.ScreenName getScreenName() {
        // The same screen name is passed to the share intent in onArticleClick.
        return FirebaseAnalyticsHelper.ScreenName.SEARCH;
    }
}
