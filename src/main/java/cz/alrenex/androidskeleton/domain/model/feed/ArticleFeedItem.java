/*
 * Feed entry wrapping one Article, bound into a BigArticleViewHolder. Binding presents the
 * article, sets its opacity and seen badge from the article's seen flag, and caps the text at
 * three lines. The opener and promo subclasses reuse this binding and change only the type and the
 * line cap.
 */
package cz.alrenex.androidskeleton.domain.model.feed;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.ui.holder.BigArticleViewHolder;

public class ArticleFeedItem extends BaseFeedItem {

    public static final String TAG = ArticleFeedItem.class.getName();

    public Article mArticle;

    public ArticleFeedItem(Article article) {
        super(TYPE_ARTICLE);
        mArticle = article;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder) {
        BigArticleViewHolder holder = (BigArticleViewHolder) viewHolder;
        holder.presentArticle(mArticle);
        // A seen article is drawn at 60% opacity with the seen icon. The else branch resets both
        // values, because a recycled holder still carries the previous item's alpha and icon.
        if (mArticle.isSeen()) {
            holder.mContent.setAlpha(0.6f);
            holder.mImgSeen.setImageDrawable(ContextCompat.getDrawable(holder.mContent.getContext(), R.drawable.img_article_seen));
        } else {
            holder.mContent.setAlpha(1f);
            holder.mImgSeen.setImageDrawable(ContextCompat.getDrawable(holder.mContent.getContext(), R.drawable.img_article_not_seen));
        }
        // Subclasses call this method first and then set their own cap, so three lines applies
        // only to plain articles.
        holder.mTxtArticleText.setMaxLines(3);
    }

    public Article getArticle() {
        return mArticle;
    }

    public void setArticle(Article article) {
        mArticle = article;
    }
}
