/*
 * Shows a feed section that mixes up to two article cards with two or three trend cards. The
 * constructor binds the views and wraps each trend container in its own TrendViewHolder. As an
 * IArticlesView it receives articles from its presenter through showArticle and exposes the
 * article list and title views back. The articles and trends fields are assigned from outside, and
 * showArticle reads trends, so trends must be set first. Click handlers pass articles to
 * clickListener, while the static open methods start the trend detail screen.
 */
package cz.alrenex.androidskeleton.ui.holder;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.ArticleCategory;
import cz.alrenex.androidskeleton.domain.model.Trend;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.mvp.presenter.TrendDetailPresenter;
import cz.alrenex.androidskeleton.ui.activity.base.BaseFragmentActivity;
import cz.alrenex.androidskeleton.ui.adapter.feed.AdapterPresenter;
import cz.alrenex.androidskeleton.ui.adapter.feed.IPresentableHolder;
import cz.alrenex.androidskeleton.ui.adapter.feed.mvp.ArticlesHolderPresenter;
import cz.alrenex.androidskeleton.ui.adapter.feed.mvp.IArticlesView;
import cz.alrenex.androidskeleton.ui.fragment.TrendDetailFragment;
import cz.alrenex.androidskeleton.ui.listener.ArticleMenuClickListener;
import cz.alrenex.androidskeleton.ui.view.ArticleCardView;
import cz.alrenex.androidskeleton.utils.ArrayUtils;

import java.util.List;

import rx.functions.Action1;

/**
 * Trends section view holder.
 */
public class TrendsSectionViewHolder extends RecyclerView.ViewHolder implements IPresentableHolder, IArticlesView {

    @Bind(R.id.article_1) public ArticleCardView mArticle1;
    /**
     * Nullable because the binder looks it up as optional; layouts without a second article card
     * leave it null.
     */
    @Bind(R.id.article_2) @Nullable public ArticleCardView mArticle2;
    @Bind(R.id.trend_1) public FrameLayout mTrend1;
    @Bind(R.id.trend_2) public FrameLayout mTrend2;
    @Bind(R.id.trend_3) @Nullable public FrameLayout mTrend3;

    /**
     * Wrappers around the trend containers; trendHolder3 stays null when the layout has no
     * trend_3.
     */
    public TrendViewHolder trendHolder1;
    public TrendViewHolder trendHolder2;
    public TrendViewHolder trendHolder3;

    public final ArticleMenuClickListener menuClickListener;
    public final ArticleCategory category;
    /**
     * Assigned from outside; getCurrentArticle returns its last element, or null when
     * ArrayUtils.isEmpty reports it empty.
     */
    public List<Article> articles;
    /**
     * Read by showArticle to decide which card an index-0 article goes to.
     */
    public List<Trend> trends;
    public ArticlesHolderPresenter presenter;
    public final Action1<Article> clickListener;

    public TrendsSectionViewHolder(View itemView, ArticleMenuClickListener menuClickListener,
                                   final ArticleCategory category, final Action1<Article> clickListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        trendHolder1 = new TrendViewHolder(mTrend1, false);
        trendHolder2 = new TrendViewHolder(mTrend2, false);
        if (mTrend3 != null) {
            trendHolder3 = new TrendViewHolder(mTrend3, false);
        }
        this.menuClickListener = menuClickListener;
        this.category = category;
        this.clickListener = clickListener;
        ArticleCardView[] views = {mArticle1, mArticle2};
    }

    /**
     * Handles click on first article.
     *
     * @param list list of articles
     * @param view view
     */
    public void onFirstArticleClick(final List<Article> list, final View view) {
        // Needs a non-empty list or get throws IndexOutOfBoundsException; the second-article
        // handler needs at least two entries.
        clickListener.call(list.get(0));
    }

    /**
     * Handles click on second article.
     *
     * @param list list of articles
     * @param view view
     */
    public void onSecondArticleClick(final List<Article> list, final View view) {
        clickListener.call(list.get(1));
    }

    /**
     * Passes the first article to the click listener.
     *
     * @param list list of articles
     * @param view view
     */
    public void onFirstTrendClick(final List<Article> list, final View view) {
        clickListener.call(list.get(0));
    }

    /**
     * Click on first trend.
     *
     * @param context current context
     * @param trends list of trends
     * @param view view
     */
    public static void openFirstTrend(final Context context, final List<Trend> trends,
                                      final View view) {
        // Each open method builds arguments for the trend at its index (0, 1 or 2) and starts
        // TrendDetailFragment in a BaseFragmentActivity, so the list must be longer than that
        // index.
        BaseFragmentActivity.startFragmentActivity(context, TrendDetailFragment.class.getName(),
                TrendDetailPresenter.createArguments(trends.get(0)));
    }

    /**
     * Click on second trend.
     *
     * @param context current context
     * @param trends list of trends
     * @param view view
     */
    public static void openSecondTrend(final Context context, final List<Trend> trends,
                                       final View view) {
        BaseFragmentActivity.startFragmentActivity(context, TrendDetailFragment.class.getName(),
                TrendDetailPresenter.createArguments(trends.get(1)));
    }

    /**
     * Click on third trend.
     *
     * @param context current context
     * @param trends list of trends
     * @param view view
     */
    public static void openThirdTrend(final Context context, final List<Trend> trends,
                                      final View view) {
        BaseFragmentActivity.startFragmentActivity(context, TrendDetailFragment.class.getName(),
                TrendDetailPresenter.createArguments(trends.get(2)));
    }

    @Override
    public void release() {
        // Swaps in a fresh ArticlesHolderPresenter instead of nulling it, so getPresenter returns
        // a non-null presenter after release.
        presenter = new ArticlesHolderPresenter();
    }

    @Override
    public AdapterPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void showArticle(final Article mostAccessed, final int index) {
        // Routing works by trend count. With one trend, article 0 goes to the first card; with two
        // trends, it goes to the second card. Article 1 goes to the second card whenever that card
        // exists. For example, with three trends an index-0 article shows nowhere.
        if (index == 0 && trends.size() == 1 && mArticle1 != null) {
            mArticle1.showArticle(mostAccessed);
        }
        if (index == 0 && trends.size() == 2 && mArticle2 != null) {
            mArticle2.showArticle(mostAccessed);
        }
        if (index == 1 && mArticle2 != null) {
            mArticle2.showArticle(mostAccessed);
        }
    }

    @Override
    public Article getCurrentArticle() {
        // For three articles this returns articles.get(2).
        return ArrayUtils.isEmpty(articles) ? null : articles.get(articles.size() - 1);
    }

    @Override
    public List<Article> getArticles() {
        return articles;
    }

    @Override
    public TextView findTextView(final int position) {
        // Any position other than 0 maps to the second card's title view.
        if (position == 0) {
            return mArticle1.getTitleView();
        } else {
            return mArticle2.getTitleView();
        }
    }
}
