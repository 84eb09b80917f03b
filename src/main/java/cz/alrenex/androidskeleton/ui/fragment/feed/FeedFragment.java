/*
 * Shows one feed category as a scrolling list and forwards user actions to its FeedPresenter,
 * which holds the feed items, the category, the interactors and the analytics helpers.
 * onViewCreated builds the NewFeedAdapter and the swipe-refresh and RecyclerView helpers, and
 * wires in the tip, ad, article-click, item-click and scroll listeners; most later view methods
 * dereference these fields, so they expect the view to exist. Whether the presenter's interactor
 * is a PagingDatabaseArticleInteractor decides the list footer, pagination and which article pager
 * opens. Scroll stops, scrolling and app bar offset changes report displayed and seen promo
 * articles back to the presenter.
 */
package cz.alrenex.androidskeleton.ui.fragment.feed;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cz.alrenex.androidskeleton.tracking.GoogleAnalyticsHelper;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.domain.model.Ad;
import cz.alrenex.androidskeleton.domain.model.FeedCategory;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.domain.model.factory.ArticleFeedbackFactory;
import cz.alrenex.androidskeleton.domain.model.feed.BaseFeedItem;
import cz.alrenex.androidskeleton.domain.model.feed.RefreshButtonFeedItem;
import cz.alrenex.androidskeleton.domain.request.ArticleFeedback;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.ads.AdsInteractor;
import cz.alrenex.androidskeleton.interactor.ads.IAdsInteractor;
import cz.alrenex.androidskeleton.interactor.article.PagingDatabaseArticleInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.FeedPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.article.DbArticlePagerPresenter;
import cz.alrenex.androidskeleton.mvp.view.IFeedView;
import cz.alrenex.androidskeleton.mvp.view.IMainView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.activity.ArticleDetailActivity;
import cz.alrenex.androidskeleton.ui.activity.base.BaseFragmentActivity;
import cz.alrenex.androidskeleton.ui.adapter.feed.NewFeedAdapter;
import cz.alrenex.androidskeleton.ui.adapter.feed.mvp.IArticleShowingView;
import cz.alrenex.androidskeleton.ui.fragment.article.ArticleAdFragment;
import cz.alrenex.androidskeleton.ui.fragment.article.PagingDbArticlePagerFragment;
import cz.alrenex.androidskeleton.ui.fragment.article.SimpleDbArticlePagerFragment;
import cz.alrenex.androidskeleton.ui.fragment.base.BaseNucleusFragment;
import cz.alrenex.androidskeleton.ui.fragment.helper.PaginationHelper;
import cz.alrenex.androidskeleton.ui.fragment.helper.RecyclerViewHelper;
import cz.alrenex.androidskeleton.ui.fragment.helper.SwipeRefreshHelper;
import cz.alrenex.androidskeleton.ui.listener.AdClickListener;
import cz.alrenex.androidskeleton.ui.listener.ArticleMenuClickListener;
import cz.alrenex.androidskeleton.ui.listener.TipListener;
import cz.alrenex.androidskeleton.ui.view.accessories.FasterScrollerLinearLayoutManager;
import cz.alrenex.androidskeleton.utils.ArticleUtils;
import cz.alrenex.androidskeleton.utils.FeedCategoryUtils;
import cz.alrenex.androidskeleton.utils.IntentUtils;
import cz.alrenex.androidskeleton.utils.Tip;
import cz.alrenex.androidskeleton.utils.UiUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Nucleus creates a FeedPresenter for this fragment from this annotation, and every getPresenter()
 * call below returns it.
 */
@RequiresPresenter(FeedPresenter.class)
public class FeedFragment extends BaseNucleusFragment<FeedPresenter> implements IFeedView, SwipeRefreshHelper.SwipeRefreshListener, RecyclerViewHelper.RecyclerViewHelperInterface, PaginationHelper.PaginationListener, ArticleMenuClickListener {

