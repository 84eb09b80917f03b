/*
 * Draws an image span shifted vertically by a fixed pixel offset and leaves its measured width
 * unchanged.
 */
package cz.alrenex.androidskeleton.ui.view.accessories;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ImageSpan;

public class AdjustedImageSpan extends ImageSpan {

    /**
     * This many pixels are added to the top, baseline and bottom, so positive values move the
     * image down and negative values move it up.
     */
    public int offset;

    public AdjustedImageSpan(final Context context, final int resId, final int verticalAlignment, final int offset) {
        super(context, resId, verticalAlignment);
        this.offset = offset;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        super.draw(canvas, text, start, end, x, top + offset, y + offset, bottom + offset, paint);
    }
}
