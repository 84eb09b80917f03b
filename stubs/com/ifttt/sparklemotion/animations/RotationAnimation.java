// Stand-in for SparkleMotion's RotationAnimation: turns a view from its in to its out rotation.
package com.ifttt.sparklemotion.animations;

import android.view.View;

import com.ifttt.sparklemotion.Animation;
import com.ifttt.sparklemotion.Page;

public class RotationAnimation extends Animation {

    private final float mInRotation;
    private final float mOutRotation;

    public RotationAnimation(Page page, float inRotation, float outRotation) {
        super(page);
        mInRotation = inRotation;
        mOutRotation = outRotation;
    }

    @Override
    public void onAnimate(View v, float offset, float offsetInPixel) {
        v.setRotation(mInRotation + Math.abs(offset) * (mOutRotation - mInRotation));
    }
}
