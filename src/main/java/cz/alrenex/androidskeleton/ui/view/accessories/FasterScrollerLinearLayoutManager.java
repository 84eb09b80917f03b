/*
 * Layout manager whose smoothScrollToPosition runs its own smooth scroller with a custom per-pixel
 * speed. The scroll direction still comes from this manager's scroll vector.
 */
package cz.alrenex.androidskeleton.ui.view.accessories;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

public class FasterScrollerLinearLayoutManager extends LinearLayoutManager {

    /**
     * Kept so that smoothScrollToPosition can build the scroller, which needs a context.
     */
    public Context context;
    public FasterScrollerLinearLayoutManager(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is built on every call, so no scroll state carries over between requests.
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(context) {
            //This controls the direction in which smoothScroll looks for your view
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return FasterScrollerLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            //This returns the milliseconds it takes to
            //scroll one pixel.
            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The milliseconds per pixel shrink as density rises: at 320 dpi this gives 0.0625
                // ms, so a 1000 px scroll takes about 62 ms.
                return 20f / displayMetrics.densityDpi;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
