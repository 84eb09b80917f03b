/*
 * Extends the swipe-to-dismiss adapter contract with moving an item between positions and an
 * onItemClear callback.
 */
package cz.alrenex.androidskeleton.ui.view;

public interface ItemTouchHelperAdapter extends SwipeToDismissTouchHelper.SwipeToDismissAdapter {

    void onItemMove(int fromPosition, int toPosition);

    void onItemClear();

}
