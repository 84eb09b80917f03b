/*
 * Hands a list of trends to the gallery adapter inside a TrendsViewHolder and has that adapter
 * redraw all of its rows.
 */
package cz.alrenex.androidskeleton.domain.model.feed;

import android.support.v7.widget.RecyclerView;

import cz.alrenex.androidskeleton.domain.model.Trend;
import cz.alrenex.androidskeleton.ui.holder.TrendsViewHolder;

import java.util.List;

public class TrendsFeedItem extends BaseFeedItem {

    public static final String TAG = TrendsFeedItem.class.getName();

    public final List<Trend> mTrends;

    public TrendsFeedItem(List<Trend> trends) {
        super(TYPE_TRENDS_GALLERY);
        mTrends = trends;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        TrendsViewHolder trendsHolder = (TrendsViewHolder) holder;
        List<Trend> trends = mTrends;

        // pass trends to the adapter
        trendsHolder.adapter.trends = trends;
        // The list reference was replaced as a whole rather than edited item by item, so the
        // nested adapter is told to rebind every row.
        trendsHolder.adapter.notifyDataSetChanged();
    }
}
