/*
 * Shows a plain list of Trend objects, one TrendViewHolder per row, each bound to the trend at its
 * position.
 */
package cz.alrenex.androidskeleton.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.Trend;
import cz.alrenex.androidskeleton.ui.holder.TrendViewHolder;
import cz.alrenex.androidskeleton.utils.UiUtils;

import java.util.List;

public class TrendsAdapter extends RecyclerView.Adapter {

    public List<Trend> trends;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder is told whether the device counts as a tablet, checked from the parent's
        // context at creation.
        return new TrendViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trend, parent, false), UiUtils.isTablet(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TrendViewHolder) holder).bindTrend(trends.get(position));
    }

    @Override
    public int getItemCount() {
        // A null trends list shows as empty.
        return trends == null ? 0 : trends.size();
    }
}
