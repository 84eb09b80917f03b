/*
 * Lays out one child view per configured icon on a half circle above a central dot, and lets the
 * user press near the dot and drag it onto an icon to choose it. Touch events update touchPoint,
 * touching and selectedIndex. dispatchDraw then paints the dot, the highlight and any ripples, and
 * reports hover state to the listener on every frame while touching. Ripple and FingerSettle are
 * time-based animations kept in shared fields, and dispatchDraw keeps invalidating while either
 * exists. Layout relies on onMeasure sizing the view, onSizeChanged placing ringOrigin, and
 * onLayout spreading children from that origin.
 */
package cz.alrenex.androidskeleton.ui.view;

import android.animation.TimeInterpolator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.utils.UiUtils;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * UnlockRing is a widget that lays out a half ring of icons, allowing you to hold and slide to the desired icon.
 * The ring adapts to the view size and number of icons, highlights the currently hovered icon and sends callbacks
 * when an icon was chosen or just hovered.
 */
public class UnlockRing extends ViewGroup {

    /**
     * All unlockable icons that can be used.
     */
    public enum UnlockIcon {
        /**
         * No icon.
         */
        None,
        /**
         * rebuildIcons turns Read_ad into a caps text label, None into an ImageView with no image,
         * and every other value into an ImageView with its drawable.
         */
        Read,
        Share,
        Save,
        Camera,
        Unlock,
        Read_ad
    }

    /**
     * Static instances shared by every Ripple and FingerSettle, which only call getInterpolation
     * on them.
     */
    public static final TimeInterpolator fastOutSlowInInterpolator = new FastOutSlowInInterpolator();
    public static final TimeInterpolator linearOutSlowInInterpolator = new LinearOutSlowInInterpolator();
    public static final TimeInterpolator linearInterpolator = new LinearInterpolator();

    /**
     * Array order is order along the arc: index 0 sits at the left end (180 degrees) and the last
     * index at the right end.
     */
    public static final UnlockIcon[] defaultIcons = new UnlockIcon[] {UnlockIcon.Read, UnlockIcon.Share, UnlockIcon.Save, UnlockIcon.Camera, UnlockIcon.Unlock};
    public static UnlockIcon[] adIcons = {UnlockIcon.Read_ad, UnlockIcon.Camera, UnlockIcon.Unlock};

    /**
     * Radius in px.
     */
    public float ringRadius;
    /**
     * This is the origin of the ring.
     */
    public final PointF ringOrigin = new PointF();
    /**
     * Points where the touch point is currently stationed.
     */
    public final PointF touchPoint = new PointF();
    /**
     * Created in initPaints: the stroke outlines the idle dot, the fill paints the dragged dot and
     * the hover highlight, and the ripple paint is re-tuned by each Ripple.draw call.
     */
    public Paint strokePaint;
    public Paint fillPaint;
    public Paint ripplePaint;

    /**
     * When null, every callback is skipped.
     */
    public UnlockRingListener listener = null;

    /**
     * True from an accepted ACTION_DOWN until ACTION_UP or ACTION_CANCEL; it selects which branch
     * dispatchDraw paints.
     */
    public boolean touching = false;
    /**
     * Index of the icon we are hovering onto right now, or -1 if none.
     */
    public int selectedIndex = -1;
    /**
     * Ripple's constructor appends to this list and Ripple.draw removes the ripple once finished;
     * dispatchDraw walks it by index.
     */
    public ArrayList<Ripple> ripples = new ArrayList<Ripple>();
    /**
     * Non-null only while the dot animates back to ringOrigin after release; getCurrentPosition
     * sets it back to null.
     */
    public FingerSettle settle = null;
    /**
     * After rebuildIcons, icons[i] describes getChildAt(i), which the touch and draw code rely on
     * when indexing both with selectedIndex.
     */
    public UnlockIcon[] icons;

    /**
     * Every constructor calls initPaints, which also installs defaultIcons and builds the
     * children.
     */
    public UnlockRing(Context context) {
        super(context);
        initPaints();
    }

