package cz.alrenex.androidskeleton.ui.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tapmedia.tapito.R;

/**
 * List adapter with a loading footer row (view type 131) at the end while showFooter is set,
 * shown while the next page loads. Subclasses count the footer in getItemCount and pass their
 * view types through resolveItemViewType.
 */
public abstract class BaseLoadingFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_LOADING_FOOTER = 131;

    public boolean showFooter;

    /**
     * Position of the last row shown; callers reset it to -1 when they replace the data.
     */
    public int lastPosition = -1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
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
        // The footer row has nothing to bind.
    }
}
