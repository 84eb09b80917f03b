/*
 * Feed entry that groups several articles into one grid row. Its view type is derived from the
 * article count, so createViewHolder picks a layout with that many cards. Binding then fills card
 * slot i with article i through the holder's presenter and listeners.
 */
package cz.alrenex.androidskeleton.domain.model.feed;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.ui.holder.ArticlesSectionViewHolder;
import cz.alrenex.androidskeleton.ui.view.ArticleCardView;

import java.util.ArrayList;
import java.util.List;

public class ArticlesSectionFeedItem extends BaseFeedItem {

    public static final String TAG = ArticlesSectionFeedItem.class.getName();

    public List<Article> mArticles;

    public ArticlesSectionFeedItem(List<Article> articles) {
        super(BaseFeedItem.TYPE_ARTICLE_SECTION);
        mArticles = articles;
    }

    public void addArticle(Article article) {
        // Builds a new list instead of appending in place, so the list given to the constructor or
        // setter is left unchanged.
        List<Article> list = new ArrayList<>(mArticles);
        list.add(article);
        mArticles = list;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder) {
        ArticlesSectionViewHolder holder = (ArticlesSectionViewHolder) viewHolder;
        final List<Article> items = mArticles;
        holder.articles = items;
        for (int i = 0; i < items.size(); i++) {
            // Slot i is looked up in the holder's id table, so the layout chosen from getType must
            // contain at least as many cards as there are articles.
            final ArticleCardView view = holder.itemView.findViewById(ArticlesSectionViewHolder.articleIds[i]);
            // A final per-iteration copy of i, so that each click lambda reports its own position.
            final int itemPosition = i;
            holder.presenter.loadArticle(items.get(itemPosition), i);
            view.setListenerAndCategory(holder.menuClickListener, holder.category);
            view.setOnClickListener(v -> holder.onItemClick(items, itemPosition, v));
        }
    }

    public List<Article> getArticles() {
        return mArticles;
    }

    public void setArticles(List<Article> articles) {
        this.mArticles = articles;
    }

    //this works with BaseFeedItem.createViewHolder and ArticlesSectionViewHolder
    @Override
    public int getType() {
        // A lone article with no primary image gets the text-only single layout. Otherwise the
        // type is the base plus the count: three articles give 33 + 3 = 36.
        if(mArticles != null && mArticles.size() == 1 && TextUtils.isEmpty(mArticles.get(0).getPrimaryImageUrl())) {
            return TYPE_ARTICLE_SECTION_BASE_SINGLE_WITHOUT_IMAGE;
        }

        return TYPE_ARTICLE_SECTION_BASE + mArticles.size();
    }
}
