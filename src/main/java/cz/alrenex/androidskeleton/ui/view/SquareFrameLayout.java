/*
 * Makes the frame square by measuring it with the width spec in place of the height spec, so its
 * height always follows its width.
 */
package cz.alrenex.androidskeleton.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout, that forces its dimensions to be 1:1 aka square.
 */
public class SquareFrameLayout extends FrameLayout {

    public SquareFrameLayout(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // Example: a width spec of EXACTLY 200px yields a 200x200 frame, whatever height the
        // parent offered.
        super.onMeasure(widthSpec, widthSpec);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
