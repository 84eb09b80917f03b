package cz.alrenex.androidskeleton.ui.activity;

import android.view.View;

import com.ifttt.sparklemotion.Page;

import cz.alrenex.androidskeleton.ui.animation.ColorAnimation;
import cz.alrenex.androidskeleton.utils.AnimationUtils;
import cz.alrenex.androidskeleton.utils.UiUtils;

    /**
    * Tints the status bar and fades the current page dot out while the next one fades in.
    */
    public class OnboardingForegroundAnimation0 extends ColorAnimation{
        public final OnboardingActivity activity;
        public final int statusBarFromColor;
        public final int statusBarToColor;

        public final View dotView;
        /**
         * The arrays are stored as given. toHsv is the same instance in all four foreground
         * animations, and nextToHsv here is also the next animation's fromHsv.
         */
        public final float[] fromHsv;
        public final float[] toHsv;
        public final int alpha;

        public final View nextDotView;
        public final float[] nextToHsv;

        public OnboardingForegroundAnimation0(OnboardingActivity activity, Page page, int fromColor, int toColor, int statusBarFromColor, int statusBarToColor, View dotView, float[] fromHsv, float[] toHsv, int alpha, View nextDotView, float[] nextToHsv) {
            super(page, fromColor, toColor);
            this.activity = activity;
            this.statusBarFromColor = statusBarFromColor;
            this.statusBarToColor = statusBarToColor;
            this.dotView = dotView;
            this.fromHsv = fromHsv;
            this.toHsv = toHsv;
            this.alpha = alpha;
            this.nextDotView = nextDotView;
            this.nextToHsv = nextToHsv;
        }

        /**
         * The status bar blends at full alpha at both ends. The current dot goes from its own
         * color at 255 to the unselected color at alpha, and the next dot does the reverse. Unlike
         * animations 1 to 3, this also repaints the current dot when progress is 0.
         */
        @Override
        public void onAnimate(View v, float progress, float selectedProgress) {
            super.onAnimate(v, progress, selectedProgress);

            UiUtils.setDrawableColor(activity.mStatusBarStub.getBackground(), AnimationUtils.interpolateHsvColor(UiUtils.toHsv(statusBarFromColor), UiUtils.toHsv(statusBarToColor), 255, 255, progress));
            UiUtils.setDrawableColor(dotView.getBackground(), AnimationUtils.interpolateHsvColor(fromHsv, toHsv, 255, alpha, progress));

            UiUtils.setDrawableColor(nextDotView.getBackground(), AnimationUtils.interpolateHsvColor(toHsv, nextToHsv, alpha, 255, progress));
        }
    }
