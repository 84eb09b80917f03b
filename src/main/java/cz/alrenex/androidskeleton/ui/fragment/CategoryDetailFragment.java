/*
 * Shows one article category as a single scrolling list of its subcategories, sources and
 * articles, and lets the user follow, pin or unpin the category and its items.
 * CategoryDetailPresenter loads the data and pushes it back through setCategory, setSources,
 * appendItems and setPaginationEnabled, which write into the shared CategoryDetailAdapter and
 * refresh it. RecyclerViewHelper builds the list from the layout, layout manager, decoration and
 * adapter this class supplies, and calls onLoadMore for further pages. The options menu stays in
 * step with the category's favorite and pin flags. Three nested dialog fragments confirm
 * unfollowing; they reach the presenter through their parent fragment, so they must be shown with
 * this fragment's child fragment manager.
 */
package cz.alrenex.androidskeleton.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import cz.alrenex.androidskeleton.tracking.GoogleAnalyticsHelper;
import com.tapmedia.tapito.R;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import cz.alrenex.androidskeleton.domain.model.ArticleCategory;
import cz.alrenex.androidskeleton.domain.model.FeedCategory;
import cz.alrenex.androidskeleton.domain.model.Source;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.domain.model.feed.FeedItems;
import cz.alrenex.androidskeleton.mvp.presenter.CategoryDetailPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.SourceDetailPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.article.DbArticlePagerPresenter;
import cz.alrenex.androidskeleton.mvp.view.ICategoryDetailView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.activity.ArticleDetailActivity;
import cz.alrenex.androidskeleton.ui.activity.base.BaseFragmentActivity;
import cz.alrenex.androidskeleton.ui.activity.base.NoToolbarBaseFragmentActivity;
import cz.alrenex.androidskeleton.ui.adapter.CategoryDetailAdapter;
import cz.alrenex.androidskeleton.ui.fragment.article.PagingDbArticlePagerFragment;
import cz.alrenex.androidskeleton.ui.fragment.base.BaseNucleusFragment;
import cz.alrenex.androidskeleton.ui.fragment.dialog.BaseInfoDialogFragment;
import cz.alrenex.androidskeleton.ui.fragment.dialog.TipsDialogFragment;
import cz.alrenex.androidskeleton.ui.fragment.dialog.UnpinCategoryDialogFragment;
import cz.alrenex.androidskeleton.ui.fragment.helper.PaginationHelper;
import cz.alrenex.androidskeleton.ui.fragment.helper.RecyclerViewHelper;
import cz.alrenex.androidskeleton.ui.fragment.sources.SourceDetailFragment;
import cz.alrenex.androidskeleton.ui.listener.ArticleMenuClickListener;
import cz.alrenex.androidskeleton.ui.listener.CheckableListItemListener;
import cz.alrenex.androidskeleton.ui.view.tips.TipTargetView;
import cz.alrenex.androidskeleton.utils.ArticleUtils;
import cz.alrenex.androidskeleton.utils.FavoriteType;
import cz.alrenex.androidskeleton.utils.FavoriteUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Detail sources nebo subkategorie
 */
