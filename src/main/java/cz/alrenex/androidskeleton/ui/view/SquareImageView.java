/*
 * Makes the image view square when only its width is fixed. An exact width with an open or bounded
 * height gets a height equal to the width, capped by the bound. Every other combination of specs
 * falls back to ImageView's own measuring.
 */
package cz.alrenex.androidskeleton.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        // Examples with an exact width of 300: height AT_MOST 250 gives 300x250, UNSPECIFIED
        // height gives 300x300, and an exact height skips to super.
        if (widthMode == View.MeasureSpec.EXACTLY && heightMode != View.MeasureSpec.EXACTLY) {
            int width = View.MeasureSpec.getSize(widthSpec);
            int height = width;
            if (heightMode == View.MeasureSpec.AT_MOST) {
                height = Math.min(width, View.MeasureSpec.getSize(heightSpec));
            }
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthSpec, heightSpec);
        }
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
