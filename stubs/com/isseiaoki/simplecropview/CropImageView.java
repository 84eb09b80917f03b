// Stand-in for SimpleCropView's CropImageView: shows an image under a movable square frame, crops to the frame and saves it.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.OutputStream;

public class CropImageView extends ImageView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mBitmap;
    private int mOutputMaxWidth;
    private int mOutputMaxHeight;
    /** Centre of the frame as a fraction of the bitmap's width and height. */
    private float mFrameCenterX = 0.5f;
    private float mFrameCenterY = 0.5f;
    private float mLastX;
    private float mLastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mFrameCenterX = 0.5f;
        mFrameCenterY = 0.5f;
        super.setImageBitmap(bitmap);
    }

    public Bitmap getImageBitmap() {
        return mBitmap;
    }

    public void setOutputMaxSize(int maxWidth, int maxHeight) {
        mOutputMaxWidth = maxWidth;
        mOutputMaxHeight = maxHeight;
    }

    public void rotateImage(RotateDegrees degrees) {
        if (mBitmap == null) return;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees.getValue());
        setImageBitmap(Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true));
    }

    /** The largest square inside the bitmap around the frame centre, in bitmap pixels. */
    private RectF getFrameInBitmap() {
        // The frame is always the largest square that fits the bitmap, and it can only be dragged.
        // SimpleCropView's frame instead follows its crop mode and can be resized with its
        // handles.
        float width = mBitmap.getWidth(), height = mBitmap.getHeight(), half = Math.min(width, height) / 2;
        float cx = Math.max(half, Math.min(width - half, mFrameCenterX * width));
        float cy = Math.max(half, Math.min(height - half, mFrameCenterY * height));
        return new RectF(cx - half, cy - half, cx + half, cy + half);
    }

    private RectF toView(RectF bitmapRect) {
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        RectF rect = new RectF(bitmapRect);
        matrix.mapRect(rect);
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) return;
        RectF image = toView(new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight()));
        RectF frame = toView(getFrameInBitmap());
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xBB000000);
        canvas.drawRect(image.left, image.top, image.right, frame.top, mPaint);
        canvas.drawRect(image.left, frame.bottom, image.right, image.bottom, mPaint);
        canvas.drawRect(image.left, frame.top, frame.left, frame.bottom, mPaint);
        canvas.drawRect(frame.right, frame.top, image.right, frame.bottom, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(frame, mPaint);
    }

    /** Dragging moves the frame over the image. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            RectF image = toView(new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight()));
            if (image.width() > 0 && image.height() > 0) {
                mFrameCenterX += (event.getX() - mLastX) / image.width();
                mFrameCenterY += (event.getY() - mLastY) / image.height();
                RectF frame = getFrameInBitmap();
                mFrameCenterX = frame.centerX() / mBitmap.getWidth();
                mFrameCenterY = frame.centerY() / mBitmap.getHeight();
                invalidate();
            }
        }
        mLastX = event.getX();
        mLastY = event.getY();
        return true;
    }

    /**
     * Crops the bitmap to the frame (scaled down to the output max size), hands it to cropCallback
     * and writes it as JPEG to saveUri through the ContentResolver. Callbacks run on the main thread.
     */
    public void startCrop(final Uri saveUri, final CropCallback cropCallback, final SaveCallback saveCallback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final Bitmap source = mBitmap;
        final RectF frame = source != null ? getFrameInBitmap() : null;
        new Thread(() -> {
            Bitmap cropped;
            try {
                if (source == null) throw new IllegalStateException("No image to crop");
                cropped = Bitmap.createBitmap(source, Math.round(frame.left), Math.round(frame.top),
                        Math.round(frame.width()), Math.round(frame.height()));
                if (mOutputMaxWidth > 0 && mOutputMaxHeight > 0) {
                    float scale = Math.min((float) mOutputMaxWidth / cropped.getWidth(), (float) mOutputMaxHeight / cropped.getHeight());
                    if (scale < 1) {
                        cropped = Bitmap.createScaledBitmap(cropped, Math.round(cropped.getWidth() * scale),
                                Math.round(cropped.getHeight() * scale), true);
                    }
                }
            } catch (Exception e) {
                handler.post(() -> cropCallback.onError(e));
                return;
            }
            final Bitmap result = cropped;
            handler.post(() -> cropCallback.onSuccess(result));
            try (OutputStream out = getContext().getContentResolver().openOutputStream(saveUri)) {
                // The result is always JPEG at quality 100 here. SimpleCropView lets the compress
                // format and quality be set on the view.
                result.compress(Bitmap.CompressFormat.JPEG, 100, out);
                handler.post(() -> saveCallback.onSuccess(saveUri));
            } catch (Exception e) {
                handler.post(() -> saveCallback.onError(e));
            }
        }).start();
    }

    public enum RotateDegrees {
        /**
         * This stub has only the minus-90-degree turn. SimpleCropView's RotateDegrees also offers
         * 90, 180 and 270 degrees in each direction.
         */
        ROTATE_M90D(-90);

        private final int value;

        RotateDegrees(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
