/*
 * Draws a lockscreen ad image in layers: a blurred copy of the image scaled to cover the whole
 * view, a mask that erases part of that blur, the sharp image fitted to the view height on top,
 * and a dim layer whose alpha can be animated. The constructors set up the paints and a one-shot
 * pre-draw hook that loads the mask once the view has a size. setImage waits for layout the same
 * way before updateBitmap builds the blurred copy and its matrices. onDraw draws nothing until a
 * bitmap has been set. On tablets in landscape the layout counts as wide, and the mask and image
 * are fitted to a 10:16 column of the view height instead of being centered across the full width.
 */
package cz.alrenex.androidskeleton.ui.view;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.jakewharton.rxbinding.view.RxView;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.utils.ImageUtils;
import cz.alrenex.androidskeleton.utils.UiUtils;

public class LockscreenAdImageView extends View {
    public static final String TAG = LockscreenAdImageView.class.getName();

    public Bitmap sourceBitmap;
    public Bitmap maskBitmap;
    public Matrix maskMatrix;
    public Bitmap backgroundBitmap;
    public Matrix backgroundMatrix;
    public Paint overlayPaint;
    public Paint backgroundPaint;
    public Paint imagePaint;
    public Paint clearPaint;

    public Matrix imageMatrix;
    public int viewWidth;
    public int viewHeight;

    public LockscreenAdImageView(Context context) {
        super(context);
        initPaints();
    }

