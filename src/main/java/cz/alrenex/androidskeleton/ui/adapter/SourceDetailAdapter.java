/*
 * Feeds a list of BaseFeedItem objects to a RecyclerView with an optional loading footer from
 * BaseLoadingFooterAdapter. Each feed item supplies its own view type, creates its holder through
 * BaseFeedItem.createViewHolder with this adapter as the IFeedAdapter, and binds itself; only the
 * article click action and the menu listener are provided, while the ad, tip and category getters
 * return null.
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

public class SourceDetailAdapter extends BaseLoadingFooterAdapter implements IFeedAdapter {

    public List<BaseFeedItem> feedItems;
    public ArticleMenuClickListener menuClickListener;
    public Action1<Article> articleAction;

    public SourceDetailAdapter(ArticleMenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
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
        // The footer adds one row after the feed items when showFooter is set; a null feedItems
        // counts as zero, so a footer alone is possible.
        return (feedItems != null ? feedItems.size() : 0) + (showFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the end of feedItems, or any position while feedItems is null,
        // is the footer row.
        if ( feedItems != null && position < feedItems.size() ) {
            return feedItems.get(position).getType();
        }
        return TYPE_LOADING_FOOTER;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Feed rows delegate binding to their item at the same index; the superclass bind has
        // already run for every row.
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
