/*
 * Entry for a static ad. It stores the Ad through BaseAdFeedItem, but binding only asks
 * StaticAdViewHolder to load an ad and does not pass the stored Ad to it.
 */
package cz.alrenex.androidskeleton.domain.model.feed;

import android.support.v7.widget.RecyclerView;

import cz.alrenex.androidskeleton.domain.model.Ad;
import cz.alrenex.androidskeleton.ui.holder.StaticAdViewHolder;

public class StaticAdFeedItem extends BaseAdFeedItem {

    public static final String TAG = StaticAdFeedItem.class.getName();

    public StaticAdFeedItem(Ad mAd) {
        super(TYPE_STATIC_AD, mAd);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder) {
        StaticAdViewHolder holder = (StaticAdViewHolder) viewHolder;
        holder.loadAd();
    }
}
