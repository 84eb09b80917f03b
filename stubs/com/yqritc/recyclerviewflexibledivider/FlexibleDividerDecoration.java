// Stand-in for RecyclerView-FlexibleDivider's FlexibleDividerDecoration: draws a divider after each item but the last.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    /** Null when the divider is the theme's list divider drawable instead of a colored line. */
    protected final ColorProvider mColorProvider;
    protected Drawable mDrawable;
    protected final int mSize;
    protected final VisibilityProvider mVisibilityProvider;
    protected final boolean mPositionInsideItem;
    private final Paint mPaint = new Paint();

    /**
     * Only a color or the theme's list divider can be chosen here. The library's builder also
     * takes a drawable, a Paint, or providers for either.
     */
    protected FlexibleDividerDecoration(Builder builder) {
        mColorProvider = builder.mColorProvider;
        if (mColorProvider == null) {
            TypedArray a = builder.mContext.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
            mDrawable = a.getDrawable(0);
            a.recycle();
        }
        mSize = builder.mSize >= 0 ? builder.mSize : mDrawable != null ? mDrawable.getIntrinsicHeight() : 2;
        mVisibilityProvider = builder.mVisibilityProvider;
        mPositionInsideItem = builder.mPositionInsideItem;
    }

    /**
     * Each position counts on its own here, and the last item never gets a divider. The library
     * groups the cells of a GridLayoutManager row and draws the last divider when showLastDivider
     * is set on its builder.
     */
    private boolean hasDivider(int position, RecyclerView parent) {
        return position != RecyclerView.NO_POSITION && position < parent.getAdapter().getItemCount() - 1
                && (mVisibilityProvider == null || !mVisibilityProvider.shouldHideDivider(position, parent));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getAdapter() == null) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!hasDivider(position, parent)) continue;
            Rect bounds = getDividerBound(position, parent, child);
            if (mColorProvider != null) {
                mPaint.setColor(mColorProvider.dividerColor(position, parent));
                mPaint.setStrokeWidth(mSize);
                c.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom, mPaint);
            } else if (mDrawable != null) {
                mDrawable.setBounds(bounds);
                mDrawable.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View v, RecyclerView parent, RecyclerView.State state) {
        if (parent.getAdapter() != null && hasDivider(parent.getChildAdapterPosition(v), parent)) {
            setItemOffsets(outRect, parent.getChildAdapterPosition(v), parent);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    protected abstract Rect getDividerBound(int position, RecyclerView parent, View child);

    protected abstract void setItemOffsets(Rect outRect, int position, RecyclerView parent);

    public interface VisibilityProvider {
        boolean shouldHideDivider(int position, RecyclerView parent);
    }

    public interface ColorProvider {
        int dividerColor(int position, RecyclerView parent);
    }

    @SuppressWarnings("unchecked")
    public static class Builder<T extends Builder> {
        protected final Context mContext;
        private ColorProvider mColorProvider;
        private int mSize = -1;
        private VisibilityProvider mVisibilityProvider;
        private boolean mPositionInsideItem;

        public Builder(Context context) {
            mContext = context;
        }

        public T color(final int color) {
            return colorProvider((position, parent) -> color);
        }

        public T colorResId(int colorId) {
            return color(ContextCompat.getColor(mContext, colorId));
        }

        public T colorProvider(ColorProvider provider) {
            mColorProvider = provider;
            return (T) this;
        }

        public T size(int size) {
            mSize = size;
            return (T) this;
        }

        public T sizeResId(int sizeId) {
            return size(mContext.getResources().getDimensionPixelSize(sizeId));
        }

        public T visibilityProvider(VisibilityProvider provider) {
            mVisibilityProvider = provider;
            return (T) this;
        }

        public T positionInsideItem(boolean positionInsideItem) {
            mPositionInsideItem = positionInsideItem;
            return (T) this;
        }
    }
}
