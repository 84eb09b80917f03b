/*
 * Holds a list row that shows an ad next to one article card, and serves both as a presentable
 * holder and as the article view for a presenter. Ad clicks go to the ad listener, and article
 * clicks go to the supplied action. The article list it reports always has exactly one element,
 * the current article. Text lookups always resolve to the card's title view.
 */
package cz.alrenex.androidskeleton.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.Ad;
import cz.alrenex.androidskeleton.domain.model.ArticleCategory;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.ui.adapter.feed.AdapterPresenter;
import cz.alrenex.androidskeleton.ui.adapter.feed.IPresentableHolder;
import cz.alrenex.androidskeleton.ui.adapter.feed.mvp.ArticleHolderPresenter;
import cz.alrenex.androidskeleton.ui.adapter.feed.mvp.IArticleView;
import cz.alrenex.androidskeleton.ui.listener.AdClickListener;
import cz.alrenex.androidskeleton.ui.listener.ArticleMenuClickListener;
import cz.alrenex.androidskeleton.ui.view.ArticleCardView;

import java.util.Collections;
import java.util.List;

import rx.functions.Action1;

public class StaticAdWithArticleViewHolder extends RecyclerView.ViewHolder
    implements IPresentableHolder, IArticleView {

    @Bind(R.id.img_ad) public ImageView mImgAd;
    @Bind(R.id.webview) public WebView mWebView;
    @Bind(R.id.webview_progress) public ImageView mImgProgress;
    @Bind(R.id.article_1) public ArticleCardView mArticleCardView;
    public final AdClickListener adClickListener;
    public final ArticleMenuClickListener menuClickListener;
    public final ArticleCategory category;
    public final Action1<Article> articleAction;

    /**
     * Null until release is called. getPresenter returns it as it is.
     */
    public ArticleHolderPresenter presenter;
    /**
     * getCurrentArticle returns this article and getArticles wraps it. While it is null,
     * getArticles yields a one-element list that holds null.
     */
    public Article article;

    public StaticAdWithArticleViewHolder(View itemView, final AdClickListener adClickListener,
            final ArticleMenuClickListener menuClickListener, final ArticleCategory category,
            final Action1<Article> articleAction) {
        super(itemView);
        this.adClickListener = adClickListener;
        this.menuClickListener = menuClickListener;
        this.category = category;
        this.articleAction = articleAction;
        ButterKnife.bind(this, itemView);
    }

    // utility method to forward ad clicking to listener
    public void notifyAdClicked(Ad ad) {
        adClickListener.onAdClick(ad);
    }

    @Override
    public Article getCurrentArticle() {
        return article;
    }

    @Override
    public void release() {
        // Each call replaces the presenter with a new one, so any state held by the earlier
        // presenter is dropped.
        presenter = new ArticleHolderPresenter();
    }

    @Override
    public AdapterPresenter getPresenter() {
        return presenter;
    }

    /**
     * The view argument is ignored; only the article reaches the action.
     */
    public void onArticleViewClick(Article article, View view) {
        articleAction.call(article);
    }

    /**
     * Forwards the same way as notifyAdClicked. The button is ignored, and adClickListener must
     * not be null.
     */
    public void onAdViewClick(Ad ad, View button) {
        adClickListener.onAdClick(ad);
    }

    @Override
    public void showArticle(Article article) {
        mArticleCardView.showArticle(article);
    }

    @Override
    public List<Article> getArticles() {
        return Collections.singletonList(article);
    }

    /**
     * position is ignored because the holder has only one card, so every position returns the same
     * title view.
     */
    @Override
    public TextView findTextView(int position) {
        return mArticleCardView.getTitleView();
    }
}
