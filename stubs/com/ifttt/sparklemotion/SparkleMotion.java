// Stand-in for SparkleMotion's entry point: collects animations and attaches them to Decors of a SparkleViewPagerLayout.
package com.ifttt.sparklemotion;

import java.util.ArrayList;
import java.util.Collections;

public class SparkleMotion {

    private final SparkleViewPagerLayout mViewPagerLayout;
    private final ArrayList<Animation> mAnimations = new ArrayList<>();

    private SparkleMotion(SparkleViewPagerLayout viewPagerLayout) {
        mViewPagerLayout = viewPagerLayout;
    }

    public static SparkleMotion with(SparkleViewPagerLayout viewPagerLayout) {
        return new SparkleMotion(viewPagerLayout);
    }

    public SparkleMotion animate(Animation... animations) {
        Collections.addAll(mAnimations, animations);
        return this;
    }

    /** Gives the animations collected so far to the Decors, adds them to the layout and starts a new set. */
    public void on(Decor... decors) {
        for (Decor decor : decors) {
            decor.animations.addAll(mAnimations);
            mViewPagerLayout.addDecor(decor);
        }
        mAnimations.clear();
    }
}
