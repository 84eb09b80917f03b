/*
 * Feed row pairing one Ad with one Article. Binding wires the article card through the holder's
 * presenter and listeners. It then shows the ad either as a cropped image for static ads or as a
 * web view loading the ad's file URL, with exactly one of the two visible.
 */
package cz.alrenex.androidskeleton.domain.model.feed;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.Ad;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.ui.holder.StaticAdWithArticleViewHolder;
import cz.alrenex.androidskeleton.utils.ImageUtils;
import cz.alrenex.androidskeleton.utils.UiUtils;
import cz.alrenex.imageserver.Crop;

public class StaticAdWithArticleFeedItem extends BaseFeedItem {

    public static final String TAG = StaticAdWithArticleFeedItem.class.getName();
    public final Article mArticle;
    public final Ad mAd;

    public StaticAdWithArticleFeedItem(Ad mAd, Article mArticle) {
        super(TYPE_AD_STATIC_WITH_ARTICLE);
        this.mArticle = mArticle;
        this.mAd = mAd;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder) {
        StaticAdWithArticleViewHolder holder = (StaticAdWithArticleViewHolder) viewHolder;

        Ad ad = mAd;
        Article article = mArticle;

        // The web view is configured on every bind, whatever the ad type, with the primary colour
        // for its progress and a callback that reports a click on this ad.
        UiUtils.configureWebView(holder.mWebView, holder.mImgProgress,
                ContextCompat.getColor(holder.itemView.getContext(), R.color.color_primary),
                () -> holder.notifyAdClicked(ad));

        holder.article = article;
        holder.mArticleCardView.setListenerAndCategory(holder.menuClickListener, holder.category);
        holder.presenter.loadArticle(article);
        // The lambda captures this item's article, and each bind replaces the listener, so a
        // recycled card reports its current row.
        holder.mArticleCardView.setOnClickListener(v -> holder.onArticleViewClick(article, v));

        // Only Ad.Type.STATIC shows the image, and every other type takes the web view branch.
        // Both branches set both visibilities, because a recycled holder keeps the last row's
        // state.
        if (ad.getType().equals(Ad.Type.STATIC)) {
            ImageUtils.loadImageCropped(ad.getImageArticles(), holder.mImgAd, Crop.FILL, null);
            holder.mImgAd.setOnClickListener(v -> holder.onAdViewClick(ad, v));
            holder.mImgAd.setVisibility(View.VISIBLE);
            holder.mWebView.setVisibility(View.GONE);
        } else {
            holder.mImgAd.setVisibility(View.GONE);
            holder.mWebView.setVisibility(View.VISIBLE);
            // Loads the ad's file URL into the web view configured above.
            holder.mWebView.loadUrl(ad.getFileUrl());
        }
    }

    public void setData(Article article, Ad ad) {

    }
}
