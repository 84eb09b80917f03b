package cz.alrenex.androidskeleton.ui.fragment.helper;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * PaginationHelper handling loading more scroll position logic
 */
public class PaginationHelper extends RecyclerView.OnScrollListener {

    /**
     * May be null; the flag below is still cleared, so scrolling to the end stops retriggering
     * even without a listener.
     */
    public PaginationListener listener;

    /**
     * Cleared after each trigger. Nothing here sets it back, so the host must re-enable it (see
     * RecyclerViewHelper.setPaginationEnabled) before another load can fire.
     */
    public boolean canLoadMore = true;

    public PaginationHelper(PaginationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        // Throws ClassCastException unless the list uses a LinearLayoutManager or a subclass.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItem  = layoutManager.getChildCount();
        int totalItemCount    = layoutManager.getItemCount();
        int visibleItemCount  = layoutManager.findFirstVisibleItemPosition();

        // prevent fetching on first load and check if list has enough items
        if (totalItemCount < 3) {
            return;
        }

        // Example: firstVisibleItem 10 plus visibleItemCount 5 reaches totalItemCount 15, so the
        // end is in view.
        boolean visibleToTheEnd = (firstVisibleItem + visibleItemCount) >= totalItemCount;

        if (canLoadMore && visibleToTheEnd) {
            if (listener != null) {
                listener.onLoadMore();
            }
            // wait for finishing refresh to enable loading more content again
            canLoadMore = false;
        }
    }

    public interface PaginationListener {
        void onLoadMore();
    }

}
