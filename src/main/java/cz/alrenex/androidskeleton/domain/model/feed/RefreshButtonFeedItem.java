/*
 * Refresh control state. While mRefreshing is set, the holder shows its progress image, hides the
 * label and disables the row. When it is cleared, the holder does the reverse.
 */
package cz.alrenex.androidskeleton.domain.model.feed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cz.alrenex.androidskeleton.ui.holder.RefreshButtonViewHolder;

/**
 * Represents a refresh button in the feed.
 */
public class RefreshButtonFeedItem extends BaseFeedItem {

    public static final String TAG = RefreshButtonFeedItem.class.getName();

    public boolean mRefreshing;

    public RefreshButtonFeedItem() {
        super(TYPE_REFRESH);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder) {
        RefreshButtonViewHolder holder = (RefreshButtonViewHolder) viewHolder;
        holder.mImgProgress.setVisibility(mRefreshing ? View.VISIBLE : View.GONE);
        holder.mTxtRefresh.setVisibility(mRefreshing ? View.GONE : View.VISIBLE);
        // Disabling the item view keeps it from taking clicks while a refresh is running.
        holder.itemView.setEnabled(!mRefreshing);
    }

    /**
     * Changes only the field. The views show the new state only after the adapter calls
     * bindViewHolder again.
     */
    public void setRefreshing(boolean refreshing) {
        this.mRefreshing = refreshing;
    }
}