    public UnlockRing(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public UnlockRing(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    @SuppressLint("NewApi")
    public UnlockRing(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initPaints();
    }

    /**
     * Replaces all children with one view per icon and tags each with its enum value so
     * findIconView can find it; with null icons the existing children stay.
     */
    public final void rebuildIcons() {
        if (icons == null) {
            return;
        }
        removeAllViews();
        for (int i = 0; i < icons.length; i++) {
            UnlockIcon icon = icons[i];
            // With a single icon, index 0 is both the left and the right border.
            boolean leftOrRightBorder = i == 0 || i == icons.length - 1;
            View v = null;
            switch (icon) {
                case Read_ad:
                    TextView tv = new TextView(getContext());
                    tv.setText(R.string.lockscreen_ad_more_info);
                    tv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    tv.setTextSize(12);
                    tv.setAllCaps(true);
                    tv.setTypeface(TypefaceUtils.load(getContext().getAssets(), getContext().getString(R.string.roboto_medium)));
                    v = tv;
                    break;
                case None:
                    v = new ImageView(getContext());
                    break;
                case Save:
                    v = new ImageView(getContext());
                    ((ImageView)v).setImageResource(R.drawable.ic_lockscreen_bookmark);
                    break;
                case Share:
                    v = new ImageView(getContext());
                    ((ImageView)v).setImageResource(R.drawable.ic_lockscreen_share);
                    break;
                case Unlock:
                    v = new ImageView(getContext());
                    ((ImageView)v).setImageResource(R.drawable.ic_lockscreen_unlock);
                    break;
                case Read:
                    v = new ImageView(getContext());
                    ((ImageView)v).setImageResource(R.drawable.ic_lockscreen_book);
                    break;
                case Camera:
                    v = new ImageView(getContext());
                    ((ImageView)v).setImageResource(R.drawable.ic_lockscreen_camera);
                    break;
            }
            // The Read_ad TextView skips this, so it keeps its default visibility and full alpha
            // while idle.
            if (v instanceof ImageView) {
                // border icons stay faintly visible, the inner ones appear on touch
                v.setVisibility(leftOrRightBorder ? View.VISIBLE : View.INVISIBLE);
                v.setAlpha(leftOrRightBorder ? 0.1f : 1f);
            }
            v.setTag(icon);
            addView(v);
        }
    }

    /**
     * Sizes are scaled by screen density, so with density 2 the 24dp ringRadius becomes 48px. The
     * 4dp stroke width and blur radii use the same scale.
     */
    public final void initPaints() {
        float scale = getResources().getDisplayMetrics().density;

        ringRadius = 24 * scale;

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(getResources().getColor(R.color.lockscreen_accent));
        strokePaint.setStrokeWidth(4 * scale);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setMaskFilter(new BlurMaskFilter(scale * 1, BlurMaskFilter.Blur.NORMAL));

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(getResources().getColor(R.color.lockscreen_accent));
        fillPaint.setStrokeWidth(4 * scale);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setMaskFilter(new BlurMaskFilter(scale * 1, BlurMaskFilter.Blur.NORMAL));

        ripplePaint = new Paint();
        ripplePaint.setAntiAlias(true);
        ripplePaint.setColor(getResources().getColor(R.color.lockscreen_accent));
        ripplePaint.setStrokeWidth(2 * scale);
        ripplePaint.setStyle(Paint.Style.STROKE);
        ripplePaint.setMaskFilter(new BlurMaskFilter(scale * 2, BlurMaskFilter.Blur.NORMAL));
        // Resets icons to the defaults so every constructor ends with the default set; setIcons
        // swaps it later.
        icons = defaultIcons;
        rebuildIcons();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        for (int i = 0; i < ripples.size(); i++) {
            ripples.get(i).draw(canvas);
        }
        if (touching) {
            canvas.drawOval(new RectF(
                    touchPoint.x - ringRadius, touchPoint.y - ringRadius,
                    touchPoint.x + ringRadius, touchPoint.y + ringRadius),
                    fillPaint);
            if (selectedIndex >= 0) {
                if (listener != null) {
                    listener.onIconHighlighted(icons[selectedIndex]);
                }
                View icon = findIconView(icons[selectedIndex]);
                // The text label is highlighted with a rounded rectangle padded 14dp sideways and
                // 8dp vertically, with 2dp corners, instead of a circle.
                if (icons[selectedIndex] == UnlockIcon.Read_ad) {
                    // make this button selected
                    int vPadding = UiUtils.dpToPx(getContext(), 8);
                    int hPadding = UiUtils.dpToPx(getContext(), 14);
                    int corners = UiUtils.dpToPx(getContext(), 2);
                    canvas.drawRoundRect(new RectF(
                            icon.getLeft() - hPadding, icon.getTop() - vPadding,
                            icon.getRight() + hPadding, icon.getBottom() + vPadding),
                            corners, corners, fillPaint);
                } else {
                    // draw circle at the icon
                    PointF iconCenter = new PointF(icon.getLeft() + (icon.getWidth() / 2f), icon.getTop() + (icon.getHeight() / 2f));
                    canvas.drawOval(new RectF(
                            iconCenter.x - ringRadius, iconCenter.y - ringRadius,
                            iconCenter.x + ringRadius, iconCenter.y + ringRadius),
                            fillPaint);
                }
            } else {  // selectedIndex < 0
                if (listener != null) {
                    listener.onNoIconHighlighted();
                }
            }
        } else {
            // While idle, the outline follows the settle animation if one is running;
            // getCurrentPosition may clear settle during this call.
            PointF coords = (settle == null) ? ringOrigin : settle.getCurrentPosition();
            canvas.drawOval(new RectF(
                    coords.x - ringRadius, coords.y - ringRadius,
                    coords.x + ringRadius, coords.y + ringRadius),
                    strokePaint);
        }
        super.dispatchDraw(canvas);
        // Keeps requesting frames while any animation is active; once the last ripple is removed
        // and settle is cleared, the loop stops.
        if ((ripples.size() > 0) || (settle != null)) {
            invalidate();
        }
    }

    /**
     * Height needed below the icons: two and a half radii plus bottom padding, e.g. radius 48px
     * and no padding give 120.
     */
    public int getBottomSpaceRequirement() {
        return Math.round(ringRadius * 2.5f + getPaddingBottom());
    }

    /**
     * Coordinates are truncated to int, so ringOrigin (300.7, 300.2) yields (300, 300).
     */
    public Point getRingOrigin() {
        return new Point((int)ringOrigin.x, (int)ringOrigin.y);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        Point res = new Point();
        float aProgress = 180;
        // Radius of the icon arc, e.g. height 348, no padding and ringRadius 48 give 252, which
        // equals computeMaxRadius for a 600px width, so icons lie on the drag limit.
        float distance = getMeasuredHeight() - getPaddingBottom() - getPaddingTop() - (ringRadius * 2);

        for (int i = 0; i < getChildCount(); i++) {
            res.x = (int)Math.round(ringOrigin.x + (distance * Math.cos(aProgress / (float) 180f * (float)Math.PI)));
            res.y = (int)Math.round(ringOrigin.y + (distance * Math.sin(aProgress / (float) 180f * (float)Math.PI)));

            View v = getChildAt(i);
            int width = v.getMeasuredWidth();
            int height = v.getMeasuredHeight();
            v.layout(res.x - width / 2, res.y - height / 2,
                    res.x + width / 2, res.y + height / 2);

            // Integer division: 8 icons give a step of 25, so the last icon lands at 355 degrees.
            aProgress += 180 / (getChildCount() - 1);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        switch(View.MeasureSpec.getMode(widthMeasureSpec)) {
            case View.MeasureSpec.EXACTLY:
                width = View.MeasureSpec.getSize(widthMeasureSpec);
                break;
            case View.MeasureSpec.AT_MOST:
                width = View.MeasureSpec.getSize(widthMeasureSpec);
                break;
            case View.MeasureSpec.UNSPECIFIED:
                width = getPaddingLeft() + 200 + getPaddingRight();
                break;
            default:
                width = 0;
                break;
        }
        float maxRadius = computeMaxRadius(width);
        setMeasuredDimension(width, Math.round(ringRadius * 2 + maxRadius + getPaddingTop() + getPaddingBottom()));

        int measureWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST);
        int measureHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST);

        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(measureWidth, measureHeight);
        }
    }

