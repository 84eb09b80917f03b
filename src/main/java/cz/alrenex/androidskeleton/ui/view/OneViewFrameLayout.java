/*
 * A FrameLayout that shows one child at a time, chosen by view id.
 */
package cz.alrenex.androidskeleton.ui.view;

import android.content.Context;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class OneViewFrameLayout extends FrameLayout {

    public OneViewFrameLayout(Context context) {
        super(context);
    }

    public OneViewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OneViewFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OneViewFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Makes visible every child whose id equals childId and sets all others to GONE, so an id that
     * matches no child hides them all.
     */
    public void setVisibleChild(@IdRes int childId) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(getChildAt(i).getId() == childId ? VISIBLE : GONE);
        }
    }

}
