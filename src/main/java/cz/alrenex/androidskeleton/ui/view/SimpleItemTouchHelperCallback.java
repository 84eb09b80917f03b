package cz.alrenex.androidskeleton.ui.view;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * ItemTouchHelper callback with swipe-to-dismiss and drag-and-drop support.
 *
 * After any item move, the adapter's onItemMove() method is called.
 * When a drag ends (state goes back to idle after dragging), the adapter's onItemClear() method is called,
 * so it is possible to tell whether the item was dragged or only pressed.
 */
public class SimpleItemTouchHelperCallback extends SwipeToDismissTouchHelper {

    /**
     * Hides the superclass field of the same name. It holds the same object typed as
     * ItemTouchHelperAdapter, so onItemMove and onItemClear can be called.
     */
    public final ItemTouchHelperAdapter adapter;

    /**
     * Set on entering the drag state and reset on every return to idle, so it covers one gesture
     * only.
     */
    public boolean dragged;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter, int backgroundColor, int iconResource) {
        super(adapter, backgroundColor, iconResource);
        this.adapter = adapter;
    }

    /**
     * Passes the move of an item over another one to the adapter.
     *
     * @param recyclerView       The RecyclerView to which the ItemTouchHelper is attached to.
     * @param viewHolder         The ViewHolder under user's control.
     * @param target             The ViewHolder that user dragged the item over.
     * @return always true
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Positions are read at the moment of the move and reported from the dragged holder to the
        // target holder.
        adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    /**
     * Tracks whether a drag happened and notifies the adapter when the state returns to idle after dragging.
     *
     * @param viewHolder
     * @param actionState
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);

        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            dragged = true;
        }

        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            // A press that never reached the drag state leaves dragged false, so onItemClear is
            // skipped.
            if (dragged) {
                adapter.onItemClear();

            }
            dragged = false;
        }
    }

    @Override
    public int getSwipeDirections() {
        // Passed as the first argument in SwipeToDismissTouchHelper.getMovementFlags. That method
        // always returns 0 unless a subclass overrides it.
        return ItemTouchHelper.UP | ItemTouchHelper.DOWN;
    }
}