    /**
     * Half the inner width minus one ring radius, using integer halving first: width 600 gives 300
     * - 48 = 252. It also clamps the drag and sizes the touch-down ripple.
     */
    public final float computeMaxRadius(int width) {
        return ((width - getPaddingLeft() - getPaddingRight()) / 2) - ringRadius;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        ringOrigin.x = w / 2f;
        ringOrigin.y = (getMeasuredHeight() - getPaddingBottom()) - ringRadius;
    }

    /**
     * Uses layout bounds, ignoring any running translation. The icon must be among the current
     * icons; otherwise findIconView returns null and this throws.
     */
    public Point getIconCenter(UnlockIcon icon) {
        View iconV = findIconView(icon);
        return new Point(iconV.getLeft() + (iconV.getWidth() / 2),
                iconV.getTop() + (iconV.getHeight() / 2));
    }

    /**
     * Ripple from the dot growing to 64dp over 500ms, starting after `delay` ms.
     */
    public void startRipple(final int delay) {
        new Ripple(new PointF(getRingOrigin()), getResources().getDisplayMetrics().density * 64, 500, delay);
        invalidate();
    }

    /**
     * Ripples at the icon, shows it at full alpha at once, then animates it back to its previous
     * alpha over 500ms after the delay. The icon must currently be present.
     */
    public void flashIcon(UnlockIcon icon, final int delay) {
        Point pos = getIconCenter(icon);
        new Ripple(new PointF(pos), getResources().getDisplayMetrics().density * 64, 500, delay);
        invalidate();
        final View iconV = findIconView(icon);
        final float previousAlpha = iconV.getAlpha();
        iconV.setAlpha(1f);
        iconV.animate().alpha(previousAlpha).setDuration(500).setStartDelay(delay);
    }

