// Stand-in for SparkleMotion's TranslationAnimation: moves a view from its in to its out translation.
package com.ifttt.sparklemotion.animations;

import android.view.View;

import com.ifttt.sparklemotion.Animation;
import com.ifttt.sparklemotion.Page;

public class TranslationAnimation extends Animation {

    private final float mInTranslationX;
    private final float mInTranslationY;
    private final float mOutTranslationX;
    private final float mOutTranslationY;
    private final boolean mAbsolute;

    public TranslationAnimation(Page page, float inTranslationX, float inTranslationY,
            float outTranslationX, float outTranslationY, boolean absolute) {
        super(page);
        mInTranslationX = inTranslationX;
        mInTranslationY = inTranslationY;
        mOutTranslationX = outTranslationX;
        mOutTranslationY = outTranslationY;
        mAbsolute = absolute;
    }

    @Override
    public void onAnimate(View v, float offset, float offsetInPixel) {
        offset = Math.abs(offset);
        v.setTranslationX(mInTranslationX + offset * (mOutTranslationX - mInTranslationX) + (mAbsolute ? offsetInPixel : 0));
        v.setTranslationY(mInTranslationY + offset * (mOutTranslationY - mInTranslationY));
    }
}