@RequiresPresenter(CategoryDetailPresenter.class)
public class CategoryDetailFragment extends BaseNucleusFragment<CategoryDetailPresenter>
        implements ICategoryDetailView, ArticleMenuClickListener,
        RecyclerViewHelper.RecyclerViewHelperInterface,
        PaginationHelper.PaginationListener, TipsDialogFragment.OnTipsConfirmListener {

    /**
     * Also serves as the fragment-manager tag under which the tips dialog is shown.
     */
    public static final String TAG = CategoryDetailFragment.class.getName();

    /**
     * Set in onViewCreated; owns the RecyclerView and its pagination helper, and is read by
     * showTip, onLoadMore and setPaginationEnabled.
     */
    public RecyclerViewHelper recyclerViewHelper;

    /**
     * Shared by every data setter and both item listeners; it is null until onViewCreated runs,
     * which is why notifyAdapterChanged checks it.
     */
    public CategoryDetailAdapter adapter;

    /**
     * Resolved once in onViewCreated; the divider color provider reads it each time it is asked
     * for a row's color, not when the decoration is built.
     */
    public int dividerColor;

    /**
     * Built when the fragment is constructed, with this fragment as its confirm listener, so tips
     * added in showTip pile up in one dialog.
     */
    public TipsDialogFragment tipsDialog = TipsDialogFragment.newInstance(this);
    /**
     * Layout-change subscription made by showTip; while it is non-null, further showTip calls
     * subscribe nothing.
     */
    public Subscription subscription;
    /**
     * Kept from onCreateOptionsMenu so later state changes can toggle items; stays null until the
     * menu is created, and every menu setter checks it.
     */
    public Menu menu;

    @Override
    public CharSequence getTitleText() {
        // The presenter holds the loaded category; before it arrives no title text is given.
        ArticleCategory category = getPresenter().category;

        if (category != null) {
            return category.getName();
        }

        return null;
    }

    /** A subcategory changed from one of the dialogs: its row shows the new state. */
    public void onSubcategorySelected() {
        notifyAdapterChanged();
    }

    /**
     * Refreshes all rows at once; it is skipped quietly when the view has not been built yet.
     */
    public void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onTipConfirm(String id) {
        // Hands the confirmed tip id to the presenter, which records that the tip was displayed.
        getPresenter().syncTipDisplay(id);
    }

    @Override
    public void showTip(String id) {
        // Only the first call subscribes: the field is never set back to null, so later calls
        // return at once, even after unsubscribing.
        if (subscription == null) {
            // Waits for layout passes of the root view, because the list rows exist only after
            // layout; each pass retries until a row can be found.
            subscription = RxView.layoutChanges(getView()).subscribe(aVoid -> {
                // the third visible row carries the follow checkbox the tip points at
                View checkbox = recyclerViewHelper.mRecyclerView.getChildAt(2);
                // A missing third row means too few rows are laid out yet; the resumed check keeps
                // the dialog from showing while the fragment is not in the foreground.
                if (checkbox != null && isResumed()) {
                    checkbox = checkbox.findViewById(R.id.check_follow);
                    tipsDialog.addTip(new TipTargetView(id, checkbox));
                    // The tip is added on every matching pass, but the dialog is shown and the
                    // listening stopped only when it is not already showing.
                    if (!tipsDialog.isShowing) {
                        tipsDialog.show(getFragmentManager(), TAG);
                        subscription.unsubscribe();
                    }
                }
            });
        }

    }

    /**
     * Replaces the adapter's source list and redraws every row.
     */
    public void setSources(List<Source> sources) {
        // Marks the adapter's item count as stale before the new list is set.
        adapter.otherItemCount = -1;
        adapter.sources = sources;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 701 is the one the article click action starts the article pager with; the
        // returned position, or -1 if the extra is missing, is left for the presenter to scroll
        // to.
        if (requestCode == 701 && resultCode == Activity.RESULT_OK) {
            int currentPos = data.getIntExtra("current_article_position", -1);
            getPresenter().pendingScrollPosition = currentPos;
        }
        // For request code 15 the category comes back in the "cat" extra and is passed to the
        // presenter together with the raw result code, whatever that code is.
        if (requestCode == 15) {
            getPresenter().onUnpinDialogStateSelected((ArticleCategory) data.getParcelableExtra("cat"), resultCode);
        }
    }

    /**
     * Lets the anonymous listener in onViewCreated reach the protected activity accessor through
     * the outer instance.
     */
    public static BaseFragmentActivity getBaseActivity(CategoryDetailFragment fragment) {
        return fragment.getBaseActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports this screen to analytics once for each creation of the fragment.
        GoogleAnalyticsHelper.sendScreen("Detail kategorie");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is kept before inflation so that the setters called below and in setCategory
        // can find its items.
        this.menu = menu;
        inflater.inflate(R.menu.fragment_source_detail, menu);

        // The category may arrive before or after the menu exists; if it is already loaded, its
        // flags are applied here, otherwise setCategory applies them later.
        if (getPresenter().category != null) {
            setFavoriteState(getPresenter().category.isFavorite());
            setPinState(getPresenter().category.isPinned());
            // Must run after setFavoriteState: it only hides items and never shows them, by
            // combining the flag with each item's current visibility.
            showFavoriteIcon2(!TextUtils.isEmpty(getPresenter().category.getParentId()));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_favorite: {
                GoogleAnalyticsHelper.sendEvent("Sledovani kategorie", "Z ActionBaru");
                // Asks the presenter to follow the shown category.
                getPresenter().setCategoryFollowed(getPresenter().category, true);
                return true;
            }
            case R.id.action_unfavorite:
                // Passes the category to the presenter's togglePin.
                getPresenter().togglePin(getPresenter().category);
                return true;
            case R.id.action_pin: {
                GoogleAnalyticsHelper.sendEvent("Pripnuti kategorie", "Z ActionBaru");
                CategoryDetailPresenter presenter = getPresenter();
                ArticleCategory category = getPresenter().category;
                // The pin request and the presenter's pinCategory step in doOnNext run on the io
                // scheduler; the result or error is delivered on the main thread so the presenter
                // can update the screen.
                presenter.pinner.pinCategory(category)
                        .doOnNext((Action1<FeedCategory>) pinCategory -> presenter.pinCategory(category, pinCategory))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(pinCategory -> presenter.onCategoryPinned(category, pinCategory),
                                throwable -> presenter.onPinError(category, throwable));
                return true;
            }
            case R.id.action_unpin: {
                CategoryDetailPresenter presenter = getPresenter();
                ArticleCategory category = getPresenter().category;
                // The presenter supplies the view through observeView, and the static dialog
                // helper then receives both the category and that view.
                presenter.observeView().subscribe(view -> {
                    CategoryDetailPresenter.showFirstCategoryPinnedDialog(category, view);
                });
                return true;
            }
            default:
                // Items not handled here go to the superclass.
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Exactly one of the follow or unfollow items is visible: follow while not yet a favorite,
     * unfollow once it is one.
     */
    public void setFavoriteState(boolean isFavorite) {
        if (menu != null) {
            menu.findItem(R.id.action_favorite).setVisible(!isFavorite);
            menu.findItem(R.id.action_unfavorite).setVisible(isFavorite);
        }
    }

    /**
     * Exactly one of pin or unpin is visible, chosen by the pinned flag.
     */
    public void setPinState(boolean pinned) {
        if (menu != null) {
            menu.findItem(R.id.action_pin).setVisible(!pinned);
            menu.findItem(R.id.action_unpin).setVisible(pinned);
        }
    }
    /**
     * With show false both follow items are hidden; with show true each keeps whatever visibility
     * setFavoriteState gave it. Example: a category with no parent id and isFavorite false has
     * follow made visible, then hidden here, so neither item shows.
     */
    public void showFavoriteIcon2(boolean show) {
        String message = "showFavoriteIcon() called with: show = [" + show + "]";
        if (menu != null) {
            menu.findItem(R.id.action_favorite).setVisible(show && menu.findItem(R.id.action_favorite).isVisible());

            menu.findItem(R.id.action_unfavorite).setVisible(show && menu.findItem(R.id.action_unfavorite).isVisible());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paints the list background before the list is built.
        view.setBackgroundResource(R.color.feed_background);
        // The adapter is created before the helper binds the views, so it already exists when
        // getAdapter is called for the list.
        adapter = new CategoryDetailAdapter(this, true);
        adapter.categoryListener = new CheckableListItemListener<ArticleCategory>() {
            @Override
            public void onItemClick(ArticleCategory checkableListItem) {
                // A subcategory tap pushes a new instance of this same fragment, keyed by the
                // subcategory id, onto the hosting activity.
                BaseFragmentActivity activity = CategoryDetailFragment.getBaseActivity
                        (CategoryDetailFragment.this);
                Bundle args = CategoryDetailPresenter.newArguments(checkableListItem.getId());
                Fragment detailFragment = new CategoryDetailFragment();
                detailFragment.setArguments(args);
                activity.showFragment(detailFragment);
            }

            @Override
            public void onItemChecked(ArticleCategory article_category, boolean value) {
                // Checking a subcategory row follows it through the presenter; unchecking passes
                // the row to togglePin.
                if (value) {
                    GoogleAnalyticsHelper.sendEvent("Sledovani kategorie", "Ze seznamu");
                    getPresenter().follow(article_category);
                } else {
                    getPresenter().togglePin(article_category);
                }
            }
        };
        adapter.sourceListener = new CheckableListItemListener<Source>() {
            @Override
            public void onItemClick(Source checkableListItem) {
                // A source tap opens the source detail in a separate activity without a toolbar,
                // carrying arguments built from the tapped source.
                startActivity(NoToolbarBaseFragmentActivity.createIntent(getActivity(), SourceDetailFragment.class.getName(),
                        SourceDetailPresenter.createArguments(checkableListItem)));
            }

            @Override
            public void onItemChecked(Source source, boolean value) {
                // Follow and unfollow go through FavoriteUtils with the presenter's source DAO,
                // user DAO and API interactor; a success result goes to the presenter, and a
                // failure is only printed to the stack trace.
                if (value) {
                    GoogleAnalyticsHelper.sendEvent("Sledovani zdroje", "Z detailu kategorie");
                    CategoryDetailPresenter presenter = getPresenter();
                    FavoriteUtils.addFavorite(source, presenter.sourceFavoriteDao, presenter.userDao, presenter.apiInteractor, FavoriteType.SOURCE)
                            .subscribe(result -> presenter.showSourceFollowed(source, result), (Action1<Throwable>) Throwable::printStackTrace);
                } else {
                    CategoryDetailPresenter presenter = getPresenter();
                    FavoriteUtils.removeFavorite(source, presenter.sourceFavoriteDao, presenter.userDao, presenter.apiInteractor, FavoriteType.SOURCE)
                            .subscribe(result -> presenter.showSourceUnfollowed(source, result), (Action1<Throwable>) Throwable::printStackTrace);
                }
            }
        };
        // Opens the article pager for this category's list at the index of the tapped article in
        // the presenter's list, which is -1 if the article is not there; the result returns to
        // onActivityResult under request code 701.
        adapter.articleClickAction = article ->
                startActivityForResult(BaseFragmentActivity.createIntent(getActivity(), PagingDbArticlePagerFragment.class.getName(), DbArticlePagerPresenter.createListArgs(
                        getPresenter().getScreenName(),
                        1,
                        getPresenter().subcategoryIds,
                        getPresenter().category,
                        getPresenter().articles.indexOf(article))
                , ArticleDetailActivity.class), 701);

        // The helper is created against this fragment, which supplies the layout id, layout
        // manager, item decoration and adapter through the helper interface.
        recyclerViewHelper = RecyclerViewHelper.obtainFor(this);
        recyclerViewHelper.setPaginationListener((PaginationHelper.PaginationListener) this);

        // Binding happens only after the adapter and its listeners are set up.
        recyclerViewHelper.bindViews(view);
        // Progress and empty views start hidden until the presenter sends data or toggles them.
        recyclerViewHelper.setProgressVisible(false, true);
        recyclerViewHelper.mRecyclerView.setHasFixedSize(true);
        recyclerViewHelper.setEmptyVisible(false, true);

        // The divider color is read here, after binding; the color provider reads this field only
        // when rows are drawn.
        dividerColor = ContextCompat.getColor(getContext(), R.color.black_14_alpha);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        // dividers are drawn only between the subcategory rows
        return new HorizontalDividerItemDecoration.Builder(getActivity()).
                sizeResId(R.dimen.medium_gap).colorProvider((FlexibleDividerDecoration.ColorProvider) (position, parent) -> {
                    // Reads the adapter's current category each time, so dividers follow the data
                    // without rebuilding the decoration.
                    ArticleCategory category = adapter.category;
                    if (category != null && category.getSubcategories() != null
                            && position < adapter.category.getSubcategories().size()) {
                        return dividerColor;
                    }
                    return 0;
                }).build();

    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void onLoadMore() {
        // Requests the next article page and turns pagination off so that further scrolling does
        // not fire again until setPaginationEnabled turns it back on.
        getPresenter().loadArticles(true);
        recyclerViewHelper.setPaginationEnabled(false);
    }

    @Override
    public FirebaseAnalyticsHelper.ScreenName getScreenName() {
        // Reported as the subcategory detail screen whether the category shown is top-level or
        // not.
        return FirebaseAnalyticsHelper.ScreenName.SUBCATEGORY_DETAIL;
    }

    public void setCategory(ArticleCategory category) {
        // The row count is marked stale with every data swap, as in setSources.
        adapter.otherItemCount = -1;
        adapter.category = category;
        adapter.notifyDataSetChanged();
        // The title goes into the action bar and the color into the toolbar, both taken from the
        // category just set.
        String title = category.getName();
        delegate.getActionBar().setTitle(title);

        // A non-empty color string is parsed with Color.parseColor, which accepts forms such as
        // #RRGGBB or #AARRGGBB and throws IllegalArgumentException for anything it cannot parse;
        // an empty color falls back to the primary theme color.
        if (!TextUtils.isEmpty(category.getColor())) {

            int colorWithAlpha = Color.parseColor(category.getColor());
            getToolbar().setBackgroundColor(colorWithAlpha);

        } else {
            getToolbar().setBackgroundResource(R.color.color_primary);
        }

        // Same order as in onCreateOptionsMenu; if the menu does not exist yet these calls do
        // nothing, and onCreateOptionsMenu applies the flags later.
        setFavoriteState(category.isFavorite());
        setPinState(category.isPinned());
        showFavoriteIcon2(!TextUtils.isEmpty(category.getParentId()));
    }

    @Override
    public void configureActionBar(ActionBar actionBar) {
        // Installs the fragment's own toolbar as the action bar, with an up arrow and white title
        // text.
        setupToolbar(getToolbar());
        getToolbar().setNavigationIcon(R.drawable.ic_up);
        getToolbar().setTitleTextColor(Color.WHITE);
    }

    @Override
    public void setPaginationEnabled(boolean enabled) {
        // The pagination helper can be missing, so only the adapter's footer flag is set in that
        // case.
        PaginationHelper paginationHelper = recyclerViewHelper.paginationHelper;
        if (paginationHelper != null) {
            paginationHelper.canLoadMore = enabled;
        }
        // The loading footer is shown exactly while more pages may be loaded, and a full refresh
        // adds or removes it.
        adapter.showFooter = enabled;

        adapter.notifyDataSetChanged();
    }

    public void appendItems(FeedItems items) {
        // Passes the page's item list to the adapter's setItems.
        adapter.setItems(items.mItems);
    }

    @Override
    public void onArticleClick(Article article) {
        // Article feedback is sent first, then the share chooser opens with a share intent tagged
        // with this screen name.
        ArticleUtils.sendArticleFeedback(getPresenter().apiInteractor, article);

        startActivity(Intent.createChooser(ArticleUtils.createShareIntent(article,
                FirebaseAnalyticsHelper.ScreenName.SUBCATEGORY_DETAIL), getString(R.string.share_article)));
    }

    @Override
    public void onArticleMenuClick(Article article) {
        CategoryDetailPresenter presenter = getPresenter();
        // The reporting helper gets only a weak reference to the presenter, so the pending report
        // does not keep the presenter from being collected.
        ArticleUtils.reportArticle(presenter.apiInteractor, article, new WeakReference<>(presenter));
    }

    @Override
    public void onArticleChecked(Article article, boolean isChecked) {
        CategoryDetailPresenter presenter = getPresenter();
        // A checked article is saved through the article DAO with the flag false; an unchecked one
        // is deleted from it.
        if (isChecked) {
            ArticleUtils.saveArticle(article, presenter.articleDao, false);
        } else {
            ArticleUtils.deleteArticle(article, presenter.articleDao);
        }
    }

    @Override
    public void showTips(List<String> ids) {}

    @Override
    public void setPage(int position) {}

    public void showUnpinCategoryDialog(ArticleCategory category) {
        // Every dialog is shown on the child fragment manager so its getParentFragment is this
        // fragment, which its button handlers cast to reach the presenter.
        UnpinCategoryDialogFragment.newInstance(category)
                .show(getChildFragmentManager(), UnpinCategoryDialogFragment.class.getName());
    }

    public void showUnavoriteDialog(ArticleCategory category) {
        UnavoriteDialogFragment.newInstance(category).show(getChildFragmentManager(),
                UnavoriteDialogFragment.class.getName());
    }

    public void showUnavoriteLastSubcategoryDialog(ArticleCategory category) {
        UnavoriteLastSubcategoryDialogFragment.newInstance(category).show(getChildFragmentManager
                (), UnavoriteLastSubcategoryDialogFragment.class.getName());
    }

    public void showUnavoriteLastSubcategoryAndUnpinDialog(ArticleCategory
                                                                                       category) {
        UnavoriteLastSubcategoryAndUnpinDialogFragment.newInstance(category).show(getChildFragmentManager
                (), UnavoriteLastSubcategoryAndUnpinDialogFragment.class.getName());
    }

    /**
     * Confirms unfollowing a subcategory; the category travels in the arguments bundle under
     * "category" so the dialog can read it back when a button is pressed.
     */
    public static class UnavoriteLastSubcategoryDialogFragment extends BaseInfoDialogFragment {

        public static UnavoriteLastSubcategoryDialogFragment newInstance(ArticleCategory
                                                                                                 category) {
            UnavoriteLastSubcategoryDialogFragment fragment
                    = new UnavoriteLastSubcategoryDialogFragment();

            Bundle args = new Bundle();
            args.putParcelable("category", category);
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public void populateMessage(TextView message, AlertDialog.Builder builder) {
            message.setText(R.string.dialog_unfavorite_last_subcategory_message);

            builder.setPositiveButton(R.string.dialog_unfavorite_positive_button, new DialogInterface
                    .OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The chain removes the category favorite, signals through the presenter that
                    // the unfollow is in progress, then reports completion; errors go to the
                    // presenter's logError.
                    CategoryDetailPresenter presenter = ((CategoryDetailFragment)
                            getParentFragment()).getPresenter();
                    ArticleCategory category = (ArticleCategory) getArguments().getParcelable("category");
                     FavoriteUtils.removeFavorite(category, presenter.categoryFavoriteDao, presenter.userDao, presenter.apiInteractor, FavoriteType.CATEGORY)
                             .flatMap(presenter::indicateCategoryUnfollowInProgress)
                    .subscribe(result -> presenter.onCategoryUnfollowed(category, result), CategoryDetailPresenter::logError);
                }
            });

            // Cancelling and dismissing both reopen the category detail through the presenter, so
            // backing out has the same effect as pressing cancel.
            builder.setNegativeButton(R.string.dialog_action_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((CategoryDetailFragment) getParentFragment()).getPresenter().
                            openCategoryDetail((ArticleCategory) getArguments().getParcelable("category"));
                }
            });

            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ((CategoryDetailFragment) getParentFragment()).getPresenter().
                            openCategoryDetail((ArticleCategory) getArguments().getParcelable("category"));
                }
            });
        }
    }

    /**
     * Confirms unfollowing a subcategory and also removing it from the feed; its arguments carry
     * the category under the same "category" key.
     */
    public static class UnavoriteLastSubcategoryAndUnpinDialogFragment extends BaseInfoDialogFragment {

        public static UnavoriteLastSubcategoryAndUnpinDialogFragment newInstance(ArticleCategory category) {
            UnavoriteLastSubcategoryAndUnpinDialogFragment fragment
                    = new UnavoriteLastSubcategoryAndUnpinDialogFragment();

            Bundle args = new Bundle();
            args.putParcelable("category", category);
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public void populateMessage(TextView message, AlertDialog.Builder builder) {
            message.setText(R.string.dialog_unfavorite_last_and_unpin_subcategory_message);

            builder.setPositiveButton(R.string.dialog_unfavorite_positive_button, new DialogInterface
                    .OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    CategoryDetailPresenter presenter = ((CategoryDetailFragment)
                            getParentFragment()).getPresenter();
                    ArticleCategory category =
                            (ArticleCategory)getArguments().getParcelable("category");
                    // Same chain as the plain unfollow dialog, with hideCategoryFromFeed added
                    // after the in-progress step; only when both steps succeed is
                    // onCategoryRemoved called, and errors go to logFailure.
                    FavoriteUtils.removeFavorite(category, presenter.categoryFavoriteDao, presenter.userDao, presenter.apiInteractor, FavoriteType.CATEGORY)
                            .flatMap(presenter::indicateCategoryUnfollowInProgress).flatMap(aVoid -> presenter.hideCategoryFromFeed(category, aVoid))
                    .subscribe(aVoid -> presenter.onCategoryRemoved(category, aVoid), (Action1<Throwable>) CategoryDetailPresenter::logFailure);
                }
            });

            // Cancelling and dismissing both reopen the category detail through the presenter, as
            // in the other dialogs.
            builder.setNegativeButton(R.string.dialog_action_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((CategoryDetailFragment) getParentFragment()).getPresenter()
                            .openCategoryDetail((ArticleCategory) getArguments().getParcelable("category"));
                }
            });

            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ((CategoryDetailFragment) getParentFragment()).getPresenter()
                            .openCategoryDetail((ArticleCategory) getArguments().getParcelable("category"));
                }
            });
        }
    }

    /**
     * Confirms unfollowing the category shown, reading the category back from its arguments under
     * "category".
     */
    public static class UnavoriteDialogFragment extends BaseInfoDialogFragment {

        public static UnavoriteDialogFragment newInstance(ArticleCategory category) {
            UnavoriteDialogFragment fragment = new UnavoriteDialogFragment();

            Bundle args = new Bundle();
            args.putParcelable("category", category);
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public void populateMessage(TextView message, AlertDialog.Builder builder) {
            message.setText(R.string.dialog_unfavorite_category_message);

            builder.setPositiveButton(R.string.dialog_unfavorite_positive_button, new DialogInterface
                    .OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    CategoryDetailPresenter presenter = ((CategoryDetailFragment)
                            getParentFragment()).getPresenter();
                    ArticleCategory category
                            = (ArticleCategory)getArguments().getParcelable("category");

                    // After the favorite is removed, the presenter's unfollowCategory runs on the
                    // result, and its output drives the unfollowed message; errors go to
                    // logException.
                    FavoriteUtils.removeFavorite(category, presenter.categoryFavoriteDao, presenter.userDao, presenter.apiInteractor, FavoriteType.CATEGORY)
                            .flatMap(result -> presenter.unfollowCategory(category, result))
                    .subscribe(aVoid -> presenter.showCategoryUnfollowedMessage(category, aVoid),
                            (Action1<Throwable>) CategoryDetailPresenter::logException);
                }
            });

            // Cancelling and dismissing both reopen the category detail through the presenter.
            builder.setNegativeButton(R.string.dialog_action_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((CategoryDetailFragment) getParentFragment()).getPresenter().
                            openCategoryDetail((ArticleCategory) getArguments().getParcelable("category"));
                }
            });

            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ((CategoryDetailFragment) getParentFragment()).getPresenter().
                            openCategoryDetail((ArticleCategory) getArguments().getParcelable("category"));
                }
            });
        }
    }
}