    public View findIconView(UnlockIcon icon) {
        return findViewWithTag(icon);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // we only care about this if we pressed on the ring
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                PointF rawPoint = new PointF(event.getX(), event.getY());
                // Accepts presses within three radii of the origin, e.g. 144px when ringRadius is
                // 48px.
                if (Math.hypot(rawPoint.x - ringOrigin.x, rawPoint.y - ringOrigin.y) > (ringRadius * 3f)) {
                    // touch too far from the ring origin
                    return super.onTouchEvent(event);
                }
                // Dropping any running settle makes the dot jump straight to the finger.
                settle = null;
                touchPoint.set(rawPoint.x, rawPoint.y);
                // Guards the fade-in, listener call and ripple so a repeated ACTION_DOWN while
                // touching only moves the dot.
                if (!touching) {
                    touching = true;

                    // fade icons in
                    final TimeInterpolator interpolator = new LinearOutSlowInInterpolator();
                    int count = getChildCount();
                    for (int i = 0; i < count; i++) {
                        View icon = getChildAt(i);
                        // Border icons are already visible at 0.1 alpha, so they only fade up;
                        // inner icons start one eighth of the way toward the origin, then slide
                        // out. Each icon waits 50ms more than the previous one.
                        if (i == 0 || i == count - 1) {
                            icon.animate()
                                    .alpha(1)
                                    .setDuration(200)
                                    .setStartDelay((long) (i * 50))
                                    .setInterpolator(interpolator);
                        } else {
                            icon.setVisibility(View.VISIBLE);
                            icon.setTranslationX((ringOrigin.x - icon.getLeft() - (icon.getWidth() / 2f)) / 8f);
                            icon.setTranslationY((ringOrigin.y - icon.getTop() - (icon.getHeight() / 2f)) / 8f);
                            icon.setAlpha(0f);
                            icon.setRotation(0);
                            icon.animate()
                                    .alpha(1)
                                    .translationX(0)
                                    .translationY(0)
                                    .setDuration(200)
                                    .setStartDelay((long) (i * 50))
                                    .setInterpolator(interpolator);
                        }
                    }

                    if (listener != null) {
                        listener.onUnlockStart();
                    }

                    // Ripple from the touch point to 24dp beyond the drag limit, over 800ms.
                    new Ripple(
                            rawPoint,
                            (computeMaxRadius(getWidth())) + (getResources().getDisplayMetrics().density * 24),
                            800,
                            0);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touching) {
                    // Clamps the point onto a circle of maxRadius around the origin. Example:
                    // origin (300,300), maxRadius 252 and finger at (300,-100) give length 400 and
                    // ratio 0.63, so the dot sits at (300,48).
                    PointF halfPoint = new PointF(event.getX(), event.getY());
                    if (touching) {
                        PointF originToPoint = new PointF(halfPoint.x - ringOrigin.x, halfPoint.y - ringOrigin.y);
                        float originPointLen = (float)Math.hypot(halfPoint.x - ringOrigin.x, halfPoint.y - ringOrigin.y);
                        float maxRadius = computeMaxRadius(getWidth());
                        if (originPointLen > maxRadius) {
                            float ratio = maxRadius / originPointLen;
                            originToPoint.x = originToPoint.x * ratio;
                            originToPoint.y = originToPoint.y * ratio;

                            halfPoint.set(ringOrigin);
                            halfPoint.offset(originToPoint.x, originToPoint.y);
                        }

                        // compute coords of the segment's end
                        touchPoint.set(halfPoint);

                        // snap the dot to the icons if close enough:
                        int prev = selectedIndex;
                        // Picks the nearest child that is not INVISIBLE and lies within two radii
                        // of the dot. Because of that cutoff, the three-radius starting value is
                        // never the one kept.
                        selectedIndex = -1;
                        float bestDistance = ringRadius * 3f;
                        for (int i = 0; i < getChildCount(); i++) {
                            View icon = getChildAt(i);
                            if (icon.getVisibility() == View.INVISIBLE) { continue; }
                            float distance = (float)Math.hypot(
                                    halfPoint.x - (icon.getLeft() + (icon.getWidth() / 2f)),
                                    halfPoint.y - (icon.getTop() + (icon.getHeight() / 2f)));
                            if (distance > (ringRadius * 2)) { continue; }
                            if (distance < bestDistance) {
                                bestDistance = distance;
                                selectedIndex = i;
                            }
                        }
                        // Ripples only when the selection moves onto a new icon, not when it is
                        // lost.
                        if ((prev != selectedIndex) && (selectedIndex >= 0)) {
                            // ripple at the icon
                            final View icon = getChildAt(selectedIndex);
                            PointF iconCenter = new PointF(icon.getLeft() + (icon.getWidth() / 2f), icon.getTop() + (icon.getHeight() / 2f));
                            new Ripple(
                                    iconCenter,
                                    (48 * getResources().getDisplayMetrics().density),
                                    500,
                                    0);
                        }
                    }
                    invalidate();
                    return true;
                }
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_CANCEL:
            // UP and CANCEL are both treated as release, so a cancelled gesture still reports
            // onIconUnlocked. FingerSettle captures touchPoint before touching is cleared.
            case MotionEvent.ACTION_UP:
                if (touching) {
                    if (touching) {
                        settle = new FingerSettle();
                        touching = false;

                        // fade icons out
                        int count = getChildCount();
                        for (int i = 0; i < count; i++) {
                            final View icon = getChildAt(i);
                            // Border icons return to 0.1 alpha, or stay fully opaque when they are
                            // the Read_ad label.
                            if (i == 0 || i == count - 1) {
                                icon.animate()
                                        .alpha(icons[i] == UnlockIcon.Read_ad ? 1.0f : 0.1f)
                                        .setDuration(200)
                                        .setStartDelay((long) (0));
                            } else {
                                // Inner icons slide back toward the origin and are hidden when the
                                // animation ends. The bounds check covers icons being replaced by
                                // a shorter array during the 200ms animation.
                                final int finalI = i;
                                icon.animate()
                                        .alpha(icons[i] == UnlockIcon.Read_ad ? 1.0f : 0f)
                                        .translationX((ringOrigin.x - icon.getLeft() - (icon.getWidth() / 2f)) / 8f)
                                        .translationY((ringOrigin.y - icon.getTop() - (icon.getHeight() / 2f)) / 8f)
                                        .setDuration(200)
                                        .setStartDelay((long) 0)
                                        .withEndAction(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (finalI < icons.length) {
                                                    if (icons[finalI] != UnlockIcon.Read_ad) {
                                                        icon.setVisibility(View.INVISIBLE);
                                                    }
                                                }
                                            }
                                        });
                            }
                        }

                        if (listener != null) {
                            // A release with no hovered icon reports None; selectedIndex is reset
                            // here only when a listener is set.
                            if ((selectedIndex < 0) || (selectedIndex >= icons.length)) {
                                listener.onIconUnlocked(UnlockIcon.None);
                            } else {
                                listener.onIconUnlocked(icons[selectedIndex]);
                            }
                            selectedIndex = -1;
                        }
                    }
                    invalidate();
                }
                return super.onTouchEvent(event);
        }

        return super.onTouchEvent(event);
    }

    public void setUnlockRingListener(UnlockRingListener listener) {
        this.listener = listener;
    }

    /**
     * onUnlockStart fires on an accepted press, onIconHighlighted or onNoIconHighlighted on each
     * frame drawn while touching, and onIconUnlocked once on release.
     */
    public interface UnlockRingListener {
        void onUnlockStart();
        void onIconHighlighted(UnlockIcon icon);
        void onNoIconHighlighted();
        void onIconUnlocked(UnlockIcon icon);
    }

    public void setIcons(UnlockIcon[] icons) {
        // Compares by identity, so passing the same array instance skips the rebuild, while an
        // equal but separate array rebuilds the children.
        if (this.icons == icons) {
            return;
        }
        this.icons = icons;
        rebuildIcons();
    }

    /**
     * Represents a single ring ripple, which will be drawn.
     * Ripple registers itself on creation and automatically removes itself when finished.
     */
    public class Ripple {
        public final float x;
        public final float y;
        public final float minRadius;
        public final float maxRadius;
        public final long startTime;
        public final long delay;
        public final long duration;

        public Ripple(PointF origin, float maxRadius, long duration, long delay) {
            this.x = origin.x;
            this.y = origin.y;
            // Starting radius is 28dp, read through the App-wide resources rather than this
            // view's.
            this.minRadius = 28 * App.appInstance.getResources().getDisplayMetrics().density;
            this.maxRadius = maxRadius;
            this.startTime = System.currentTimeMillis();
            this.delay = delay;
            this.duration = duration;

            ripples.add(this);
        }

        /**
         * Progress is elapsed time minus delay over duration, capped at 1, and nothing is drawn
         * while it is negative. Radius eases from minRadius to maxRadius, while alpha and stroke
         * width fall linearly. E.g. duration 500 and 250ms elapsed give time 0.5, alpha 128 and a
         * 2dp stroke. At time 1 a final invisible frame is drawn and the ripple removes itself.
         */
        public void draw(Canvas canvas) {
            float time = Math.min(1f, (float) (System.currentTimeMillis() - startTime - delay) / duration);
            if (time < 0) {
                return;
            }
            float radius = this.minRadius + (this.maxRadius - this.minRadius) * fastOutSlowInInterpolator.getInterpolation(time);
            int alpha = Math.round(255f * linearInterpolator.getInterpolation(1f-time));
            // ripplePaint is shared, so every ripple sets its own alpha and width right before
            // drawing.
            ripplePaint.setAlpha(alpha);
            ripplePaint.setStrokeWidth(4 * (1f-time) * getResources().getDisplayMetrics().density);
            canvas.drawOval(new RectF(
                    this.x - radius, this.y - radius,
                    this.x + radius, this.y + radius),
                    ripplePaint);
            if (time == 1) {
                ripples.remove(this);
            }
        }
    }

    /**
     * Represents a dot settling back to the ring's origin.
     */
    public class FingerSettle {
        public final float startX;
        public final float startY;
        public final long startTime;

        /**
         * Starts from the dot's last touched position; invalidate triggers the redraw loop that
         * dispatchDraw keeps alive while settle is set.
         */
        public FingerSettle() {
            this.startX = touchPoint.x;
            this.startY = touchPoint.y;
            this.startTime = System.currentTimeMillis();

            invalidate();
        }

        /**
         * Clears the settle state once the animation has finished.
         *
         * @return Current position of the settling dot, as far as how the interpolator defines fluent progression.
         */
        public PointF getCurrentPosition() {
            // Raw progress over 500ms, e.g. 250ms gives 0.5 before easing. Once the eased value
            // equals 1, settle is cleared and the next frame draws the dot at ringOrigin directly.
            float time = Math.min(1, ((float) (System.currentTimeMillis() - startTime)) / 500f);
            time = linearOutSlowInInterpolator.getInterpolation(time);
            if (time == 1) {
                settle = null;
            }
            float x = startX + (ringOrigin.x - startX) * time;
            float y = startY + (ringOrigin.y - startY) * time;
            return new PointF(x, y);
        }
    }

}
