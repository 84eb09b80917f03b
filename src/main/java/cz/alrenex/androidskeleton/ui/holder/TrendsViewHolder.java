/*
 * Hosts a horizontally scrolling trend list inside a feed row. The constructor binds the inner
 * RecyclerView, gives it a horizontal LinearLayoutManager and a TrendsAdapter, and opens the trend
 * detail screen on item taps.
 */
package cz.alrenex.androidskeleton.ui.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.mvp.presenter.TrendDetailPresenter;
import cz.alrenex.androidskeleton.ui.activity.base.BaseFragmentActivity;
import cz.alrenex.androidskeleton.ui.adapter.TrendsAdapter;
import cz.alrenex.androidskeleton.ui.fragment.TrendDetailFragment;
import cz.alrenex.androidskeleton.ui.view.ItemClickSupport;

/**
 * Trends view holder.
 */
public class TrendsViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.list_trends) public RecyclerView mRecyclerview;

    public TrendsAdapter adapter;

    /**
     * Trends view holder constructor.
     *
     * @param itemView root view
     */
    public TrendsViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        final Context context = itemView.getContext();
        // Fixed size lets the list skip re-measuring when adapter contents change; disabling
        // nested scrolling keeps it out of the outer feed's vertical scrolling.
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setNestedScrollingEnabled(false);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new TrendsAdapter();
        mRecyclerview.setAdapter(adapter);
        // The position is resolved against adapter.trends at click time, so the listener sees
        // whatever list the adapter holds then.
        ItemClickSupport.get(mRecyclerview)
                .itemClickListener = (recyclerView, position, v) ->
                BaseFragmentActivity.startFragmentActivity(context, TrendDetailFragment.class.getName(),
                        TrendDetailPresenter.createArguments(adapter.trends.get(position)));
    }
}
