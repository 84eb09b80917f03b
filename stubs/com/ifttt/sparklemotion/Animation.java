// Stand-in for SparkleMotion's Animation: runs onAnimate with the progress of its pages from the ViewPager scroll.
package com.ifttt.sparklemotion;

import android.view.View;
import android.view.animation.Interpolator;

public abstract class Animation {

    final Page page;
    private Interpolator mInterpolator;
    private float mCurrentOffset;

    public Animation(Page page) {
        this.page = page;
    }

    public final void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    /**
     * @param v             View being animated.
     * @param offset        Progress of the animation over its pages, from 0 to 1.
     * @param offsetInPixel Scroll offset in pixels (0 for Decors).
     */
    public abstract void onAnimate(View v, float offset, float offsetInPixel);

    /**
     * Called for every scroll frame with the pager position. Outside its pages the animation gets
     * one last frame at 0 (pages ahead) or 1 (pages passed), so a fast fling never leaves it halfway.
     */
    void animate(View v, int position, float positionOffset) {
        float offset;
        if (position < page.start || position > page.end) {
            offset = position < page.start ? 0f : 1f;
            if (offset == mCurrentOffset) {
                return;
            }
        } else {
            offset = Math.min(1f, (position - page.start + positionOffset) / Math.max(page.end - page.start, 1));
        }
        mCurrentOffset = offset;
        onAnimate(v, mInterpolator != null ? mInterpolator.getInterpolation(offset) : offset, 0);
    }
}
