/*
 * Lists article categories in a vertical RecyclerView backed by SourceCategoriesPresenter and
 * returns the tapped category to the fragment that opened this screen. That fragment must be set
 * as the target fragment and implement OnCategorySelectedListener. A tap passes it the category at
 * that position in adapter.visibleCategories, then backs out of the screen. Divider margins come
 * from CategoryDividerMarginProvider, which reads this fragment's adapter and activity.
 */
package cz.alrenex.androidskeleton.ui.fragment;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.tapmedia.tapito.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import cz.alrenex.androidskeleton.domain.model.ArticleCategory;
import cz.alrenex.androidskeleton.mvp.presenter.SourceCategoriesPresenter;
import cz.alrenex.androidskeleton.mvp.view.ISourceCategoriesView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.adapter.SourceCategoriesAdapter;
import cz.alrenex.androidskeleton.ui.fragment.base.BaseNucleusFragment;
import cz.alrenex.androidskeleton.ui.view.ItemClickSupport;

import nucleus.factory.RequiresPresenter;

/**
 * Displays article categories which can be added to source.
 */
@RequiresPresenter(SourceCategoriesPresenter.class)
public class SourceCategoriesFragment extends BaseNucleusFragment<SourceCategoriesPresenter> implements
        ISourceCategoriesView {

    @Bind(android.R.id.list)
    public RecyclerView mRecyclerView;

    @Bind(android.R.id.progress)
    public View mEmpty;

    public SourceCategoriesAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    public CharSequence getTitleText() {
        return getString(R.string.source_categories_title);
    }

    @Override
    public void configureActionBar(ActionBar actionBar) {
        setupToolbar(getToolbar());
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The progress view bound as mEmpty is hidden right away.
        mEmpty.setVisibility(View.GONE);

        adapter = new SourceCategoriesAdapter();

        // Fixed size lets the RecyclerView skip re-measuring itself when the adapter contents
        // change.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mRecyclerView.setAdapter(adapter);
        // The margin provider reads the adapter field, so adapter is assigned before this
        // decoration is added.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration
                .Builder(getActivity())
                .colorResId(R.color.source_categories_divider)
                .marginProvider(new CategoryDividerMarginProvider(this))
                .build());

        // Precondition: the target fragment must implement OnCategorySelectedListener, otherwise
        // the cast throws; the screen is closed only after the category is delivered.
        ItemClickSupport.get(mRecyclerView).itemClickListener = (parent, position, itemView) -> {
            ((OnCategorySelectedListener) getTargetFragment()).onCategorySelected(adapter.visibleCategories.get(position));
            getActivity().onBackPressed(); // Go back
        };
    }

    @Override
    public FirebaseAnalyticsHelper.ScreenName getScreenName() {
        return FirebaseAnalyticsHelper.ScreenName.ADD_SOURCE_CATEGORIES;
    }

    /**
     * Callback the target fragment implements to receive the chosen category.
     */
    public interface OnCategorySelectedListener {

        void onCategorySelected(ArticleCategory category);
    }
}