    /**
     * Handles the close and positive buttons of tips shown inside the feed; onViewCreated passes
     * it to the adapter. Closing reports the tip as dismissed without acceptance (false) and
     * tracks the close.
     */
    public TipListener tipListener = new TipListener() {
        @Override
        public void onTipClosed(Tip tip) {
            GoogleAnalyticsHelper.sendEvent("Tips", tip.label + " close clicked");
            getPresenter().onTipDismissed(false);
            FeedFragment.this.getPresenter().analyticsHelper.trackDigestTipCross(tip);

        }

        @Override
        public void onTipPositiveClicked(Tip tip) {
            GoogleAnalyticsHelper.sendEvent("Tips", tip.label + " positive clicked");
            FeedFragment.this.getPresenter().analyticsHelper.trackDigestTipAccepted(tip);

            // The INFO tip is swapped rather than dismissed: its item is removed, presenter.tip is
            // cleared, and only then is showDigestTip called.
            if (tip == Tip.INFO) {
                FeedPresenter presenter = getPresenter();
                presenter.removeTipFromFeed();
                presenter.tip = null;
                presenter.showDigestTip();
            } else {
                // Any other tip counts as accepted (true). Ordinals 0 and 3 open onboarding, 1
                // hides the splash and 5 shows the widget dialog; any other ordinal only
                // dismisses. The casts require the host activity to implement IMainView.
                getPresenter().onTipDismissed(true);
                // actions are bound to the position of the tip in its enum
                switch (tip.ordinal()) {
                    case 0:
                        ((IMainView) getActivity()).openOnboarding();
                        break;
                    case 1:
                        ((IMainView) getActivity()).hideSplash();
                        break;
                    case 3:
                        ((IMainView) getActivity()).openOnboarding();
                        break;
                    case 5:
                        showWidgetDialog();
                        // Records widget_dismissed in the presenter's shared preferences. apply()
                        // updates memory at once and writes to disk asynchronously.
                        getPresenter().spInteractor.preferences.edit().putBoolean("widget_dismissed", true).apply();
                        break;
                }
            }

        }
    };


