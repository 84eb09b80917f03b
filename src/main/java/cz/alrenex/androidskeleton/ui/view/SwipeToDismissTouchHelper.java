/*
 * An ItemTouchHelper callback that lets list items be swiped sideways to dismiss and paints a
 * coloured strip with an icon behind the swiped item. getMovementFlags asks the optional
 * EnabilityProvider whether each position may be swiped. A finished swipe reports the item's
 * adapter position to the SwipeToDismissAdapter. Drag flags come from getSwipeDirections, which
 * returns 0 here, so dragging stays off unless a subclass overrides it.
 */
package cz.alrenex.androidskeleton.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import cz.alrenex.androidskeleton.utils.UiUtils;

public class SwipeToDismissTouchHelper extends ItemTouchHelper.Callback {

    public final SwipeToDismissAdapter adapter;

    public int backgroundColor;
    public int swipeFlags;
    public int iconResId;

    /**
     * While no provider is set, every item can be swiped.
     */
    public EnabilityProvider provider;

    public interface EnabilityProvider {
        boolean isEnabled(int position);
    }

    public SwipeToDismissTouchHelper(SwipeToDismissAdapter adapter, int backgroundColor, int iconResource) {
        this.adapter = adapter;
        this.backgroundColor = backgroundColor;
        this.iconResId = iconResource;
        // START and END allow swiping both ways, relative to the layout direction.
        swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
    }

    public void setEnabilityProvider(EnabilityProvider provider) {
        this.provider = provider;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (provider != null) {
            boolean enabled = provider.isEnabled(viewHolder.getAdapterPosition());
            // A disabled position loses only its swipe flags, and its drag flags are kept.
            return enabled ? makeMovementFlags(getSwipeDirections(), swipeFlags) : makeMovementFlags(getSwipeDirections(), 0);
        } else {
            return makeMovementFlags(getSwipeDirections(), swipeFlags);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The position is taken when the swipe completes. What happens to the row afterwards
        // depends on the adapter's handling.
        adapter.onItemDismissed(viewHolder.getAdapterPosition());
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // This canvas is drawn before the item views, so the strip and icon appear in the area the
        // translated item has moved away from.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

        Context context = recyclerView.getContext();

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

            View itemView = viewHolder.itemView;

            Paint paint = new Paint();
            paint.setColor(backgroundColor);
            Bitmap icon = BitmapFactory.decodeResource(context.getResources(), iconResId);

            // Centres the icon vertically in integer pixels. Example: a 72px item with a 24px icon
            // gives 36 - 12 = 24px from the item top.
            float verticalPadding = itemView.getHeight() / 2 - icon.getHeight() / 2;
            int iconWidth = icon.getWidth();

            // A positive dX is a swipe to the right, so the strip runs from the item's left edge
            // to dX with the icon 16dp in from the left. Otherwise the strip covers the revealed
            // right end, with the icon 16dp in from the right.
            if (dX > 0) {
                c.drawRect(itemView.getLeft(), itemView.getTop(), dX, itemView.getBottom(), paint);
                c.drawBitmap(icon, UiUtils.dpToPx(context, 16), itemView.getTop() + verticalPadding, null);
            } else {
                c.drawRect(itemView.getRight() + dX, itemView.getTop(), itemView.getRight(), itemView.getBottom(), paint);
                c.drawBitmap(icon, (float) itemView.getRight() - iconWidth - UiUtils.dpToPx(context, 16), itemView.getTop() + verticalPadding, null);
            }
        } else {
            // Non-swipe states, such as dragging, get only the default drawing.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    /**
     * Used as the drag flags in getMovementFlags. The value 0 turns dragging off, and subclasses
     * return directions to turn it on.
     */
    public int getSwipeDirections() {
        return 0;
    }

    /**
     * Receives the adapter position of an item that was swiped away.
     */
    public interface SwipeToDismissAdapter {

        void onItemDismissed(int position);
    }
}
