/*
 * Recycler adapter for a feed list in which each BaseFeedItem supplies its own view type and binds
 * itself, with an optional loading footer from BaseLoadingFooterAdapter after the items. The
 * adapter passes itself to BaseFeedItem.createViewHolder and, through IFeedAdapter, hands out the
 * stored category and listeners.
 */
package cz.alrenex.androidskeleton.ui.adapter.feed;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cz.alrenex.androidskeleton.domain.model.ArticleCategory;
import cz.alrenex.androidskeleton.domain.model.FeedCategory;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.domain.model.feed.BaseFeedItem;
import cz.alrenex.androidskeleton.ui.adapter.base.BaseLoadingFooterAdapter;
import cz.alrenex.androidskeleton.ui.listener.AdClickListener;
import cz.alrenex.androidskeleton.ui.listener.ArticleMenuClickListener;
import cz.alrenex.androidskeleton.ui.listener.TipListener;

import java.util.List;

import rx.functions.Action1;

public class NewFeedAdapter extends BaseLoadingFooterAdapter implements IFeedAdapter {
    /**
     * Held by reference, not copied; a null list counts as zero items.
     */
    public List<BaseFeedItem> items;
    public FeedCategory feedCategory;
    public ArticleMenuClickListener menuClickListener;
    public TipListener tipListener;
    public AdClickListener adClickListener;
    /**
     * Not set by the constructor; it stays null until assigned directly.
     */
    public Action1<Article> articleClickAction;

    public NewFeedAdapter(List<BaseFeedItem> items,
            final FeedCategory feedCategory,
            final ArticleMenuClickListener menuClickListener,
            final TipListener tipListener,
            final AdClickListener adClickListener) {
        this.items = items;
        this.feedCategory = feedCategory;
        this.menuClickListener = menuClickListener;
        this.tipListener = tipListener;
        this.adClickListener = adClickListener;
    }

    @Override
    public ArticleCategory getArticleCategory() {
        // Needs feedCategory to be non-null when called.
        return feedCategory.getArticleCategory();
    }

    @Override
    public TipListener getTipListener() {
        return tipListener;
    }

    @Override
    public AdClickListener getAdClickListener() {
        return adClickListener;
    }

    @Override
    public ArticleMenuClickListener getArticleMenuClickListener() {
        return menuClickListener;
    }

    @Override
    public int getItemCount() {
        // The footer adds one row when showFooter is set: 5 items with a footer give 6, and a null
        // list with a footer gives 1.
        return (showFooter ? 1 : 0) + (items == null ? 0 : items.size());
    }

    @Override
    public int getItemViewType(final int position) {
        // Rows past the last item, such as the footer at position 5 of a 5-item list, take their
        // type from the base class; item rows use the item's own type.
        if (items == null || position >= items.size()) {
            return resolveItemViewType(position, 0);
        } else {
            return items.get(position).getType();
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(final ViewGroup parent, final int viewType) {
        // debug message, not logged anywhere
        String message = "onCreateViewHolder() called with: parent = [" + parent + "], viewType = [" + viewType + "]";
        // view type 131 is created by the base adapter
        if (viewType == TYPE_LOADING_FOOTER) {
            return super.createItemViewHolder(parent, viewType);
        }
        // Every other view type is built by BaseFeedItem from this adapter, the type and the
        // parent.
        return BaseFeedItem.createViewHolder(this, viewType, parent);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Base binding runs first for every holder, footer included.
        super.onBindViewHolder(holder, position);
        if (holder.getItemViewType() != TYPE_LOADING_FOOTER) {
            // A non-footer holder must sit at a position inside items.
            items.get(position).bindViewHolder(holder);
        }
    }

    @Override
    public Action1<Article> getArticleClickAction() {
        return articleClickAction;
    }

}
