/*
 * Lets a WebView take part in nested scrolling, so a scrolling parent can react to vertical drags.
 * onTouchEvent offers each move to the parent as a pre-scroll, passes the event to WebView, then
 * reports the remaining distance. The nested-scrolling interface methods delegate to one
 * NestedScrollingChildHelper. lastTouchY and nestedOffsetY carry state between the events of one
 * gesture and are set afresh on ACTION_DOWN.
 */
package cz.alrenex.androidskeleton.ui.view;

import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 *
 * A WebView implementation that supports nested scrolling.
 *
 */
public class NestedWebView extends WebView implements NestedScrollingChild {

    public int lastTouchY;
    /**
     * Reused output arrays for the helper; index 1 holds the vertical part of what the parent
     * consumed and how far this view moved in its window.
     */
    public final int[] scrollOffset = new int[2];
    public final int[] scrollConsumed = new int[2];
    /**
     * Total distance this view has moved in its window during the current gesture. It is added to
     * each event so WebView sees positions as if the view had stayed put.
     */
    public int nestedOffsetY;
    public NestedScrollingChildHelper nestedScrollingHelper;

    public NestedWebView(Context context) {
        this(context, null);
    }

    public NestedWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public NestedWebView(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
        // The helper must exist before setNestedScrollingEnabled, which delegates to it.
        nestedScrollingHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean returnValue = false;

        // Works on a copy so the offsets applied below don't change the caller's event; the copy
        // is recycled before returning.
        MotionEvent event = MotionEvent.obtain(ev);
        final int action = event.getActionMasked();

        if (action == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0;
        }

        // Raw position taken before any offset is applied; used for the lastTouchY bookkeeping.
        int eventY = (int) event.getY();
        event.offsetLocation(0, nestedOffsetY);
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up. For example, lastTouchY 500 and eventY 460
                // give 40, and if the parent consumes 15 in the pre-scroll, 25 remain for WebView
                // and the nested scroll.
                int deltaY = lastTouchY - eventY;
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    deltaY -= scrollConsumed[1];
                    // If the parent's scrolling moved this view in the window, lastTouchY and the
                    // event shift by the same amount, so the next delta doesn't count that
                    // movement as finger travel.
                    lastTouchY = eventY - scrollOffset[1];
                    event.offsetLocation(0, -scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }
                returnValue = super.onTouchEvent(event);
                // The leftover deltaY is reported to the parent as unconsumed distance, and any
                // resulting window movement is folded into the offsets again.
                if (dispatchNestedScroll(0, scrollOffset[1], 0, deltaY, scrollOffset)) {
                    event.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                    lastTouchY -= scrollOffset[1];
                }
                break;
            // Starts a vertical nested scroll after WebView has seen the down event.
            case MotionEvent.ACTION_DOWN:
                returnValue = super.onTouchEvent(event);
                lastTouchY = eventY;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            // Ends the nested scroll on release or cancel. Other actions, such as extra pointers,
            // are not passed to WebView and return false.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                returnValue = super.onTouchEvent(event);
                stopNestedScroll();
                break;
        }
        event.recycle();
        return returnValue;
    }

    // Nested Scroll implements

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // stops any running nested scroll before the flag changes
        nestedScrollingHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedScrollingHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        // Type 0 is the touch type in the support library's nested scrolling API.
        return nestedScrollingHelper.startNestedScroll(axes, 0);
    }

    @Override
    public void stopNestedScroll() {
        nestedScrollingHelper.stopNestedScroll(0);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedScrollingHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return nestedScrollingHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedScrollingHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedScrollingHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedScrollingHelper.dispatchNestedPreFling(velocityX,velocityY);
    }
}
