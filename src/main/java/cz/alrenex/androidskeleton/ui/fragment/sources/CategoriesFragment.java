/*
 * Shows article categories in a vertical list in which each category row is followed by a row of
 * its subcategories, with a progress view and a tips dialog. CategoriesPresenter, created by
 * Nucleus, fills the list through setCategories and triggers showTips. The adapter built in
 * onViewCreated sends pin toggles to the presenter and opens the category detail screen on tap.
 * showTips waits for layout passes until the first two rows exist, points tips at them and shows
 * tipsDialog, and onTipConfirm reports each confirmed key back to the presenter.
 */
package cz.alrenex.androidskeleton.ui.fragment.sources;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import cz.alrenex.androidskeleton.tracking.GoogleAnalyticsHelper;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.ArticleCategory;
import cz.alrenex.androidskeleton.domain.model.FeedCategory;
import cz.alrenex.androidskeleton.mvp.presenter.CategoryDetailPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.sources.CategoriesPresenter;
import cz.alrenex.androidskeleton.mvp.view.sources.ICategoriesView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.activity.base.BaseFragmentActivity;
import cz.alrenex.androidskeleton.ui.adapter.CategoriesAdapterNew;
import cz.alrenex.androidskeleton.ui.adapter.onboarding.CategoriesModel_;
import cz.alrenex.androidskeleton.ui.adapter.onboarding.CategoryModel_;
import cz.alrenex.androidskeleton.ui.fragment.CategoryDetailFragment;
import cz.alrenex.androidskeleton.ui.fragment.base.BaseNucleusFragment;
import cz.alrenex.androidskeleton.ui.fragment.dialog.TipsDialogFragment;
import cz.alrenex.androidskeleton.ui.fragment.dialog.UnpinCategoryDialogFragment;
import cz.alrenex.androidskeleton.ui.view.tips.TipTargetView;
import cz.alrenex.androidskeleton.utils.UiUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@RequiresPresenter(CategoriesPresenter.class)
public class CategoriesFragment extends BaseNucleusFragment<CategoriesPresenter>
        implements ICategoriesView, TipsDialogFragment.OnTipsConfirmListener {



    /**
     * Also used as the fragment tag when the tips dialog is shown.
     */
    public static final String TAG = CategoriesFragment.class.getName();

    @Bind(android.R.id.list)
    public RecyclerView mRecyclerView;
    @Bind(android.R.id.progress)
    public View mProgress;

    /**
     * Built in onViewCreated; setCategories and notifyPinChanged use it, so they need the view to
     * exist.
     */
    public CategoriesAdapterNew adapter;

    /**
     * Shows the tips on the list rows once the list has been laid out.
     *
     * @param tipKeys Keys of the tips to show in the dialog
     */
    @Override
    public void showTips(List<String> tipKeys) {
        if (subscription == null) { //prevent more initialization by other calls of the method
            // Re-runs the check after every layout pass of the root view, so getView() must be
            // non-null when showTips is called.
            subscription = RxView.layoutChanges(getView())
                    .subscribe(ignored -> {
                        if (userVisible && isResumed()) {
                            final View firstRow = mRecyclerView.getChildAt(0);
                            //get help tip target by searching in its children
                            View secondRow = mRecyclerView.getChildAt(1);
                            // Rows that are not laid out yet end this pass; the next layout change
                            // tries again.
                            if (firstRow == null || secondRow == null) return;

                            View pinButton = firstRow.findViewById(R.id.btn_pin);
                            View nameLabel = secondRow.findViewById(R.id.llLabel);
                            if (pinButton == null || nameLabel == null) return;

                            // Add tips to individual children
                            if (tipKeys.size() != 1) {
                                // Any key count other than one, zero included, adds both tips;
                                // with exactly one key, only that tip is added, and any key other
                                // than category_pin gets the tap tip.
                                tipsDialog.addTip(new TipTargetView("category_pin", pinButton));
                                tipsDialog.addTip(new TipTargetView("category_tap", nameLabel));
                            } else {
                                if (tipKeys.get(0).equals("category_pin")) {
                                    tipsDialog.addTip(new TipTargetView("category_pin", pinButton));
                                } else {
                                    tipsDialog.addTip(new TipTargetView("category_tap", nameLabel));
                                }
                            }

                            // unsubscribe, because we know the position of the tips and do not need to get called
                            if (!tipsDialog.isShowing) {
                                tipsDialog.show(getFragmentManager(), TAG);
                                // Because subscription is never reset to null, later showTips
                                // calls on this instance do nothing.
                                subscription.unsubscribe();
                            }
                        }
                    });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    public CharSequence getTitleText() {
        // A null title leaves the title text empty for this fragment.
        return null;
    }

    @Override
    public void configureActionBar(ActionBar actionBar) {
    }

    /**
     * Messages and single tips from the presenter produce nothing on this screen.
     */
    @Override
    public void showMessage(String message) {
    }

    @Override
    public void showTip(String tip) {
    }

    public void showUnpinDialog(ArticleCategory cat) {
        // Uses the child fragment manager, so the dialog belongs to this fragment rather than to
        // the activity.
        UnpinCategoryDialogFragment.newInstance(cat)
                .show(getChildFragmentManager(), UnpinCategoryDialogFragment.class.getName());
    }

    /**
     * A null list leaves the current rows in place. Otherwise each category adds a category model
     * followed by a subcategories model, so 3 categories give 6 rows. Subcategories show as active
     * when isFavorite is true, and one full refresh runs at the end.
     */
    public void setCategories(List<ArticleCategory> categories) {
        if (categories != null) {
            // Clearing first makes each call replace the rows instead of appending to them.
            adapter.removeAllModels();
            for (ArticleCategory category : categories) {
                CategoryModel_ categoryModel = new CategoryModel_();
                categoryModel.setCategory(category);
                categoryModel.setPinListener(new cz.alrenex.androidskeleton.ui.adapter.CategoryPinListener(adapter, categoryModel));
                adapter.addModel(categoryModel);
                CategoriesModel_ subcategoriesModel = new CategoriesModel_();
                subcategoriesModel.categories = category.getSubcategories();
                subcategoriesModel.activeProvider = ArticleCategory::isFavorite;
                subcategoriesModel.setClickListener(adapter.clickListener);
                adapter.addModel(subcategoriesModel);
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void notifyPinChanged(int pos) {
        // The position is ignored; the whole list is refreshed.
        adapter.notifyDataSetChanged();
    }


    public void onItemSelected(int position) {
    }

    @Override
    public void onTipConfirm(String tipKey) {
        getPresenter().syncTipDisplay(tipKey);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request code 15 carry the category in the "cat" extra; the category and
        // resultCode are passed to unpinCategory.
        if (requestCode == 15) {

            ArticleCategory category = data.getParcelableExtra("cat");

            getPresenter().unpinCategory(category, resultCode);
        }
    }

    /**
     * Set by the first showTips call and cleared nowhere, which limits tip setup to one
     * subscription per instance.
     */
    public Subscription subscription;
    /**
     * Checked together with isResumed() before tips are attached.
     */
    public boolean userVisible;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView.setHasFixedSize(false);
        // A vertical list; each subcategories model fills a full-width row.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new CategoriesAdapterNew(
                (category, isFavorite) -> {
                    if (isFavorite) {
                        GoogleAnalyticsHelper.sendEvent("Pripnuti kategorie", "Z gridu");
                        CategoriesPresenter presenter = getPresenter();
                        presenter.pinner.pinCategory(category)
                                .doOnNext((Action1<FeedCategory>) feedCategory -> presenter.updateFavorite(category, feedCategory))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(feedCategory -> presenter.onCategoryPinned(category, feedCategory),
                                        throwable -> presenter.onPinError(category, throwable));
                    } else {
                        getPresenter().observeView()
                                .subscribe(result -> CategoriesPresenter.refreshCategory(category, result));
                    }
                },
                category -> BaseFragmentActivity.startFragmentActivity(getActivity(), CategoryDetailFragment.class.getName(),
                    CategoryDetailPresenter.newArguments(category.getId())));
        mRecyclerView.setAdapter(adapter);

        // Only the bottom padding is set, 16dp, so the last row can scroll clear of the edge.
        mRecyclerView.setPadding(0, 0, 0, UiUtils.dpToPx(getActivity(), 16));

    }

    // We need this to know if user is in the fragment or not
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
    }

    @Override
    public FirebaseAnalyticsHelper.ScreenName getScreenName() {
        return FirebaseAnalyticsHelper.ScreenName.CATEGORIES;
    }


    /**
     * Created along with the fragment, with this fragment as its confirm listener; the same
     * instance collects every tip target.
     */
    public TipsDialogFragment tipsDialog = TipsDialogFragment.newInstance(this);


    @Override
    public void setProgressVisible(boolean visible) {
        // GONE, not INVISIBLE, so a hidden progress view takes up no layout space.
        mProgress.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
