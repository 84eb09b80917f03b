/*
 * Binds a section holding up to three trends and up to two article cards to a
 * TrendsSectionViewHolder. The holder receives both lists, its presenter is asked to load every
 * article by index, and the first trend is bound when one exists. The number of trends then picks
 * the layout. One trend shows up to two article cards, two trends add the second trend and put one
 * article in the second card slot, and three trends show three trends and no article cards.
 * mTrend3 and mArticle2 are checked for null before use, so a holder without those views still
 * binds.
 */
package cz.alrenex.androidskeleton.domain.model.feed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cz.alrenex.androidskeleton.domain.model.Trend;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.ui.holder.TrendsSectionViewHolder;

import java.util.List;

public class TrendsArticlesFeedItem extends BaseFeedItem {

    public static final String TAG = TrendsArticlesFeedItem.class.getName();

    /**
     * Both lists are public and can be swapped through the setters; bindViewHolder uses whatever
     * they hold at bind time.
     */
    public List<Trend> mTrends;
    public List<Article> mArticles;

    public TrendsArticlesFeedItem(List<Trend> trends, List<Article> articles) {
        super(TYPE_TRENDS_WITH_ARTICLES);
        mTrends = trends;
        mArticles = articles;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        // The caller must pass a TrendsSectionViewHolder; any other holder type makes this cast
        // throw ClassCastException.
        TrendsSectionViewHolder trendsHolder = (TrendsSectionViewHolder) holder;
        List<Trend> trends = mTrends;
        List<Article> articles = mArticles;

        trendsHolder.articles = mArticles;
        trendsHolder.trends = mTrends;

        // Each article is handed to the presenter with its position, so the second article goes
        // with index 1. All articles are loaded, however many cards the layout below shows.
        for (int i = 0; i < articles.size(); i++) {
            trendsHolder.presenter.loadArticle(articles.get(i), i);
        }

        // Captured for the trend click lambdas, which open trends through static helpers on the
        // holder class.
        final Context c = trendsHolder.itemView.getContext();

        // This guard avoids calling get(0) on an empty trends list.
        if (trends.size() > 0) {
            trendsHolder.trendHolder1.bindTrend(trends.get(0));
            trendsHolder.mTrend1.setOnClickListener((v) -> TrendsSectionViewHolder.openFirstTrend(c, trends, v));
        }

        // if there are some more trends, show them
        switch (trends.size()) {
            // With zero trends, or more than three, no case matches, and the trend and article
            // views keep the visibility from their last bind.
            case 1: // one trend available
                trendsHolder.mTrend2.setVisibility(View.GONE);
                if (trendsHolder.mTrend3 != null) {
                    trendsHolder.mTrend3.setVisibility(View.GONE);
                }
                // This branch reads articles.get(0) without a size check, so a single trend needs
                // at least one article.
                trendsHolder.mArticle1.setVisibility(View.VISIBLE);
                trendsHolder.mArticle1.setListenerAndCategory(trendsHolder.menuClickListener, trendsHolder.category);
                trendsHolder.mArticle1.setOnClickListener((v) -> trendsHolder.onFirstArticleClick(articles, v));
                trendsHolder.mArticle1.showArticle(articles.get(0));
                trendsHolder.mArticle1.setCardMargin(0);

                // The second card needs both its view and a second article; otherwise it is
                // hidden, so a recycled holder shows no stale article.
                if (trendsHolder.mArticle2 != null && articles.size() > 1) {
                    trendsHolder.mArticle2.setVisibility(View.VISIBLE);
                    trendsHolder.mArticle2.setListenerAndCategory(trendsHolder.menuClickListener, trendsHolder.category);
                    trendsHolder.mArticle2.setOnClickListener((v) -> trendsHolder.onSecondArticleClick(articles, v));
                    trendsHolder.mArticle2.showArticle(articles.get(1));
                    trendsHolder.mArticle2.setCardMargin(0);
                } else if (trendsHolder.mArticle2 != null) {
                    trendsHolder.mArticle2.setVisibility(View.GONE);
                }

                break;
            case 2: // two trends
                trendsHolder.trendHolder2.bindTrend(trends.get(1));
                trendsHolder.mTrend2.setVisibility(View.VISIBLE);
                trendsHolder.mTrend2.setOnClickListener((v) -> TrendsSectionViewHolder.openSecondTrend(c, trends, v));
                if (trendsHolder.mTrend3 != null) {
                    trendsHolder.mTrend3.setVisibility(View.GONE);
                }
                // show one article card as only two trends are available
                trendsHolder.mArticle1.setVisibility(View.GONE);

                // With two trends, the one article goes into the mArticle2 slot while mArticle1
                // stays hidden.
                if (trendsHolder.mArticle2 != null && articles.size() > 0) {
                    trendsHolder.mArticle2.setVisibility(View.VISIBLE);
                    trendsHolder.mArticle2.setCardMargin(0);
                    trendsHolder.mArticle2.setListenerAndCategory(trendsHolder.menuClickListener, trendsHolder.category);
                    trendsHolder.mArticle2.setOnClickListener((v) -> trendsHolder.onFirstTrendClick(articles, v));
                    trendsHolder.mArticle2.showArticle(articles.get(0));
                }
                break;
            case 3: // three trends
                trendsHolder.trendHolder2.bindTrend(trends.get(1));
                trendsHolder.mTrend2.setVisibility(View.VISIBLE);
                trendsHolder.mTrend2.setOnClickListener((v) -> TrendsSectionViewHolder.openSecondTrend(c, trends, v));

                // With three trends, both article cards are hidden and the space goes to the third
                // trend.
                trendsHolder.mArticle1.setVisibility(View.GONE);

                if (trendsHolder.mArticle2 != null) {
                    trendsHolder.mArticle2.setVisibility(View.GONE);
                }
                // The third trend is bound only when the holder has a view for it.
                if (trendsHolder.mTrend3 != null) {
                    trendsHolder.trendHolder3.bindTrend(trends.get(2));
                    trendsHolder.mTrend3.setVisibility(View.VISIBLE);
                    trendsHolder.mTrend3.setOnClickListener((v) -> TrendsSectionViewHolder.openThirdTrend(c, trends, v));
                }
                break;
        }
    }

    //Getters/Setters ************************************
    public void setTrends(List<Trend> mTrends) {
        // A replaced list takes effect only at the next bind.
        this.mTrends = mTrends;
    }

    public void setArticles(List<Article> mArticles) {
        this.mArticles = mArticles;
    }

    public List<Article> getArticles() {
        return mArticles;
    }

    public List<Trend> getTrends() {
        return mTrends;
    }
}
