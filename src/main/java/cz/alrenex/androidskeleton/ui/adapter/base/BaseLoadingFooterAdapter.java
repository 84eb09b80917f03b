package cz.alrenex.androidskeleton.ui.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.ui.adapter.feed.IPresentableHolder;

/**
 * List adapter with a loading footer row (view type 131) at the end while showFooter is set,
 * shown while the next page loads. Subclasses count the footer in getItemCount and pass their
 * view types through resolveItemViewType.
 */
public abstract class BaseLoadingFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_LOADING_FOOTER = 131;

    public boolean showFooter;

    /**
     * A presentable holder gets its presenter, with the holder as its view, when it is created and
     * a fresh one when it is recycled, so late results for the old row no longer reach it.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = createItemViewHolder(parent, viewType);
        onViewRecycled(holder);
        return holder;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof IPresentableHolder) {
            IPresentableHolder presentable = (IPresentableHolder) holder;
            if (presentable.getPresenter() != null) {
                presentable.getPresenter().subject.onNext(null);
            }
            presentable.release();
            presentable.getPresenter().subject.onNext(holder);
        }
    }

    /**
     * Creates the footer holder; subclasses create their own types and hand the rest here.
     */
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_loading_footer, parent, false)) {
        };
    }

    /**
     * The footer type for the last row while the footer is shown, the given type otherwise.
     */
    public int resolveItemViewType(int position, int viewType) {
        if (showFooter && position == getItemCount() - 1) {
            return TYPE_LOADING_FOOTER;
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer row has nothing to bind. A presentable row gets a fresh presenter with the
        // row as its view; the old presenter loses the view, so its late results go nowhere.
        onViewRecycled(holder);
    }
}