    /**
     * Static with an implicit no-argument constructor, so the framework can recreate it after a
     * configuration change. Both buttons log to Google Analytics and Firebase; only the positive
     * one also acts.
     */
    public static class WidgetDialogFragment extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);

            builder.setTitle(R.string.dialog_widget_title);
            builder.setMessage(R.string.dialog_widget_message);

            builder.setPositiveButton(R.string.dialog_widget_setup,
                      new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {
                              // With false, moveTaskToBack only takes effect when this activity is
                              // the root of its task.
                              getActivity().moveTaskToBack(false);
                              GoogleAnalyticsHelper.sendEvent("Widget dialog button", "Nastavit");
                              App.appInstance.getFirebaseAnalyticsHelper().logEvent("Widget_dialog_confirm", null);
                          }
                      });
            builder.setNegativeButton(R.string.dialog_action_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                GoogleAnalyticsHelper.sendEvent("Widget dialog button", "Zrusit");
                                App.appInstance.getFirebaseAnalyticsHelper().logEvent("Widget_dialog_cancel", null);
                            }
                        });

            return builder.create();
        }
    }

    /**
     * These request codes keep the results of the widget picker, the widget configuration and the
     * article detail screen apart in onActivityResult.
     */
    private static final int APPWIDGET_PICK_REQUEST_CODE = 123;
    private static final int APPWIDGET_CONFIGURE_REQUEST_CODE = 124;
    private static final int ARTICLE_DETAIL_REQUEST_CODE = 701;

    @Bind(R.id.btn_new_content)
    public Button btnNewContent;

    public NewFeedAdapter feedAdapter;
    public SwipeRefreshHelper swipeRefreshHelper;
    public RecyclerViewHelper recyclerViewHelper;

    public AppCompatButton tryAgainButton;
    public ImageView iconImage;
    private AppBarLayout.OnOffsetChangedListener appBarOffsetListener;
    /**
     * When scrolling stops, reports the article the user rests on. Normally this is the
     * bottom-most item showing one, searched upward from the last completely visible position; for
     * example, with positions 2 to 5 visible it checks 5, 4, 3 and 2, and stops at the first
     * holder with a current article.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                int lastVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();

                // No item is completely visible, as when one tall card fills the screen, but one
                // is partly visible, so that first visible item is used. If it shows no article,
                // the loop below starts at -1 and, with firstVisibleItem at least 0, does not run.
                if (lastVisibleItem == -1 && firstVisibleItem >= 0) {
                    RecyclerView.ViewHolder viewHolder =
                        recyclerView.findViewHolderForAdapterPosition(firstVisibleItem);
                    if (viewHolder != null && viewHolder instanceof IArticleShowingView) {
                        IArticleShowingView showingView = (IArticleShowingView) viewHolder;
                        if (showingView.getCurrentArticle() != null) {
                            getPresenter().articleDisplayed(showingView.getCurrentArticle());
                            return;
                        }
                    }
                }

                for (int i = lastVisibleItem; i >= firstVisibleItem; i--) {
                    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                    if (viewHolder != null && viewHolder instanceof IArticleShowingView) {
                        IArticleShowingView showingView = (IArticleShowingView) viewHolder;
                        if (showingView.getCurrentArticle() != null) {
                            getPresenter().articleDisplayed(showingView.getCurrentArticle());
                            break;
                        }
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // This runs on every scroll step, but markVisiblePromoArticlesSeen skips ids already
            // reported, so repeated calls send no duplicate requests.
            markVisiblePromoArticlesSeen();

        }
    };
    /**
     * Marks the ad clicked for the ARTICLES position. It then opens article ads in
     * ArticleAdFragment inside ArticleDetailActivity and opens other ads with a non-empty URL in a
     * custom tab; an ad that is neither gets only the click mark. The cast requires the
     * presenter's adsInteractor to be an AdsInteractor.
     */
    public AdClickListener adClickListener = ad -> {
        IAdsInteractor adsInteractor = getPresenter().adsInteractor;
        ((AdsInteractor) adsInteractor).markAdAsClicked(ad, Ad.Position.ARTICLES);
        if (ad.getType() == Ad.Type.ARTICLE) {
            BaseFragmentActivity.startActivityWithFragmentAndArguments(getContext(), ArticleAdFragment.class.getName(), ArticleDetailActivity.class, ArticleAdFragment.createArguments(ad.getArticle()));
        } else if (!TextUtils.isEmpty(ad.getUrl())) {
            IntentUtils.openCustomTab(getActivity(), ad.getUrl());
        }
    };

    @Override
    public void trackScreen() {
        super.trackScreen();
        FeedPresenter presenter = getPresenter();
        FeedCategory category = presenter.category;
        // Only CATEGORY and DIGEST feeds are also tracked as an in-app stream tab; other types get
        // only the base screen tracking.
        if (category != null && (category.getType().equals("CATEGORY") || presenter.category.getType().equals("DIGEST"))) {
            presenter.analyticsHelper.trackInappStreamTab(presenter.category.getCategoryId());
        }
    }

    /**
     * Reports promo articles that have come into view, each at most once. It walks adapter
     * positions from the first visible to the last completely visible and, inside each
     * article-showing holder, checks every promo article. It is called from onScrolled and from
     * the app bar offset listener.
     */
    public final void markVisiblePromoArticlesSeen() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerViewHelper.mRecyclerView.getLayoutManager();
        int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();

        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {

            RecyclerView.ViewHolder viewHolder = recyclerViewHelper.mRecyclerView.findViewHolderForAdapterPosition(i);
            if (viewHolder instanceof IArticleShowingView) {
                IArticleShowingView articleView = (IArticleShowingView) viewHolder;
                List<Article> articles = articleView.getArticles();
                for (int j = 0; j < articles.size(); j++) {
                    Article article = articles.get(j);
                    if (article.isPromo()) {
                        View view = articleView.findTextView(j);
                        View parentView = getView();

                        // Holds the promo text view's rectangle in screen coordinates. If
                        // findTextView returns null, the rect keeps its zero fields, so its bottom
                        // is 0.
                        int[] offset = new int[2];
                        Rect child = new Rect();
                        if (view != null) {
                            view.getLocationOnScreen(offset);
                            child.left = offset[0];
                            child.top = offset[1];
                            child.right = child.left + view.getWidth();
                            child.bottom = child.top + view.getHeight();
                        }

                        if (parentView != null) {
                            // getBottom is measured within the parent, while the rect is in screen
                            // coordinates, so the status bar height is added before comparing. For
                            // example, a root bottom of 1700 and a status bar of 72 give 1772: a
                            // text bottom of 1750 counts as seen and 1800 does not.
                            int statusBarHeight = UiUtils.getStatusBarHeight(getContext());
                            if (parentView.getBottom() + statusBarHeight > child.bottom) {
                                FeedPresenter presenter = getPresenter();
                                // Sends only if neither this presenter's seenIds nor the article's
                                // stored feed-seen date shows an earlier report. The id is added
                                // before the request goes out, so each article is sent at most
                                // once per presenter, whatever the outcome.
                                if (!presenter.seenIds.contains(article.getId()) && article.getFeedSeenDate() == 0L) {
                                    presenter.seenIds.add(article.getId());
                                    IApiInteractor apiInteractor = presenter.apiInteractor;
                                    ArticleFeedback feedback = ArticleFeedbackFactory.feedSeenFeedback();
                                    // report the promo impression in the background
                                    apiInteractor.sendArticleFeedback(article, feedback).subscribeOn(Schedulers.io())
                                            .doOnNext((Action1<Void>) result -> {
                                                // doOnNext runs markPromoSeen before the
                                                // subscriber's tracking callback for the same
                                                // result. With no observeOn here, both run on the
                                                // thread the source emits on, not necessarily the
                                                // main thread.
                                                presenter.markPromoSeen(article, result);
                                            }).subscribe(result -> presenter.trackArticleSaved(article, result), error -> {
                                                presenter.trackArticleError(article, error);
                                            });
                                }
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * An empty adapter has no position 0 to scroll to, so nothing happens then.
     */
    public void scrollToTop() {
        if (feedAdapter.getItemCount() > 0) {
            recyclerViewHelper.mRecyclerView.smoothScrollToPosition(0);
        }
    }

    public final void showWidgetDialog() {
        WidgetDialogFragment widgetDialogFragment = new WidgetDialogFragment();
        widgetDialogFragment.show(getFragmentManager(), WidgetDialogFragment.class.getName());
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_feed;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter gets null as its first argument, plus the presenter's category and the
        // listeners above. The footer shows only when articles come from a
        // PagingDatabaseArticleInteractor, and notifyDataSetChanged applies that at once.
        feedAdapter = new NewFeedAdapter(null,
                getPresenter().category, this, tipListener, adClickListener);
        feedAdapter.showFooter = getPresenter().articleInteractor instanceof PagingDatabaseArticleInteractor;
        feedAdapter.notifyDataSetChanged();
        // bindViews runs before any helper view is used below, such as mSwipeRefresh,
        // mRecyclerView, mProgressView and mEmpty.
        swipeRefreshHelper = SwipeRefreshHelper.obtainFor(this);
        swipeRefreshHelper.bindViews(view);
        RecyclerViewHelper helper;
        // Only paging feeds register this fragment as pagination listener, so onLoadMore is
        // reached through the helper only for them.
        if (getPresenter().articleInteractor instanceof PagingDatabaseArticleInteractor) {
            helper = RecyclerViewHelper.obtainFor(this);
            helper.setPaginationListener((PaginationHelper.PaginationListener) this);
        } else {
            helper = RecyclerViewHelper.obtainFor(this);
        }
        recyclerViewHelper = helper;
        recyclerViewHelper.bindViews(view);
        // Lets the pool keep up to 50 recycled holders of view type 0 instead of the pool's
        // default of 5.
        recyclerViewHelper.getRecycledViewPool().setMaxRecycledViews(0, 50);
        recyclerViewHelper.setFixedSize(true);
        recyclerViewHelper.setEmptyLayout(R.layout.empty_articles);
        recyclerViewHelper.setEmptyVisible(false, false);
        // shift progress and empty views up by the 56dp toolbar height
        float progressOffset = -UiUtils.dpToPx(getActivity(), 56);
        recyclerViewHelper.mProgressView.setTranslationY(progressOffset);
        recyclerViewHelper.mEmpty.setTranslationY(progressOffset);

        // Opens the tapped article in an article pager inside ArticleDetailActivity, using the
        // paging pager when the interactor pages. The category type picks the pager type and the
        // id argument: KEYWORDS passes the keyword group id, SOURCE and USER_SOURCE their source
        // ids, REGION the region id, and DIGEST and CATEGORY null. Any other type throws. The
        // start index is the article's position in the presenter's article list, or -1 if it is
        // not there.
        feedAdapter.articleClickAction = article -> {

            boolean isPagingEnabled = getPresenter().articleInteractor instanceof PagingDatabaseArticleInteractor;
            String fragmentName = isPagingEnabled ? PagingDbArticlePagerFragment.class.getName() : SimpleDbArticlePagerFragment.class.getName();
            FragmentActivity activity = getActivity();
            String screenKey = FeedCategoryUtils.getScreenKey(getPresenter().category);
            int pagerType;

            switch (getPresenter().category.getType()) {
                case "DIGEST":
                case "CATEGORY":
                    pagerType = -1;
                    break;

                case "KEYWORDS":
                    pagerType = 6;
                    break;

                case "REGION":
                    pagerType = 8;
                    break;

                case "SOURCE":
                case "USER_SOURCE":
                    pagerType = 0;
                    break;

                default:
                    throw new RuntimeException("Invalid feed category type");
            }

            FeedPresenter presenter = getPresenter();
            String type = presenter.category.getType();

            startActivityForResult(BaseFragmentActivity.createIntentForClass(activity, fragmentName,
                    DbArticlePagerPresenter.createCategoryArgs(screenKey, pagerType,
                            "KEYWORDS".equals(type) ? presenter.category.getKeywordGroupId()
                                    : "SOURCE".equals(type) ? presenter.category.getSourceId()
                                    : "USER_SOURCE".equals(type) ? presenter.category.getUserSourceId()
                                    : "REGION".equals(type) ? presenter.category.getRegionId() : null,
                            getPresenter().category.getArticleCategory(), getPresenter().feedItems.mArticles.indexOf(article)),
                    ArticleDetailActivity.class), ARTICLE_DETAIL_REQUEST_CODE);
        };
        // Marks the last feed item as refreshing; it must be a RefreshButtonFeedItem or the cast
        // throws. It then re-emits the same item list through feedItemsSubject so the change is
        // drawn, and asks the interactor for more articles.
        recyclerViewHelper.setOnItemClickListener((parent, position, view1) -> {
            int type = parent.getAdapter().getItemViewType(position);
            // "read older" refresh button at the end of the feed
            if (type == 4) {
                FeedPresenter presenter = getPresenter();
                presenter.analyticsHelper.trackReadOlder(presenter.category.getCategoryId());
                List<BaseFeedItem> items = presenter.feedItems.mItems;
                ((RefreshButtonFeedItem) items.get(items.size() - 1)).setRefreshing(true);
                presenter.feedItemsSubject.onNext(presenter.feedItems);
                presenter.articleInteractor.loadMore();
            }
        });

        recyclerViewHelper.addScrollListener(scrollListener);

        // On tablets the list gets feed_horizontal_padding on both sides and no top or bottom
        // padding.
        if (UiUtils.isTablet(getContext())) {
            recyclerViewHelper.mRecyclerView.setPadding(getResources().getDimensionPixelSize(R.dimen.feed_horizontal_padding), 0, getResources().getDimensionPixelSize(R.dimen.feed_horizontal_padding), 0);
        }

        tryAgainButton = ButterKnife.findById(view, R.id.btn_try_again);
        iconImage = ButterKnife.findById(view, R.id.img_icon);

        tryAgainButton.setOnClickListener(v1 -> getPresenter().refreshFeed());

        // The app bar belongs to the activity, so collapsing or expanding it can bring promos into
        // view without the list scrolling. This requires the activity layout to contain app_bar.
        // The listener is kept in a field so that onDestroyView can remove it.
        AppBarLayout appBar = (AppBarLayout) getActivity().findViewById(R.id.app_bar);
        appBarOffsetListener = (appBarLayout, verticalOffset) -> {
            markVisiblePromoArticlesSeen();
        };
        appBar.addOnOffsetChangedListener(appBarOffsetListener);

    }

    @Override
    public void onDestroyView() {
        // Removes the listener before super.onDestroyView, while the activity is still reachable,
        // so that the activity's app bar stops calling into this fragment once its views are gone.
        if (appBarOffsetListener != null && getActivity() != null) {
            AppBarLayout appBar = (AppBarLayout) getActivity().findViewById(R.id.app_bar);
            if (appBar != null) {
                appBar.removeOnOffsetChangedListener(appBarOffsetListener);
            }
        }
        appBarOffsetListener = null;
        super.onDestroyView();
    }

    @Override
    public CharSequence getTitleText() {
        return "";
    }

    @Override
    public boolean usesStatusBarColor() {
        return false;
    }

    @Override
    public void configureActionBar(ActionBar actionBar) {
        // the feed leaves the action bar as it is
    }

    @Override
    public void onRefreshRequested() {
        getPresenter().refreshFeed();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Returns a new instance on each call. The scroll code casts the layout manager to
        // LinearLayoutManager, so it must stay one.
        return new FasterScrollerLinearLayoutManager(getContext());
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return feedAdapter;
    }

    public void setFeedVisible(boolean visible) {
        recyclerViewHelper.mRecyclerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoadMore() {
        // Only paging feeds respond. The next page is requested and pagination is switched off on
        // the helper, so further scroll-end callbacks do not request again while the page loads.
        if (getPresenter().articleInteractor instanceof PagingDatabaseArticleInteractor) {
            getPresenter().articleInteractor.loadMore();
            recyclerViewHelper.setPaginationEnabled(false);
        }
    }

    @Override
    public FirebaseAnalyticsHelper.ScreenName getScreenName() {
        return FirebaseAnalyticsHelper.ScreenName.INAPP_STREAM;
    }

    @Override
    public void setRefreshing2(boolean refreshing) {
        swipeRefreshHelper.mSwipeRefresh.setRefreshing(refreshing);
    }

    @Override
    public void setProgressVisible(boolean visible) {
        recyclerViewHelper.setProgressVisible(visible, false);
    }

    @Override
    public void setPaginationEnabled(boolean enabled) {
        // Non-paging feeds ignore this. Otherwise the pagination helper's canLoadMore and the
        // adapter footer follow the flag, and notifyDataSetChanged rebinds the whole list so the
        // footer appears or disappears.
        if (getPresenter().articleInteractor instanceof PagingDatabaseArticleInteractor) {
            if (recyclerViewHelper.paginationHelper != null) {
                recyclerViewHelper.paginationHelper.canLoadMore = enabled;
            }
            feedAdapter.showFooter = enabled;
            feedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setPage(int pageNum) {
        // pageNum is passed on as the adapter position to scroll to.
        recyclerViewHelper.scrollToPosition(pageNum, false);
    }

    public void setEmptyVisible(boolean visible) {
        recyclerViewHelper.setEmptyVisible(visible, false);
    }

    /** A feed shown from the cache while the server could not be reached offers a reload. */
    public void showStaleWarning(boolean stale) {
        setNewContentButtonVisible(stale);
    }

    public void onFeedLoaded() {
        setProgressVisible(false);
    }

    public void setNewContentButtonVisible(boolean visible) {
        btnNewContent.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onArticleClick(Article article) {
        // Sends the article feedback first, then opens a system chooser with the article's share
        // intent, titled share_article.
        ArticleUtils.sendArticleFeedback(getPresenter().apiInteractor, article);
        startActivity(Intent.createChooser(ArticleUtils.createShareIntent(article,
                FirebaseAnalyticsHelper.ScreenName.INAPP_STREAM),
                getString(R.string.share_article)));
    }

    @Override
    public void onArticleChecked(Article article, boolean checked) {
        FeedPresenter presenter = getPresenter();
        if (checked) {
            // Checking saves the article through the presenter's article DAO, and unchecking
            // deletes it there.
            ArticleUtils.saveArticle(article, presenter.articleDao, false);
        } else {
            ArticleUtils.deleteArticle(article, presenter.articleDao);
        }
    }

    @Override
    public void onArticleMenuClick(Article article) {
        FeedPresenter presenter = getPresenter();
        // The presenter is handed over in a WeakReference, so the report call holds it only
        // weakly.
        ArticleUtils.reportArticle(presenter.apiInteractor, article, new WeakReference(presenter));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ARTICLE_DETAIL_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            data.getIntExtra("current_article_position", -1);
        }

        // After the widget picker returns, the chosen widget's provider info decides what happens.
        // A provider with a configure activity has that activity launched with the widget id;
        // otherwise the method re-enters itself with the configure request code and RESULT_OK.
        // data must carry the id of a widget whose provider info exists.
        if (requestCode == APPWIDGET_PICK_REQUEST_CODE) {
            AppWidgetManager appWidgetManager = (AppWidgetManager)getContext().getSystemService(Context.APPWIDGET_SERVICE);
            int widgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            AppWidgetProviderInfo info = appWidgetManager.getAppWidgetInfo(widgetId);

            if (info.configure != null) {	// if has config activity with ACTION_APPWIDGET_CONFIGURE ...
                Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
                intent.setComponent(info.configure);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                startActivityForResult(intent, APPWIDGET_CONFIGURE_REQUEST_CODE);    // call on the config activity
            } else {	// ... otherwise continue as if it was configured
                onActivityResult(APPWIDGET_CONFIGURE_REQUEST_CODE, Activity.RESULT_OK, data);
            }
        }
    }

}
