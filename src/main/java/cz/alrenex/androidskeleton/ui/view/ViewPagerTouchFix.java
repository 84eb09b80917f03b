/*
 * A ViewPager that refuses touches, both when intercepting and when handling them, only while its
 * current item is 0 and it holds no child views. Returning false lets those events go elsewhere;
 * in every other state it behaves like ViewPager.
 */
package cz.alrenex.androidskeleton.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that ignores touches while it is on the first item and has no child views.
 */
public class ViewPagerTouchFix extends ViewPager {
    public ViewPagerTouchFix(Context context) {
        super(context);
    }

    public ViewPagerTouchFix(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Either condition alone, a nonzero item or any child, restores normal paging.
        if (getCurrentItem() != 0 || getChildCount() != 0) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getCurrentItem() != 0 || getChildCount() != 0) {
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }
}
