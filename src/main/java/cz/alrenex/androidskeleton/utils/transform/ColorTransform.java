/*
 * Picasso transformation that tints an image one flat colour while keeping its transparency; key()
 * includes the colour, so Picasso caches each tint separately.
 */
package cz.alrenex.androidskeleton.utils.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.squareup.picasso.Transformation;

public class ColorTransform implements Transformation {

    public int color;

    public ColorTransform(int color) {
        this.color = color;
    }


    @Override
    public Bitmap transform(Bitmap source) {
        final Bitmap outBitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        // Picasso expects the source to be recycled when a different bitmap is returned; the
        // mutable copy made above is what gets drawn on.
        source.recycle();
        Paint paint = new Paint();

        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        Canvas canvas = new Canvas(outBitmap);
        // Drawing the copy onto its own canvas with an SRC_IN colour filter keeps each pixel's
        // alpha but takes its colour from color, so only the image's shape is tinted.
        canvas.drawBitmap(outBitmap, 0, 0, paint);
        return outBitmap;
    }

    @Override
    public String key() {
        return ColorTransform.class.getName() + "(color=" + color + ")";
    }
}
