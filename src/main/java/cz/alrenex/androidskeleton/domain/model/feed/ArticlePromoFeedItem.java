/*
 * Article entry that reports TYPE_ARTICLE_PROMO, which gives it the opener layout on tablets. It
 * binds like ArticleFeedItem but allows four text lines.
 */
package cz.alrenex.androidskeleton.domain.model.feed;

import android.support.v7.widget.RecyclerView;

import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.ui.holder.BigArticleViewHolder;

public class ArticlePromoFeedItem extends ArticleFeedItem {

    public static final String TAG = ArticlePromoFeedItem.class.getName();

    public ArticlePromoFeedItem(Article article) {
        super(article);
        // Overwrites the TYPE_ARTICLE stored by the super constructor.
        setType(TYPE_ARTICLE_PROMO);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder) {
        super.bindViewHolder(viewHolder);
        BigArticleViewHolder holder = (BigArticleViewHolder) viewHolder;
        // Overrides super's three-line cap, because it runs afterwards.
        holder.mTxtArticleText.setMaxLines(4);
    }
}
