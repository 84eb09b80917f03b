/*
 * Draws a blurred copy of an image over the whole view, with a sharp copy showing where a mask
 * clears it, plus a blurred overlay that can fade in and out. initPaints sets up the paints and
 * sizes the mask on the first pre-draw. setImage waits until the view has a width, then applyImage
 * builds the sharp and blurred bitmaps and their center-crop matrices. showOverlay and hideOverlay
 * animate the overlay alpha, and onDraw combines the layers.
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
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.jakewharton.rxbinding.view.RxView;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.utils.ImageUtils;
import cz.alrenex.androidskeleton.utils.UiUtils;

public class ArticlePageImageView extends View {

    public Bitmap sourceBitmap;
    public Bitmap blurredBitmap;
    public Bitmap maskBitmap;
    public Matrix sourceMatrix;
    public float scale;
    public Matrix maskMatrix;
    public Paint bitmapPaint;
    public Paint imagePaint;
    public Paint maskPaint;
    public int maskHeight;
    public Paint overlayPaint;
    public Matrix blurredMatrix;

    public ArticlePageImageView(Context context) {
        super(context);
        initPaints();
    }

    public ArticlePageImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ArticlePageImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ArticlePageImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }

    public final void initPaints() {
        bitmapPaint = new Paint();
        imagePaint = new Paint();
        overlayPaint = new Paint();
        overlayPaint.setAlpha(0);

        // The sharp image and the mask span half the view width on a tablet in landscape,
        // otherwise the full width.
        scale = isTabletLandscape() ? 0.5f : 1f;

        // DST_OVER places the sharp image beneath what is already drawn, so it shows only where
        // the mask cleared the blurred layer.
        imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));

        maskPaint = new Paint();
        maskPaint.setColor(Color.RED);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        RxView.preDraws(this, () -> false).first().subscribe(v -> {
            // Example: a phone view 1000 high gives a mask area 560 high.
            maskHeight = (int) (getHeight() * (UiUtils.isTablet(getContext()) ? 0.8f : 0.56f));
            BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.lockscreen_mask);
            if (drawable != null) {
                maskBitmap = drawable.getBitmap();
                maskMatrix = computeCenterCropMatrix(maskBitmap, (int) (getWidth() * scale), maskHeight);
                if (isTabletLandscape()) {
                    // Example: in a view 1200 wide, a bitmap scaled to 600 wide is centered at x =
                    // 300 against the full width, and shifting it left by 300 (integer 1200 / 4)
                    // moves it to the left half.
                    maskMatrix.postTranslate(-getWidth() / 4, 0);
                }
            }
        });
    }

    public final boolean isTabletLandscape() {
        return UiUtils.isTablet(getContext()) && !UiUtils.isPortrait(getContext());
    }

    public int getOvelayAlpha() {
        return overlayPaint.getAlpha();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(blurredBitmap != null) {
            canvas.drawBitmap(blurredBitmap, blurredMatrix, bitmapPaint);
            // The CLEAR mode of maskPaint sets the blurred pixels covered by the mask to
            // transparent before the sharp image is drawn.
            canvas.drawBitmap(maskBitmap, maskMatrix, maskPaint);
            canvas.save();
            canvas.drawBitmap(sourceBitmap, sourceMatrix, imagePaint);
            canvas.restore();
            if(overlayPaint.getAlpha() > 0) {
                canvas.drawBitmap(blurredBitmap, blurredMatrix, overlayPaint);
            }
        }
    }

    public void setImage(Bitmap bitmap) {
        // A zero width means the view has not been laid out yet, so applyImage waits for the first
        // pre-draw, when the matrices can use the real size.
        if (getWidth() > 0) {
            applyImage(bitmap);
        } else {
            RxView.preDraws(this, () -> false).first().subscribe(v -> {
                applyImage(bitmap);
            });
        }
    }

    public final void applyImage(Bitmap bitmap) {
        sourceBitmap = bitmap;
        // maskHeight comes from the pre-draw callback in initPaints and stays 0 until it runs. The
        // sharp image gets the same area and landscape shift as the mask.
        sourceMatrix = computeCenterCropMatrix(sourceBitmap, (int) (getWidth() * scale), maskHeight);

        if (isTabletLandscape()) {
            sourceMatrix.postTranslate(-getWidth() / 4, 0);
        }

        blurredBitmap = ImageUtils.blurBitmap(getContext(), bitmap);
        blurredMatrix = computeCenterCropMatrix(blurredBitmap, getWidth(), getHeight());
        invalidate();
    }

    public final Matrix computeCenterCropMatrix(Bitmap source, int width, int height) {
        // Takes the larger ratio so the bitmap covers width by height, then centers the result
        // against the view's own size rather than the passed size. Example: view 1000 by 800,
        // bitmap 500 by 500, target 1000 by 448 gives scale = max(2, 0.896) = 2, so 1000 by 1000,
        // x = 0, y = -(1000 - 800) / 2 = -100.
        float scale = Math.max((float) width / source.getWidth(), (float) height / (float) source.getHeight());
        int translatedY = -((int) (source.getHeight() * scale) - getHeight()) / 2;
        int translatedX = -((int) (source.getWidth() * scale) - getWidth()) / 2;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate(translatedX, translatedY);
        return matrix;
    }

    public void setOverlayAlpha(int alpha) {
        overlayPaint.setAlpha(alpha);
        invalidate();
    }

    public void showOverlay() {
        animateOverlayAlpha(255);
    }

    public void hideOverlay() {
        animateOverlayAlpha(0);
    }

    public final void animateOverlayAlpha(int alpha) {
        // Both the start and end values are given, so the animator only needs the setter
        // setOverlayAlpha, which it finds from the name "overlayAlpha", and that setter
        // invalidates on each frame.
        ObjectAnimator.ofInt(this, "overlayAlpha", getOvelayAlpha(), alpha).start();
    }

}
