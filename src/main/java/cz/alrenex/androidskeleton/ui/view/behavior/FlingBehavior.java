/*
 * App bar behavior that adjusts nested flings using the direction of the last pre-scroll.
 * onNestedPreScroll records whether dy was positive, and onNestedFling flips the fling velocity to
 * agree with that before passing it to the base behavior. It always returns false, so the app bar
 * never reports the fling as consumed.
 */
package cz.alrenex.androidskeleton.ui.view.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

@SuppressWarnings("unused")
public class FlingBehavior extends AppBarLayout.Behavior {

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlingBehavior() {
        super();
    }

    /**
     * Set on every nested pre-scroll, so it reflects only the latest dy.
     */
    public boolean scrollingDown;

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        // Flip the velocity if it disagrees with the last scroll direction
        if (velocityY > 0 && !scrollingDown || velocityY < 0 && scrollingDown) {
            velocityY = velocityY * -1;
        }

        // Check if target is list and if has enough data

        if (target instanceof RecyclerView && velocityY < 0) {
            final RecyclerView recyclerView = (RecyclerView) target;
            final View firstChild = recyclerView.getChildAt(0);
            final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
            // For an upward fling on a list, consumed becomes true only when the first visible
            // item's adapter position is above 3. For example, position 5 gives true and position
            // 2 gives false.
            consumed = childAdapterPosition > 3;
        }
        super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
        return false;
    }


    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed);
        scrollingDown = dy > 0;
    }

}
