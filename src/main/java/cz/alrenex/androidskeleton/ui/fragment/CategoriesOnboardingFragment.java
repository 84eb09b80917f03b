/*
 * Onboarding screen where the user chooses categories, backed by CategoriesOnboardingPresenter.
 * The fragment builds a CategoriesOnboardingAdapter with two callbacks, each receiving a category
 * and a boolean. Each callback logs the choice to analytics and then runs a short Rx chain of
 * presenter steps that ends in a row refresh. The RecyclerView uses a linear layout with
 * auto-measure and no nested scrolling. When the fragment pauses and the activity is not
 * finishing, the first visible position is saved on the presenter.
 */
package cz.alrenex.androidskeleton.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.ArticleCategory;
import cz.alrenex.androidskeleton.mvp.presenter.sources.CategoriesOnboardingPresenter;
import cz.alrenex.androidskeleton.mvp.view.ICategoriesOnboardingView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.adapter.onboarding.CategoriesOnboardingAdapter;
import cz.alrenex.androidskeleton.ui.fragment.base.BaseNucleusFragment;
import cz.alrenex.androidskeleton.ui.fragment.helper.RecyclerViewHelper;
import cz.alrenex.androidskeleton.utils.UiUtils;

import nucleus.factory.RequiresPresenter;

import rx.functions.Action1;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Onboarding, choose your favourite categories.
 *
 */
