/*
 * A frame layout that keeps its height equal to its width times an aspect ratio read from the
 * AspectRatioFrameLayout styleable attributes.
 */
package cz.alrenex.androidskeleton.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tapmedia.tapito.R;

public class AspectRatioFrameLayout extends FrameLayout {

    public float aspectRatio;

    public AspectRatioFrameLayout(Context context) {
        super(context);
        readAttributes(null);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(attrs);
    }

    public final void readAttributes(AttributeSet attrs) {
        TypedArray array = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.AspectRatioFrameLayout, 0, 0);
        // Index 0 is the first attribute of the styleable, and a missing attribute or null attrs
        // yields 1, a square.
        aspectRatio = array.getFloat(0, 1f);
        array.recycle();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // On every size change the layout params are rewritten, and setting them requests another
        // layout. The cast requires the parent to supply margin layout params. Example: w 720 with
        // ratio 0.5 gives a height of 360.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = (int) (w * aspectRatio);
        setLayoutParams(layoutParams);
    }

}
