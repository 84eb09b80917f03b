/*
 * Shows one source: a collapsing header tinted with the colours of the source's first category,
 * the source image or a one-letter placeholder, and a paged, pull-to-refresh list of its articles.
 * The presenter owns the source, the loaded articles and the data-access objects, and the fragment
 * reads them directly when handling menu items, paging and article taps. bindSource fills the
 * header and, together with onCreateOptionsMenu, keeps each pair of favourite and pin menu items
 * in step with the source, whichever of the two runs first. Article taps open a pager whose result
 * sends the last viewed position back to the presenter.
 */
package cz.alrenex.androidskeleton.ui.fragment.sources;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cz.alrenex.androidskeleton.tracking.GoogleAnalyticsHelper;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.ArticleCategory;
import cz.alrenex.androidskeleton.domain.model.FeedCategory;
import cz.alrenex.androidskeleton.domain.model.Source;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.mvp.presenter.SourceDetailPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.article.DbArticlePagerPresenter;
import cz.alrenex.androidskeleton.mvp.view.ISourceDetailView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.activity.ArticleDetailActivity;
import cz.alrenex.androidskeleton.ui.activity.base.BaseFragmentActivity;
import cz.alrenex.androidskeleton.ui.adapter.SourceDetailAdapter;
import cz.alrenex.androidskeleton.ui.fragment.article.PagingDbArticlePagerFragment;
import cz.alrenex.androidskeleton.ui.fragment.base.BaseNucleusFragment;
import cz.alrenex.androidskeleton.ui.fragment.helper.PaginationHelper;
import cz.alrenex.androidskeleton.ui.fragment.helper.RecyclerViewHelper;
import cz.alrenex.androidskeleton.ui.fragment.helper.SwipeRefreshHelper;
import cz.alrenex.androidskeleton.ui.listener.ArticleMenuClickListener;
import cz.alrenex.androidskeleton.utils.ArticleUtils;
import cz.alrenex.androidskeleton.utils.FavoriteType;
import cz.alrenex.androidskeleton.utils.FavoriteUtils;
import cz.alrenex.androidskeleton.utils.ImageUtils;
import cz.alrenex.androidskeleton.utils.UiUtils;

import java.lang.ref.WeakReference;

