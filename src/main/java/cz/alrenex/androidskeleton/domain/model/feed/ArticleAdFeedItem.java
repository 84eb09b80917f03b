/*
 * Feed entry for an ad drawn in the big-article layout. Binding hands the Ad to an
 * ArticleAdViewHolder and then caps the article text at four lines.
 */
package cz.alrenex.androidskeleton.domain.model.feed;

import android.support.v7.widget.RecyclerView;

import cz.alrenex.androidskeleton.domain.model.Ad;
import cz.alrenex.androidskeleton.ui.holder.ArticleAdViewHolder;

public class ArticleAdFeedItem extends BaseAdFeedItem {

    public static final String TAG = ArticleAdFeedItem.class.getName();

    public ArticleAdFeedItem(Ad ad) {
        // TYPE_ARTICLE_AD makes createViewHolder inflate the big-article layout with an
        // ArticleAdViewHolder, which this cast expects.
        super(TYPE_ARTICLE_AD, ad);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder) {
        ArticleAdViewHolder holder = (ArticleAdViewHolder) viewHolder;
        holder.bindAd(mAdvertisement);
        holder.mTxtArticleText.setMaxLines(4);
    }
}
