/*
 * Screen where the user reorders, swipes away and edits their feed tabs, backed by
 * EditFeedCategoriesPresenter through Nucleus. onViewCreated wires the list: an adapter, divider
 * and padding chosen by device type and orientation, an ItemTouchHelper whose callbacks come back
 * to onItemMove, onItemDismissed and onItemClear, and a tap listener that opens a detail screen by
 * item type. When a drag ends, the adapter's order is saved both to the API and to the local DAO.
 * Swiped items go to the presenter as pending removals, settled by onPause or by the result for
 * request 15. Editor results under request 778 set the presenter's categoryRemoved flag, which
 * onBackPressed returns to the calling activity as the "edited" extra.
 */
package cz.alrenex.androidskeleton.ui.fragment.feed;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import cz.alrenex.androidskeleton.tracking.GoogleAnalyticsHelper;
import com.tapmedia.tapito.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import cz.alrenex.androidskeleton.domain.model.ArticleCategory;
import cz.alrenex.androidskeleton.domain.model.FeedCategory;
import cz.alrenex.androidskeleton.interactor.ApiInteractorImpl;
import cz.alrenex.androidskeleton.mvp.presenter.CategoryDetailPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.EditFeedCategoriesPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.EditKeywordTabPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.EditSourcePresenter;
import cz.alrenex.androidskeleton.mvp.presenter.RegionDetailPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.SourceDetailPresenter;
import cz.alrenex.androidskeleton.mvp.view.IEditFeedCategoriesView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.activity.base.BaseFragmentActivity;
import cz.alrenex.androidskeleton.ui.activity.base.NoToolbarBaseFragmentActivity;
import cz.alrenex.androidskeleton.ui.adapter.EditFeedCategoriesAdapter;
import cz.alrenex.androidskeleton.ui.fragment.CategoryDetailFragment;
import cz.alrenex.androidskeleton.ui.fragment.EditKeywordTabFragment;
import cz.alrenex.androidskeleton.ui.fragment.EditSourceFragment;
import cz.alrenex.androidskeleton.ui.fragment.base.BaseNucleusFragment;
import cz.alrenex.androidskeleton.ui.fragment.dialog.TipsDialogFragment;
import cz.alrenex.androidskeleton.ui.fragment.dialog.UnpinCategoryDialogFragment;
import cz.alrenex.androidskeleton.ui.fragment.region.RegionDetailFragment;
import cz.alrenex.androidskeleton.ui.fragment.sources.SourceDetailFragment;
import cz.alrenex.androidskeleton.ui.view.ItemClickSupport;
import cz.alrenex.androidskeleton.ui.view.ItemTouchHelperAdapter;
import cz.alrenex.androidskeleton.ui.view.RecyclerViewItemChangeListener;
import cz.alrenex.androidskeleton.ui.view.RecyclerViewItemEditListener;
import cz.alrenex.androidskeleton.ui.view.SimpleItemTouchHelperCallback;
import cz.alrenex.androidskeleton.ui.view.SwipeToDismissTouchHelper;
import cz.alrenex.androidskeleton.ui.view.tips.TipTargetView;
import cz.alrenex.androidskeleton.utils.UiUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@RequiresPresenter(EditFeedCategoriesPresenter.class)
public class EditFeedCategoriesFragment
        extends BaseNucleusFragment<EditFeedCategoriesPresenter>
        implements IEditFeedCategoriesView, RecyclerViewItemChangeListener, ItemTouchHelperAdapter,
                   RecyclerViewItemEditListener<FeedCategory>, TipsDialogFragment.OnTipsConfirmListener {
    /**
     * Used as the tag when showTip shows the tips dialog.
     */
    public static final String fragmentTag = EditFeedCategoriesFragment.class.getName();
    @Bind(android.R.id.list)
    public RecyclerView mRecyclerView;
    @Bind(android.R.id.progress)
    public View mProgress;
    @Bind(R.id.layout_swipe_refresh)
    public SwipeRefreshLayout swipeRefreshLayout;
    public EditFeedCategoriesAdapter adapter;
    /**
     * Set in onCreate, which runs before onViewCreated reads it to pick divider and padding.
     */
    public boolean isTablet;
    /**
     * Built when the fragment is constructed, with this fragment as the listener whose
     * onTipConfirm gets the confirmed key.
     */
    public TipsDialogFragment tipsDialogFragment = TipsDialogFragment.newInstance(this);
    public Snackbar snackbar;
    public ItemTouchHelper itemTouchHelper;
    /**
     * Stays null until the first showTip call, and nothing shown here sets it back to null, so
     * showTip subscribes at most once per fragment instance.
     */
    public Subscription subscription;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    public CharSequence getTitleText() {
        return getString(R.string.edit_feed_categories_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GoogleAnalyticsHelper.sendScreen("Uprava zalozek");
        isTablet = UiUtils.isTablet(getContext());
    }

    @Override
    public void onPause() {
        // Any removal still pending from a swipe is committed when the screen pauses, before the
        // base class handles the pause.
        getPresenter().commitPendingRemoval();
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list is filled by the adapter right away, so the progress view is hidden from the
        // start.
        mProgress.setVisibility(View.GONE);
        adapter = new EditFeedCategoriesAdapter(this, this);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
        // Phones get a zero-size divider in the divider colour. Tablets get an 8dp spacer with no
        // colour, a tinted background and side padding.
        if(!isTablet) {
            mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                    .size(0)
                    .colorResId(R.color.divider_edit_feed)
                    .build());
        } else {
            mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                    .size(UiUtils.dpToPx(getContext(), 8))
                    .build());
            swipeRefreshLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black_10_alpha));
            // In landscape the side padding is 160dp, in portrait 80dp. Both use 16dp at the top
            // and 0 at the bottom.
            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                swipeRefreshLayout.setPadding(UiUtils.dpToPx(getContext(), 160), UiUtils.dpToPx(getContext(), 16), UiUtils.dpToPx(getContext(), 160), 0);
            } else {
                swipeRefreshLayout.setPadding(UiUtils.dpToPx(getContext(), 80), UiUtils.dpToPx(getContext(), 16), UiUtils.dpToPx(getContext(), 80), 0);
            }
        }

        // This fragment serves as the ItemTouchHelperAdapter, so drags and swipes arrive at
        // onItemMove, onItemDismissed and onItemClear. The swipe background is drawn in the
        // dismiss colour with the unpin icon.
        SwipeToDismissTouchHelper touchHelper =
                new SimpleItemTouchHelperCallback(this, ContextCompat.getColor(getActivity(),
                                                                                  R.color.bgr_swipe_to_dismiss), R.drawable
                        .ic_unpin);
        // The adapter decides which rows may be dragged or swiped.
        touchHelper.setEnabilityProvider(adapter);
        itemTouchHelper = new ItemTouchHelper(touchHelper);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);

        ItemClickSupport.get(mRecyclerView).itemClickListener = new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, final int position, View v) {
                // The position indexes adapter.items directly. A type other than the three listed
                // falls through, and the tap does nothing.
                switch (adapter.items.get(position).getType()) {
                    case "CATEGORY":
                        BaseFragmentActivity
                                .startFragmentActivity(getActivity(),
                                        CategoryDetailFragment.class.getName(),
                                        CategoryDetailPresenter
                                                .newArguments(adapter.items.get(position)
                                                        .getArticleCategory().getId()));
                        break;
                    case "REGION":
                        BaseFragmentActivity.startFragmentActivity(getActivity(),
                                RegionDetailFragment.class.getName(),
                                RegionDetailPresenter.createArguments(adapter.items.get(position).getRegion()));
                        break;
                    case "SOURCE":
                        // Source details open in the no-toolbar activity rather than the default
                        // one.
                        BaseFragmentActivity.startActivityWithFragmentAndArguments(getActivity(),
                                SourceDetailFragment.class.getName(),
                                NoToolbarBaseFragmentActivity.class,
                                SourceDetailPresenter.createArguments(adapter.items.get(position).getSource()));
                        break;
                }
            }
        };
    }

    @Override
    public FirebaseAnalyticsHelper.ScreenName getScreenName() {
        return FirebaseAnalyticsHelper.ScreenName.EDIT_TABS;
    }

    /**
     * Only KEYWORDS and USER_SOURCE tabs open an editor, and other types are ignored. data must be
     * a FeedCategory or the cast throws. Both editors use request code 778, which onActivityResult
     * checks for.
     */
    public void openCategoryEditor(RecyclerView.ViewHolder viewHolder, Object data) {
        FeedCategory category = (FeedCategory) data;

        // editable tab types: KEYWORDS, USER_SOURCE
        switch (category.getType()) {
            case "KEYWORDS":
                startActivityForResult(BaseFragmentActivity.createIntent(getActivity(),
                                                                         EditKeywordTabFragment.class.getName(),
                                                                         EditKeywordTabPresenter.createCategoryArgs(category)),
                        778);
                break;
            case "USER_SOURCE":
                startActivityForResult(BaseFragmentActivity.createIntent(getActivity(),
                                                                         EditSourceFragment.class.getName(),
                                                                         EditSourcePresenter.createArgs(category.getSource())),
                        778);
                break;
        }
    }

    public void showUnpinDialog(final ArticleCategory category) {
        UnpinCategoryDialogFragment dialog = UnpinCategoryDialogFragment.newInstance(category);
        dialog.show(getChildFragmentManager(), UnpinCategoryDialogFragment.class.getName());
    }

    @Override
    public void showTip(String tipKey) {
        // Waits for layout changes because the target row may not exist yet when the tip is
        // requested.
        if (subscription == null) {
            subscription = RxView.layoutChanges(getView()).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    View target = mRecyclerView.getChildAt(1); // the tip points at the edit button of the second row
                    // When fewer than two rows are laid out or the fragment is not resumed, this
                    // pass is skipped and the next layout change tries again.
                    if(target != null && isResumed()) {
                        tipsDialogFragment.addTip(new TipTargetView(tipKey, target.findViewById(R.id.btn_edit)));
                        // The subscription ends only once the dialog is actually shown. If it was
                        // already showing, later layouts keep adding tips to it.
                        if(!tipsDialogFragment.isShowing) {
                            tipsDialogFragment.show(getFragmentManager(), fragmentTag);
                            subscription.unsubscribe();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void showTips(List<String> tipKeys) {
        // do nothing
    }

    /**
     * Asks the presenter to undo the last removal, then hides the snackbar.
     */
    public void onDismissClick(View view) {
        getPresenter().onUndoClicked();
        snackbar.dismiss();
    }

    @Override
    public void configureActionBar(ActionBar actionBar) {
        // The base toolbar setup runs first, and the Up arrow is enabled after it.
        setupActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Moves happen only in the adapter during the drag. They are persisted later in
        // onItemClear.
        adapter.onItemMove(fromPosition, toPosition);
    }

    @Override
    public void onItemDismissed(int position) {
        // The item is read before adapter.onItemDismissed runs, so the presenter gets the row that
        // was swiped at that position.
        getPresenter().maybeRemoveCategory(position, adapter.items.get(position));
        adapter.onItemDismissed(position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // result of the tab editor
        if(requestCode == 778 && resultCode == Activity.RESULT_OK) {
            // The flag is set only while the view exists, together with the success snackbar. A
            // result that arrives without a view changes nothing.
            if(getView() != null) {
                getPresenter().categoryRemoved = true;
                Snackbar.make(getView(), R.string.edit_tab_success, Snackbar.LENGTH_LONG).show();
            }
        }
        // result of the unpin dialog
        if(requestCode == 15) {
            EditFeedCategoriesPresenter presenter = getPresenter();
            ArticleCategory category = data.getParcelableExtra("cat");
            // Result code 2 undoes the pending removal. Any other code removes it, passing true
            // only when the code is 0.
            if (resultCode == 2) {
                presenter.onUndoClicked();
            } else {
                presenter.removePendingCategory(resultCode == 0);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // The activity result is always RESULT_OK. The "edited" extra carries whatever
        // categoryRemoved holds at this moment.
        Intent intent = new Intent();
        intent.putExtra("edited", getPresenter().categoryRemoved);
        getActivity().setResult(Activity.RESULT_OK, intent);
        return false;
    }

    @Override
    public void onItemClear() {
        // Runs when a drag ends and saves the adapter's current list in two independent streams on
        // the io scheduler. The API update goes through the current user and refreshes the token
        // on an unauthorized response, and its result is passed to ignoreCategories. The DAO
        // stores the order locally, and its result is cast to Boolean and stored through
        // setCategoryRemoved. Errors from either stream are only printed.
        GoogleAnalyticsHelper.sendEvent("General", "Zmena poradi zalozek");
        EditFeedCategoriesPresenter presenter = getPresenter();
        List<FeedCategory> items = adapter.items;
        ApiInteractorImpl interactor = (ApiInteractorImpl) presenter.apiInteractor;
        interactor.withCurrentUser(interactor.apiDescription.updateUserCategories(items))
                .compose(interactor.rxOauthManaging.refreshOnUnauthorized())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(EditFeedCategoriesPresenter::ignoreCategories, (Action1<Throwable>) Throwable::printStackTrace);
        presenter.userCategoryDao.updateOrder(items)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> presenter.setCategoryRemoved((Boolean) result), (Action1<Throwable>) Throwable::printStackTrace);
    }

    @Override
    public void onTipConfirm(String key) {
        // The presenter records that the tip with this key has been shown.
        getPresenter().syncTipDisplay(key);
    }
}