import nucleus.factory.RequiresPresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@RequiresPresenter(SourceDetailPresenter.class)
public class SourceDetailFragment extends BaseNucleusFragment<SourceDetailPresenter> implements ISourceDetailView,
                                                                                                        RecyclerViewHelper.RecyclerViewHelperInterface,
                                                                                                        PaginationHelper.PaginationListener,
                                                                                                        SwipeRefreshHelper.SwipeRefreshListener,
                                                                                                        ArticleMenuClickListener {

    public static final String TAG = SourceDetailFragment.class.getName();

    @Bind (R.id.txt_source_placeholder)
    public TextView mPlaceholder;
    @Bind (R.id.img_source)
    public ImageView mImage;
    @Bind (R.id.img_bg)
    public ImageView mCategoryBg;
    @Bind (R.id.collapsing_toolbar)
    public CollapsingToolbarLayout mCollapsingToolbar;
    @Bind (R.id.toolbar)
    public Toolbar mToolbar;
    @Bind (R.id.container_bg)
    public FrameLayout mContainerBg;
    public SourceDetailAdapter adapter;
    public RecyclerViewHelper recyclerViewHelper;
    public SwipeRefreshHelper swipeRefreshHelper;

    /**
     * Options menu saved in onCreateOptionsMenu; it stays null until then, and the update methods
     * do nothing while it is null.
     */
    public Menu menu;

    @Override
    public void configureActionBar(ActionBar actionBar) {

        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
    }

    @Override
    public CharSequence getTitleText() {
        return "";
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public FirebaseAnalyticsHelper.ScreenName getScreenName() {
        return FirebaseAnalyticsHelper.ScreenName.SOURCE_DETAIL;
    }

    public void setRecyclerLoading(boolean isLoading) {
        recyclerViewHelper.setEmptyVisible(isLoading, true);
    }

    @Override
    public void setPaginationEnabled(boolean loading) {
        // The pagination helper may not exist yet, so only the adapter footer is toggled then;
        // notifyDataSetChanged rebinds the whole list to add or remove the footer.
        if (recyclerViewHelper.paginationHelper != null) {
            recyclerViewHelper.paginationHelper.canLoadMore = loading;
        }
        adapter.showFooter = loading;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setProgressVisible(boolean visible) {
        recyclerViewHelper.setProgressVisible(visible, true);
    }

    @Override
    public void setRefreshing2(boolean refreshing) {
        swipeRefreshHelper.mSwipeRefresh.setRefreshing(refreshing);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_source_detail;
    }

    @Override
    public void onLoadMore() {
        int page = 1;
        if (getPresenter().articles != null && !getPresenter().articles.isEmpty()) {
            // The next page is worked out from how many articles are loaded, at 10 per page: 20
            // articles give page 3, and 25 also give page 3 through integer division; null or
            // empty starts at page 1.
            page = (getPresenter().articles.size() / 10) + 1;
        }
        getPresenter().loadArticles(true, page);
        // Paging is switched off right after the request, so further scrolling cannot ask for the
        // same page again before the result arrives.
        recyclerViewHelper.setPaginationEnabled(false);
    }

    public final void showPlaceholder(String name, int color) {
        // The letter placeholder takes the image's place, and its background drawable is tinted
        // with the given colour.
        mPlaceholder.setVisibility(View.VISIBLE);
        mImage.setVisibility(View.GONE);
        UiUtils.setDrawableColor(mPlaceholder.getBackground(), color);
        mPlaceholder.setText(name);

    }

    @Override
    public void setPage(int position) {
        recyclerViewHelper.scrollToPosition(position, false);
    }

    @Override
    public void onArticleMenuClick(Article article) {
        // The presenter is passed in a WeakReference, so a pending report does not keep the
        // presenter from being garbage collected.
        ArticleUtils.reportArticle(getPresenter().apiInteractor, article, new WeakReference(getPresenter()));
    }

    @Override
    public void onRefreshRequested() {
        // A pull to refresh always starts again from page 1.
        getPresenter().loadPage(1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleAnalyticsHelper.sendScreen("Detail zdroje");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_source_detail, menu);
        this.menu = menu;
        // The source may not be loaded yet when the menu is created; in that case bindSource sets
        // the items later.
        if (getPresenter().source != null) {
            updateFavoriteMenu(getPresenter().source.isFavorite());
            updatePinMenu(getPresenter().source.isPinned());
        }
    }

    public void updateFavoriteMenu(boolean isFavorite) {
        if (menu != null) {
            // Exactly one item of the pair is visible, the one that reverses the current state.
            menu.findItem(R.id.action_favorite).setVisible(!isFavorite);
            menu.findItem(R.id.action_unfavorite).setVisible(isFavorite);
        }
    }

    public void updatePinMenu(boolean isPinned) {
        if (menu != null) {
            menu.findItem(R.id.action_pin).setVisible(!isPinned);
            menu.findItem(R.id.action_unpin).setVisible(isPinned);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_favorite:

                GoogleAnalyticsHelper.sendEvent("Sledovani zdroje", "Z ActionBaru");
                // The menu swap is delayed by 200 ms on a Handler, while follow is called at once.
                new Handler().postDelayed(() -> updateFavoriteMenu(true), 200);
                getPresenter().follow(true);
                return true;
            case R.id.action_unfavorite: {
                new Handler().postDelayed(() -> updateFavoriteMenu(false), 200);
                final SourceDetailPresenter presenter = getPresenter();
                // The removal runs as an observable; its result goes to presenter.unfollow, and
                // errors are only printed.
                FavoriteUtils.removeFavorite(presenter.source, presenter.sourceFavoriteDao, presenter.userDao,
                                             presenter.apiInteractor, FavoriteType.SOURCE)
                             .subscribe(result -> presenter.unfollow(true, result),
                                (Action1<Throwable>) Throwable::printStackTrace);
                return true;
            }
            case R.id.action_pin: {
                GoogleAnalyticsHelper.sendEvent("Pripnuti zdroje", "Z ActionBaru");
                final SourceDetailPresenter presenter = getPresenter();
                // doOnNext sits before observeOn, so onCategoryChanged runs on the io thread,
                // while the success and error callbacks run on the main thread.
                presenter.pinner.pinSource(presenter.source)
                        .doOnNext((Action1<FeedCategory>) category -> presenter.onCategoryChanged(category))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> presenter.onPinSuccess(result), throwable -> presenter.onPinError(throwable));
                return true;
            }
            case R.id.action_unpin: {
                final SourceDetailPresenter presenter = getPresenter();
                // Same threading as pinning: the work runs on io and both callbacks run on the
                // main thread.
                presenter.pinner.unpinSource(presenter.source)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> presenter.onUnpinSuccess(result),
                           throwable -> presenter.onUnpinError(throwable));
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    public void bindSource(final Source source) {
        String title = source.getName();
        delegate.getActionBar().setTitle(title);

        // -1 means no category colour was found; the placeholder then falls back to defaultColor.
        int color = -1;
        if (source.getCategoriesList() != null && !source.getCategoriesList().isEmpty()) {
            // Only the first category is used: its colour fills the status bar scrim, and a
            // gradient built from it fills both the toolbar scrim and the header background.
            ArticleCategory category = source.getCategoriesList().get(0);
            color = Color.parseColor(category.getColor());
            mCollapsingToolbar.setContentScrim(UiUtils.createCategoryGradient(category));
            mCollapsingToolbar.setStatusBarScrimColor(color);
            mContainerBg.setBackgroundDrawable(UiUtils.createCategoryGradient(category));
            ImageUtils.loadImage(category.getBgImage(), mCategoryBg);
        }
        final int defaultColor = getActivity().getResources().getColor(R.color.subcategory_image_background);
        if (TextUtils.isEmpty(source.getImage())) {
            // The placeholder shows the first character of the name, or nothing when the name is
            // empty.
            showPlaceholder(TextUtils.isEmpty(source.getName()) ? "" : source.getName().substring(0, 1),
                            color != -1 ? color : defaultColor);
        } else {
            mPlaceholder.setVisibility(View.GONE);
            mImage.setVisibility(View.VISIBLE);
            // Final copies are made because the Picasso callback, an anonymous class, can only
            // read effectively final locals.
            final int finalColor = color;
            final int finalDefaultColor = defaultColor;
            // The image address is resolved first by ImageUtils.fetchImageUrl and then loaded by
            // Picasso; if the load fails, the same letter placeholder and colour choice as above
            // are shown.
            ImageUtils.fetchImageUrl(source.getImage(), mImage)
                      .subscribe(imgUrl -> Picasso.with(getActivity()).load(imgUrl).into(mImage, new Callback() {
                          @Override
                          public void onSuccess() {
                          }

                          @Override
                          public void onError() {
                              showPlaceholder(TextUtils.isEmpty(source.getName()) ? "" : source.getName().substring(0, 1),
                                              finalColor != -1 ? finalColor : finalDefaultColor);

                          }
                      }));
        }
        // The menu is updated here too, because the source may arrive after the options menu was
        // created.
        updateFavoriteMenu(source.isFavorite());
        updatePinMenu(source.isPinned());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String message =
                "onViewCreated() called with: view = [" + view + "], savedInstanceState = [" + savedInstanceState + "]";
        view.setBackgroundResource(R.color.feed_background);
        adapter = new SourceDetailAdapter(this);
        swipeRefreshHelper = SwipeRefreshHelper.obtainFor(this);
        swipeRefreshHelper.bindViews(view);
        recyclerViewHelper = RecyclerViewHelper.obtainFor(this);
        // The pagination listener is set before bindViews, so onLoadMore is registered when the
        // helper binds the list.
        recyclerViewHelper.setPaginationListener(this);
        recyclerViewHelper.bindViews(view);
        recyclerViewHelper.setProgressVisible(false, true);
        recyclerViewHelper.setEmptyLayout(R.layout.empty_widget_categories);
        recyclerViewHelper.setEmptyVisible(false, true);
        // The shared empty layout gets source-specific text.
        TextView emptyText = view.findViewById(R.id.txt_empty);
        emptyText.setText(R.string.source_detail_empty_text);
        // Tapping an article opens the article pager at the article's index in presenter.articles,
        // for this source's id, under request code 701.
        adapter.articleAction = article -> {
            final Intent intent = BaseFragmentActivity
                    .createIntentForClass(getActivity(), PagingDbArticlePagerFragment.class.getName(), DbArticlePagerPresenter
                            .createSimpleArgs(getPresenter()
                                                      .getScreenKey(), 0, getPresenter().source.getId(),
                                              getPresenter().articles.indexOf(article), true),
                                          ArticleDetailActivity.class);
            startActivityForResult(intent, 701);
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 701 && resultCode == Activity.RESULT_OK) {
            // The pager sends back the position last viewed, or -1 when the extra is missing; the
            // presenter keeps it in scrollPosition.
            int scrollToPos = data.getIntExtra("current_article_position", -1);
            getPresenter().scrollPosition = scrollToPos;
        }
    }

    @Override
    public void onArticleClick(Article article) {
        // Feedback about the article is sent before the share chooser opens.
        ArticleUtils.sendArticleFeedback(getPresenter().apiInteractor, article);
        final Intent shareIntent = ArticleUtils.createShareIntent(article, FirebaseAnalyticsHelper.ScreenName.SOURCE_DETAIL);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_article)));
    }

    @Override
    public void onArticleChecked(Article article, boolean saved) {
        // Checking an article saves it to the local article store, and unchecking deletes it.
        if (saved) {
            ArticleUtils.saveArticle(article, getPresenter().articleDao, false);
        } else {
            ArticleUtils.deleteArticle(article, getPresenter().articleDao);
        }
    }

}
