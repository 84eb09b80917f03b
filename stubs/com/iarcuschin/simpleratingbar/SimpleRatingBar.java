// Stand-in for SimpleRatingBar: a row of five stars; touching sets the rating (step 0.1) and lifting the finger clicks.
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SimpleRatingBar extends View {

    private static final int NUMBER_OF_STARS = 5;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStar = new Path();
    private final float mStarSize;
    private final float mSpacing;
    private float mRating;

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The srb_ layout attributes are ignored here, so star count, size, colors and step stay
     * fixed; the library reads them from attrs.
     */
    public SimpleRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mStarSize = 40 * density;
        mSpacing = 4 * density;
        // a five-pointed star in a mStarSize square
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float radius = i % 2 == 0 ? mStarSize / 2 : mStarSize / 5;
            float x = mStarSize / 2 + (float) Math.cos(angle) * radius;
            float y = mStarSize / 2 + (float) Math.sin(angle) * radius;
            if (i == 0) mStar.moveTo(x, y); else mStar.lineTo(x, y);
        }
        mStar.close();
    }

    /**
     * Only a getter exists here; the library also has setRating and a rating-change listener.
     */
    public float getRating() {
        return mRating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (NUMBER_OF_STARS * mStarSize + (NUMBER_OF_STARS - 1) * mSpacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) mStarSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setStrokeWidth(mStarSize / 20);
        for (int i = 0; i < NUMBER_OF_STARS; i++) {
            canvas.save();
            canvas.translate(getPaddingLeft() + i * (mStarSize + mSpacing), getPaddingTop());
            float filled = Math.max(0, Math.min(1, mRating - i));
            if (filled > 0) {
                canvas.save();
                canvas.clipRect(0, 0, mStarSize * filled, mStarSize);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(0xFFFFC107);
                canvas.drawPath(mStar, mPaint);
                canvas.restore();
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(0xFFFFA000);
            canvas.drawPath(mStar, mPaint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // the part of the star under the finger counts, so a touch on the middle of the 3rd star gives 2.5
        float x = event.getX() - getPaddingLeft();
        int star = (int) (x / (mStarSize + mSpacing));
        float inStar = Math.min(1, (x - star * (mStarSize + mSpacing)) / mStarSize);
        mRating = Math.max(0, Math.min(NUMBER_OF_STARS, Math.round((star + inStar) * 10) / 10f));
        invalidate();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }
}
