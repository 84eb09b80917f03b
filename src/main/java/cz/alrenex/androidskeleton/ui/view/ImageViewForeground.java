package cz.alrenex.androidskeleton.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;

import com.tapmedia.tapito.R;

/**
 * {@link ImageView} that supports assigning a {@link #setForeground(Drawable)} used to draw
 * over its content.
 */
public class ImageViewForeground extends ImageView {
    public Drawable foreground;

    /**
     * These rects are reused so draw does not allocate.
     */
    public final Rect foregroundBounds = new Rect();
    public final Rect drawBounds = new Rect();

    /**
     * By default the foreground fills the whole view.
     */
    public int gravity = Gravity.LEFT | Gravity.TOP | Gravity.FILL_HORIZONTAL | Gravity.FILL_VERTICAL;

    public boolean foregroundInPadding = true;
    /**
     * Set on layout or size change so draw recomputes the foreground bounds only then.
     */
    public boolean boundsDirty = false;

    public ImageViewForeground(Context context) {
        super(context);
    }

    public ImageViewForeground(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewForeground(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Indices follow ForegroundLinearLayout: 0 is the drawable, 1 the gravity, 2
        // foregroundInPadding. Gravity is stored directly, without the defaults
        // setForegroundGravity adds.
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ForegroundLinearLayout, defStyle, 0);
        gravity = array.getInt(1, gravity);
        final Drawable drawable = array.getDrawable(0);
        if (drawable != null) {
            setForeground(drawable);
        }
        foregroundInPadding = array.getBoolean(2, true);
        array.recycle();

        // The hotspot places effects such as ripples at the touch point on API 21+. Returning
        // false leaves touch handling to the view.
        this.setOnTouchListener((v, event) -> {
            if (foreground != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                foreground.setHotspot(event.getX(), event.getY());
            return false;
        });
    }

    /**
     * Describes how the foreground is positioned.
     *
     * @return foreground gravity.
     * @see #setForegroundGravity(int)
     */
    @Override
    public int getForegroundGravity() {
        return gravity;
    }

    /**
     * Describes how the foreground is positioned.
     *
     * @param foregroundGravity See {@link android.view.Gravity}
     * @see #getForegroundGravity()
     */
    @Override
    public void setForegroundGravity(int foregroundGravity) {
        if (gravity != foregroundGravity) {
            // A gravity without a horizontal part gets START, and one without a vertical part gets
            // TOP.
            if ((foregroundGravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
                foregroundGravity |= Gravity.START;
            }

            if ((foregroundGravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                foregroundGravity |= Gravity.TOP;
            }

            gravity = foregroundGravity;

            if (gravity == Gravity.FILL && foreground != null) {
                Rect padding = new Rect();
                foreground.getPadding(padding);
            }

            requestLayout();
        }
    }

    @Override
    public boolean verifyDrawable(Drawable who) {
        // The foreground must be recognized here, or its own invalidations would not redraw this
        // view.
        return super.verifyDrawable(who) || (who == foreground);
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (foreground != null) foreground.jumpToCurrentState();
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        if (foreground != null && foreground.isStateful()) {
            foreground.setState(getDrawableState());
        }
    }

    /**
     * Supply a Drawable that is to be rendered on top of the image.
     *
     * @param drawable The Drawable to be drawn on top of the image.
     * @see #getForeground()
     */
    @Override
    public void setForeground(Drawable drawable) {
        if (foreground != drawable) {
            // Detaches the old drawable so it can no longer invalidate or schedule work on this
            // view.
            if (foreground != null) {
                foreground.setCallback(null);
                unscheduleDrawable(foreground);
            }

            foreground = drawable;

            if (drawable != null) {
                // The view must draw so the foreground is painted.
                setWillNotDraw(false);
                drawable.setCallback(this);
                if (drawable.isStateful()) {
                    drawable.setState(getDrawableState());
                }
                if (gravity == Gravity.FILL) {
                    Rect padding = new Rect();
                    drawable.getPadding(padding);
                }
            } else {
                setWillNotDraw(true);
            }
            boundsDirty = true;
            requestLayout();
            invalidate();
        }
    }

    /**
     * Returns the drawable used as the foreground of this view. The
     * foreground drawable, if non-null, is always drawn on top of the image.
     *
     * @return A Drawable or null if no foreground was set.
     */
    @Override
    public Drawable getForeground() {
        return foreground;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // changed is true whenever the frame moved or resized; a flag already set by
        // onSizeChanged or setForeground is kept.
        boundsDirty |= changed;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        boundsDirty = true;
    }

    @Override
    public void draw(Canvas canvas) {
        // The foreground is drawn after the image so it sits on top.
        super.draw(canvas);

        if (foreground != null) {
            final Drawable foreground = this.foreground;

            if (boundsDirty) {
                boundsDirty = false;

                final Rect selfBounds = foregroundBounds;
                final Rect overlayBounds = drawBounds;

                // Bounds are in local coordinates, starting at 0,0.
                final int w = getRight() - getLeft();
                final int h = getBottom() - getTop();

                // When true, the foreground also covers the padding area.
                if (foregroundInPadding) {
                    selfBounds.set(0, 0, w, h);
                } else {
                    selfBounds.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
                }

                // Places the drawable's intrinsic size inside selfBounds. The FILL flags stretch
                // it across the full area.
                Gravity.apply(gravity, foreground.getIntrinsicWidth(),
                        foreground.getIntrinsicHeight(), selfBounds, overlayBounds);

                foreground.setBounds(overlayBounds);
            }

            foreground.draw(canvas);
        }
    }

}