    public LockscreenAdImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public LockscreenAdImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LockscreenAdImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }

    public final void initPaints() {
        backgroundPaint = new Paint();
        imagePaint = new Paint();
        overlayPaint = new Paint();
        // The dim layer starts fully transparent, so onDraw skips it until showOverlay or
        // setOverlayAlpha raises the alpha.
        overlayPaint.setAlpha(0);

        isWideLayout();

        imagePaint.setAntiAlias(true);

        clearPaint = new Paint();
        clearPaint.setColor(Color.RED);
        // CLEAR mode ignores this paint's color and makes the pixels the mask bitmap is drawn over
        // transparent, which is how onDraw cuts the mask shape out of the blurred background.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // Runs once, on the first pre-draw after layout, when getHeight and getWidth hold real
        // values. Returning false cancels that frame, and the invalidate at the end schedules a
        // new frame that has the mask ready.
        RxView.preDraws(this, () -> false).first()
                .subscribe((v) -> {
                    viewHeight = this.getHeight();
                    viewWidth = isWideLayout() ? getProportionalWidth() : getWidth();
                    String sizeMessage = viewHeight + " height " + viewWidth + " width";
                    maskBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.lockscreen_mask_ad)).getBitmap();
                    // The mask is first scaled to cover a column of proportional width and view
                    // height. In wide layout this matrix is replaced by a height fit, which is not
                    // centered horizontally.
                    maskMatrix = createCoverMatrix(maskBitmap, getProportionalWidth(), viewHeight);
                    if (isWideLayout()) {
                        maskMatrix = createHeightFitMatrix(maskBitmap);
                    }
                    Rect invalidateRect = new Rect(0 , 0, viewWidth - 1, viewHeight - 1);
                    invalidate();
                });
    }

    /**
     * Width of a 10:16 column at the view's current height, using integer division: a height of
     * 1600 gives 1000, and a height of 0 gives 0.
     */
    private int getProportionalWidth() {
        return getHeight() * 10 / 16;
    }

    public final boolean isWideLayout() {
        return UiUtils.isTablet(getContext()) && !UiUtils.isPortrait(getContext());
    }

    public int getOvelayAlpha() {
        return overlayPaint.getAlpha();
    }

    /**
     * animateOverlayAlpha reaches this setter through the property name overlayAlpha, so renaming
     * the setter stops the fade. The invalidate call makes each animated value show.
     */
    public void setOverlayAlpha(int i) {
        overlayPaint.setAlpha(i);
        invalidate();
    }

    public void showOverlay() {
        animateOverlayAlpha(255);
    }

    public void hideOverlay() {
        animateOverlayAlpha(0);
    }

    /**
     * Animates from the current alpha to the target (0 to 255) over the animator's default
     * duration. Both end values are passed explicitly, so the animator looks up no getter.
     */
    public final void animateOverlayAlpha(int to) {
        ObjectAnimator.ofInt(this, "overlayAlpha", getOvelayAlpha(), to)
                .start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until updateBitmap has set the blurred background and both matrices.
        // The mask and its matrix come from the first pre-draw hook.
        if (backgroundBitmap != null) {
            //draw image
            canvas.drawBitmap(backgroundBitmap, backgroundMatrix, backgroundPaint);

            //mask image
            canvas.drawBitmap(maskBitmap, maskMatrix, clearPaint);
            canvas.save();

            //draw image on top
            canvas.drawBitmap(sourceBitmap, imageMatrix, imagePaint);
            canvas.restore();

            //draw dim layer
            if (overlayPaint.getAlpha() > 0) {
                // The dim layer redraws the blurred background over everything at overlayPaint's
                // alpha, so the higher the alpha, the more the blur covers the sharp image.
                canvas.drawBitmap(backgroundBitmap, backgroundMatrix, overlayPaint);
            }
        }
    }

    /**
     * Before layout, while the width is still 0, updateBitmap is deferred to the first pre-draw so
     * the matrices are computed from the real size.
     */
    public void setImage(Bitmap bitmap) {
        String message = "setImage() called with: " + "bitmap = [" + bitmap + "]";
        if (getWidth() > 0)
            updateBitmap(bitmap);
        else {
            RxView.preDraws(this, () -> false).first()
                    .subscribe((v) -> updateBitmap(bitmap));
        }

    }

    public final void updateBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
        // The blur comes from ImageUtils.blurBitmap and is scaled to cover the whole view, while
        // the sharp image is only fitted to the height.
        backgroundBitmap = ImageUtils.blurBitmap(getContext(), bitmap);
        backgroundMatrix = createCoverMatrix(backgroundBitmap, getWidth(), getHeight());

        imageMatrix = createHeightFitMatrix(sourceBitmap);

        invalidate();
    }

    /**
     * Scales the bitmap so its height equals the view height and, outside wide layout, shifts it
     * so it is centered horizontally. For example, an 800x1000 bitmap in a 1000x1600 view gets
     * scale 1.6, becomes 1280x1600 and moves left by 140. In wide layout it stays at the left
     * edge.
     */
    public final Matrix createHeightFitMatrix(Bitmap bitmap) {
        int width = getWidth();
        int height = getHeight();
        float scale = (float)height / bitmap.getHeight();
        int newH = (int)(bitmap.getHeight() * scale);
        int newW = (int)(bitmap.getWidth() * scale);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        if (!isWideLayout())
            matrix.postTranslate(-(newW - width) / 2, -(newH - height) / 2);
        return matrix;
    }

    /**
     * Picks the larger of the width and height ratios so the bitmap covers the requested area and
     * the overflow is cropped. For example, 500x500 into 1000x1600 gives ratios 2.0 and 3.2, so
     * scale 3.2 and size 1600x1600. The centering shift uses the view's own getWidth and getHeight
     * rather than the arguments, so here it moves left by 300.
     */
    public final Matrix createCoverMatrix(Bitmap bitmap, int width, int height) {
        float scaleW = (float)width / bitmap.getWidth();
        float scaleH = (float)height / bitmap.getHeight();
        float scale = scaleW > scaleH ? scaleW : scaleH;
        int newH = (int)(bitmap.getHeight() * scale);
        int newW = (int)(bitmap.getWidth() * scale);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate(-(newW - getWidth()) / 2, -(newH - getHeight()) / 2);
        return matrix;
    }
}
