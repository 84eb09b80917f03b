/*
 * Image span that reserves extra horizontal space beside its drawable. getSize widens the span by
 * padding for RIGHT or LEFT. For RIGHT, draw places the drawable after the gap, so the gap falls
 * before the image. For LEFT it draws at the span start, so the gap falls after the image.
 */
package cz.alrenex.androidskeleton.ui.view.accessories;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class ImagePaddingSpan extends ImageSpan {
    public static final int RIGHT = 1;
    public static final int LEFT = 2;
    public final int padding;
    public final int side;

    public ImagePaddingSpan(Drawable b, int verticalAlignment, int padding, int side) {
        super(b, verticalAlignment);
        this.padding = padding;
        this.side = side;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();

        // Lines up the drawable's bottom with the line bottom, and for baseline alignment lifts it
        // further by the font descent.
        int transY = bottom - b.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= paint.getFontMetricsInt().descent;
        }
        if(side == RIGHT) {
            canvas.translate(x + padding, transY);
        } else {
            canvas.translate(x, transY);
        }

        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        int size = 0;
        // Any other side value adds no width, and draw then places the drawable at x.
        if(side == RIGHT || side == LEFT) {
            size += padding;
        }
        return super.getSize(paint, text, start, end, fontMetricsInt) + size;
    }
}