@RequiresPresenter(CategoriesOnboardingPresenter.class)
public class CategoriesOnboardingFragment extends BaseNucleusFragment<CategoriesOnboardingPresenter>
        implements ICategoriesOnboardingView, RecyclerViewHelper.RecyclerViewHelperInterface {

    @Bind(android.R.id.list)
    public RecyclerView mList;

    @Bind(R.id.btn_continue)
    public Button mBtnContinue;

    @Bind(R.id.edit_search)
    public EditText mEditSearch;

    @Bind(R.id.btn_clear)
    public ImageView mBtnClear;

    @Bind(R.id.txt_intro)
    public TextView mTxtIntro;

    @Bind(android.R.id.progress)
    public ProgressBar mProgressBar;

    @Bind(android.R.id.empty)
    public View mEmpty;

    /**
     * Created in onViewCreated; getAdapter returns null until then.
     */
    public CategoriesOnboardingAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_onboarding_categories;
    }

    @Override
    public CharSequence getTitleText() {
        return null;
    }

    @Override
    public void configureActionBar(ActionBar actionBar) {
        setupActionBar();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        v.setBackgroundColor(Color.WHITE);

        mTxtIntro.setText(Html.fromHtml(getString(R.string.onboarding_intro_text)));

        // First callback. When true, it marks the category pinned, pins the parent, counts
        // favorite subcategories, passes that count to favoriteAutoSwitchOnZero and refreshes the
        // item by count. When false, it unpins, unpins the parent, unfavorites subcategories and
        // refreshes the item.
        adapter = new CategoriesOnboardingAdapter((source, markFavorite) -> {
            CategoriesOnboardingPresenter presenter = getPresenter();
            presenter.firebaseAnalyticsHelper.trackOnboardingCategoryPin(source.getId(), markFavorite);

            if (markFavorite) {
                // subscribeOn moves the whole chain onto the io scheduler. No observeOn follows,
                // so the final refresh callback runs on that io thread as well.
                Observable.just(source)
                        .subscribeOn(Schedulers.io())
                        .doOnNext((Action1<ArticleCategory>) (source1) -> CategoriesOnboardingPresenter.markPinned(source, source1))
                        .doOnNext((Action1<ArticleCategory>) (source1) -> presenter.pinAutoSwitchParent(source, source1))
                        .flatMap((source1) -> {
                            return presenter.countFavoriteSubcategories(source, source1);
                        })
                        .doOnNext((Action1<Integer>) (count) -> presenter.favoriteAutoSwitchOnZero(source, count))
                        .subscribe((count) -> {
                            presenter.refreshCategoryItemOnCount(source, count);
                        });
            } else {
                // remove from pinned categories
                Observable.just(source)
                        .doOnNext((Action1<ArticleCategory>) CategoriesOnboardingPresenter::unpin)
                        .doOnNext((Action1<ArticleCategory>) (source1) -> presenter.unpinAutoSwitchParent(source, source1))
                        .subscribeOn(Schedulers.io())
                        .doOnNext((Action1<ArticleCategory>) (source1) -> presenter.unfavoriteSubcategories(source, source1))
                        .subscribe((source1) -> {
                            presenter.refreshCategoryItem(source, source1);
                        });
            }

        }, (source, markFavorite) -> {
            CategoriesOnboardingPresenter presenter = getPresenter();
            presenter.firebaseAnalyticsHelper.trackOnboardingCategoryFollow(source.getId(), markFavorite);

            if (markFavorite) {
                Observable.just(source)
                        .subscribeOn(Schedulers.io())
                        .doOnNext((Action1<ArticleCategory>) (source1) -> CategoriesOnboardingPresenter.markFavorite(source, source1))
                        .doOnNext((Action1<ArticleCategory>) (source1) -> presenter.pinChild(source, source1))
                        .subscribe((source1) -> {
                            presenter.refreshChildRow(source, source1);
                        });
            } else {
                Observable.just(source)
                        .subscribeOn(Schedulers.io())
                        .doOnNext((Action1<ArticleCategory>) (source1) -> CategoriesOnboardingPresenter.unmarkFavorite(source, source1))
                        .flatMap((source1) -> {
                            return presenter.countFavoriteSubcategoriesOfParent(source, source1);
                        })
                        .doOnNext((Action1<Integer>) count -> presenter.unpinChild(source, count))
                        .subscribe(count -> {
                            presenter.refreshChildRowOnCount(source, count);
                        });
            }
        });

        // The manager is set and read back so auto-measure can be enabled on it. With nested
        // scrolling off, the list does not take part in nested scrolling with its parent.
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList.setAdapter(adapter);
        LinearLayoutManager layoutManager = (LinearLayoutManager) mList.getLayoutManager();
        layoutManager.setAutoMeasureEnabled(true);
        mList.setNestedScrollingEnabled(false);

        ((SimpleItemAnimator) mList.getItemAnimator()).setSupportsChangeAnimations(false);

        // Tablets get 64dp of side padding and 16dp of bottom padding, converted to pixels for
        // this context.
        if (UiUtils.isTablet(getContext())) {
            int sidePadding = UiUtils.dpToPx(getContext(), 64);
            int bottomPadding = UiUtils.dpToPx(getContext(), 16);

            mList.setPadding(sidePadding, 0, sidePadding, bottomPadding);
        }
    }

    /**
     * A new manager is built on each call, separate from the one set on mList in onViewCreated.
     */
    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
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
    public FirebaseAnalyticsHelper.ScreenName getScreenName() {
        return FirebaseAnalyticsHelper.ScreenName.USER_ONBOARDING;
    }

    /**
     * Shows or hides the progress dialog. The in-layout ProgressBar is handled
     * separately by setProgressVisible.
     */
    public void showProgress(boolean show) {
        if (show) {
            showProgressDialog(R.string.user_onboarding_progress);
        } else {
            delegate.hideProgressDialog();
        }
    }

    @Override
    public void setProgressVisible(boolean show) {
        // GONE removes the bar from layout rather than just hiding it.
        mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();

        // The position is saved only while the activity is not finishing, such as on rotation or
        // when another screen covers it.
        if (!getActivity().isFinishing()) {
            CategoriesOnboardingPresenter presenter = getPresenter();
            // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when no item is
            // laid out.
            presenter.scrollPosition = ((LinearLayoutManager) mList.getLayoutManager()).findFirstVisibleItemPosition();

        }
    }

    /**
     * The clear button shows only while the text is non-empty; cs must not be null.
     */
    public final void updateClearButton(CharSequence cs) {
        mBtnClear.setVisibility(cs.length() == 0 ? View.GONE : View.VISIBLE);
    }//^updateClearButton
}
