/*
 * Shows the feed items for a keyword, with an optional loading footer row after the last item.
 * Each feed item sets its own view type, and BaseFeedItem builds and binds its holder, with this
 * adapter passed in as the IFeedAdapter. The ad, tip and article-category getters return null
 * here. articleAction stays null until it is assigned from outside.
 */
package cz.alrenex.androidskeleton.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cz.alrenex.androidskeleton.domain.model.ArticleCategory;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.domain.model.feed.BaseFeedItem;
import cz.alrenex.androidskeleton.ui.adapter.base.BaseLoadingFooterAdapter;
import cz.alrenex.androidskeleton.ui.adapter.feed.IFeedAdapter;
import cz.alrenex.androidskeleton.ui.listener.AdClickListener;
import cz.alrenex.androidskeleton.ui.listener.ArticleMenuClickListener;
import cz.alrenex.androidskeleton.ui.listener.TipListener;

import java.util.List;

import rx.functions.Action1;

public class KeywordDetailAdapter extends BaseLoadingFooterAdapter implements IFeedAdapter {

    public List<BaseFeedItem> items;
    public Action1<Article> articleAction;
    public ArticleMenuClickListener menuClickListener;

    public KeywordDetailAdapter(ArticleMenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOADING_FOOTER) {
            return super.createItemViewHolder(parent, viewType);
        }
        // BaseFeedItem chooses the holder for viewType and receives this adapter along with the
        // parent.
        return BaseFeedItem.createViewHolder(this, viewType, parent);
    }

    @Override
    public ArticleMenuClickListener getArticleMenuClickListener() {
        return menuClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the items maps to the footer type, and so does every position when
        // items is null. For example, with 3 items and the footer on, position 3 is the footer.
        if (items == null || position >= items.size()) {
            return TYPE_LOADING_FOOTER;
        }
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        // The footer row is counted only while showFooter is set, so hiding it shrinks the count
        // by one.
        return (items == null ? 0 : items.size()) + (showFooter ? 1 : 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (getItemViewType(position) == TYPE_LOADING_FOOTER) {
            super.onBindViewHolder(holder, position);
        } else {
            BaseFeedItem feedItem = items.get(position);
            feedItem.bindViewHolder(holder);
        }
    }

    @Override
    public Action1<Article> getArticleClickAction() {
        return articleAction;
    }

    @Override
    public AdClickListener getAdClickListener() {
        return null;
    }

    @Override
    public TipListener getTipListener() {
        return null;
    }

    @Override
    public ArticleCategory getArticleCategory() {
        return null;
    }

}
