/*
 * Shows a horizontal, scrolling list of sources inside one Epoxy row. When the holder's view is
 * bound, it configures a horizontal RecyclerView backed by an IconSourceAdapter. Each model bind
 * then gives that adapter the model's current listener and source list, so the row shows what the
 * latest model holds.
 */
package cz.alrenex.androidskeleton.ui.adapter.onboarding;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.Source;
import cz.alrenex.androidskeleton.ui.adapter.IconSourceAdapter;
import cz.alrenex.androidskeleton.ui.listener.CheckableListItemListener;

import java.util.List;

public class HorizontalSourcesModel extends EpoxyModelWithHolder<HorizontalSourcesModel.HorizontalSourcesHolder> {

    /**
     * Passed as is to the inner adapter on every bind. Equality in the subclass compares it by
     * value.
     */
    public List<Source> sources;
    public CheckableListItemListener<Source> listener;

    @Override
    public void bind(HorizontalSourcesHolder holder) {
        // Each bind passes the current listener to the inner adapter and pushes the current list,
        // always with Color.BLACK.
        holder.adapter.listener = listener;
        holder.adapter.setData(sources, Color.BLACK);
    }

    @Override
    public HorizontalSourcesHolder createNewHolder() {
        // The listener is captured when the holder is created. A later change is passed on in bind.
        return new HorizontalSourcesHolder(listener);
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_sources_onboarding;
    }

    /**
     * Owns the inner adapter, which exists only after bindView, so model bind must run after the
     * view is bound.
     */
    public static class HorizontalSourcesHolder extends BaseEpoxyHolder {
        @Bind(R.id.list_sources) public RecyclerView mListSources;
        public IconSourceAdapter adapter;
        /**
         * Used only to construct the adapter. Later listener changes reach the adapter through the
         * model's bind.
         */
        public CheckableListItemListener<Source> listener;

        public HorizontalSourcesHolder(CheckableListItemListener<Source> listener) {
            this.listener = listener;
        }

        @Override
        public void bindView(View view) {
            super.bindView(view);
            // The row's list keeps a fixed size, so content changes do not re-measure the
            // RecyclerView itself.
            mListSources.setHasFixedSize(true);
            mListSources.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
            // One adapter per holder. A recycled holder keeps its adapter, and bind replaces its
            // data.
            adapter = new IconSourceAdapter(listener);
            mListSources.setAdapter(adapter);
        }
    }
}
