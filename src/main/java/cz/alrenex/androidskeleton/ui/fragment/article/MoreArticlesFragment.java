/*
 * Lists a fixed set of articles passed in through arguments, shown in a grid handled by
 * RecyclerViewHelper. newInstance packs the articles into a Bundle under "articles", and
 * onViewCreated reads them back, builds the adapter and wires the helper. This fragment implements
 * the helper's interface to supply the layout manager, item decoration and adapter. Tapping a row
 * opens the article in ArticleDetailActivity, the row menu reports the article through the
 * presenter's API interactor, and the article click sends feedback and shares it. Nothing is
 * loaded here, so the progress view is hidden at once.
 */
package cz.alrenex.androidskeleton.ui.fragment.article;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cz.alrenex.androidskeleton.tracking.GoogleAnalyticsHelper;
import com.tapmedia.tapito.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.mvp.presenter.MoreArticlesPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.article.ArticleDetailPresenter;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.activity.ArticleDetailActivity;
import cz.alrenex.androidskeleton.ui.activity.base.BaseFragmentActivity;
import cz.alrenex.androidskeleton.ui.adapter.MoreArticlesAdapter;
import cz.alrenex.androidskeleton.ui.fragment.base.BaseNucleusFragment;
import cz.alrenex.androidskeleton.ui.fragment.helper.RecyclerViewHelper;
import cz.alrenex.androidskeleton.ui.listener.ArticleMenuClickListener;
import cz.alrenex.androidskeleton.utils.ArrayUtils;
import cz.alrenex.androidskeleton.utils.ArticleUtils;
import cz.alrenex.androidskeleton.utils.UiUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(MoreArticlesPresenter.class)
public class MoreArticlesFragment extends BaseNucleusFragment<MoreArticlesPresenter> implements RecyclerViewHelper.RecyclerViewHelperInterface, ArticleMenuClickListener {

    public RecyclerViewHelper recyclerViewHelper;
    public MoreArticlesAdapter adapter;

    /**
     * Returns only the arguments Bundle, not a fragment; the list is copied into an ArrayList
     * because putParcelableArrayList takes one.
     */
    public static Bundle newInstance(List<Article> articles) {
        Bundle b = new Bundle();
        b.putParcelableArrayList("articles", new ArrayList<>(articles));
        return b;
    }

    @Override
    public CharSequence getTitleText() {
        return getString(R.string.write_about);
    }

    @Override
    public void onArticleMenuClick(Article article) {
        MoreArticlesPresenter presenter = getPresenter();
        // The presenter is passed as a weak reference, so the report does not keep it alive.
        ArticleUtils.reportArticle(presenter.apiInteractor, article, new WeakReference(presenter));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleAnalyticsHelper.sendScreen("Napsali o tom take");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Expects arguments built by newInstance.
        ArrayList<Article> articles = getArguments().getParcelableArrayList("articles");

        adapter = new MoreArticlesAdapter(articles);
        // This fragment receives the adapter's menu callbacks.
        adapter.menuClickListener = this;


        recyclerViewHelper = RecyclerViewHelper.obtainFor(this);
        recyclerViewHelper.bindViews(view);
        recyclerViewHelper.setEmptyLayout(R.layout.empty_articles);
        recyclerViewHelper.setEmptyVisible(ArrayUtils.isEmpty(articles), true);
        recyclerViewHelper.setProgressVisible(false, true);
        // The click index is used directly on adapter.articles, so it must be a position in that
        // list.
        recyclerViewHelper.setOnItemClickListener((parent, which, itemView) -> {
            Article article = adapter.articles.get(which);

            BaseFragmentActivity.startActivityWithFragmentAndArguments(getActivity(), ArticleDetailFragment.class.getName(), ArticleDetailActivity.class, ArticleDetailPresenter.newArguments(article));
        });

        // On tablets the list gets a tinted background and side padding, 80 dp in portrait and 120
        // dp in landscape.
        if (UiUtils.isTablet(getContext())) {
            view.setBackgroundResource(R.color.black_10_alpha);
            recyclerViewHelper.mRecyclerView.setBackgroundResource(R.color.black_10_alpha);
            if (UiUtils.isPortrait(getContext())) {
                recyclerViewHelper.mRecyclerView.setPadding(UiUtils.dpToPx(getContext(), 80), 0, UiUtils.dpToPx(getContext(), 80), 0);
            } else {
                recyclerViewHelper.mRecyclerView.setPadding(UiUtils.dpToPx(getContext(), 120), 0, UiUtils.dpToPx(getContext(), 120), 0);
            }
        }
        // Runs after the tablet branch, so the root view ends up white on every device while only
        // the RecyclerView keeps the tablet tint.
        view.setBackgroundColor(Color.WHITE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // The column count comes from a resource, so it can differ per configuration.
        int columnCount = getResources().getInteger(R.integer.saved_articles_columns);

        return new GridLayoutManager(getContext(), columnCount);
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        // Tablets get no divider; phones get a black_10_alpha divider of medium_gap thickness
        // between rows.
        return UiUtils.isTablet(getContext()) ? null : new HorizontalDividerItemDecoration.Builder(getActivity())
                .colorResId(R.color.black_10_alpha)
                .sizeResId(R.dimen.medium_gap)
                .build();
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    @Override
    public FirebaseAnalyticsHelper.ScreenName getScreenName() {
        return FirebaseAnalyticsHelper.ScreenName.SIMILAR_ARTICLES;
    }

    @Override
    public void configureActionBar(ActionBar actionBar) {
        setupActionBar();
    }

    @Override
    public void onArticleClick(Article article) {
        // Feedback is sent before the share chooser opens, whether or not the user completes a
        // share.
        ArticleUtils.sendArticleFeedback(getPresenter().apiInteractor, article);

        startActivity(Intent.createChooser(ArticleUtils.createShareIntent(article, FirebaseAnalyticsHelper.ScreenName.SIMILAR_ARTICLES), getString(R.string.share_article)));
    }

    @Override
    public void onArticleChecked(Article article, boolean checked) {

    }
}
