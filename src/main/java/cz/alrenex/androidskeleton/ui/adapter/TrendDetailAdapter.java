/*
 * Drives a RecyclerView of trend feed items followed, when showFooter is set, by a loading footer
 * row from BaseLoadingFooterAdapter. Row types come from each BaseFeedItem; non-footer holders are
 * created by BaseFeedItem.createViewHolder with this adapter passed as the IFeedAdapter, and each
 * item binds its own holder. The adapter exposes its menu listener and article click action to
 * those holders, and null for ad, tip and category.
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

public class TrendDetailAdapter extends BaseLoadingFooterAdapter implements IFeedAdapter {

    public List<BaseFeedItem> feedItems;
    public ArticleMenuClickListener menuClickListener;
    public Action1<Article> articleAction;

    public TrendDetailAdapter(ArticleMenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        String message = "onCreateViewHolder() called with: " + "parent = [" + parent + "], viewType = [" + viewType + "]";
        // The footer type gets the superclass holder; every other type is treated as a feed item
        // type.
        if (viewType == TYPE_LOADING_FOOTER) {
            return super.createItemViewHolder(parent, viewType);
        }
        return BaseFeedItem.createViewHolder(this, viewType, parent);
    }

    @Override
    public ArticleMenuClickListener getArticleMenuClickListener() {
        return menuClickListener;
    }

    @Override
    public int getItemCount() {
        // Count is feed items plus one when the footer shows: 10 items with the footer gives 11
        // rows, and position 10 is the footer.
        return (feedItems == null ? 0 : feedItems.size()) + (showFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the last feed item, and all positions while feedItems is null, fall back
        // to the footer type.
        if (feedItems != null && position < feedItems.size()) {
            return feedItems.get(position).getType();
        }
        return TYPE_LOADING_FOOTER;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        String message = "onBindViewHolder() called with: " + "holder = [" + holder + "], position = [" + position + "] + " + getItemViewType(position);
        if (getItemViewType(position) != TYPE_LOADING_FOOTER) {
            feedItems.get(position).bindViewHolder(holder);
        } else {
            super.onBindViewHolder(holder, position);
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
