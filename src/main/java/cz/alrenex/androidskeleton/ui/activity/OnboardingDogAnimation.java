/*
 * Extends the page-driven translation with a side effect on two other views: at full progress it
 * starts a 600 ms bounce that scales the bulb up and fades the rays in, and below full progress it
 * ties both back to progress. The activity creates it for page 1 of the dog decor.
 */
package cz.alrenex.androidskeleton.ui.activity;

import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;

import com.ifttt.sparklemotion.Page;
import com.ifttt.sparklemotion.animations.TranslationAnimation;

/**
 * Moves the dog in and pops the bulb and its rays once the page is fully shown.
 */
public class OnboardingDogAnimation extends TranslationAnimation{

    public final ImageView bulbView;
    public final ImageView raysView;

    public OnboardingDogAnimation(OnboardingActivity activity, Page page, float fromX, float fromY, float toX, float toY, boolean x, ImageView bulbView, ImageView raysView) {
        super(page, fromX, fromY, toX, toY, x);
        this.bulbView = bulbView;
        this.raysView = raysView;
    }

    @Override
    public void onAnimate(View v, float progress, float selectedProgress) {
        super.onAnimate(v, progress, selectedProgress);

            // Exact float compare, so the bounce starts only when progress is exactly 1f.
            if (progress == 1f) {
                bulbView.animate().scaleX(1f).scaleY(1f).setDuration(600).setInterpolator(new BounceInterpolator()).start();
                raysView.animate().alpha(1f).setDuration(600).setInterpolator(new BounceInterpolator()).start();
            } else {
                // A zero scale or alpha is left alone, keeping the bulb and rays at zero until
                // progress first reaches 1; after that any running bounce is cancelled and they
                // follow progress, e.g. 0.4 gives scale and alpha 0.4.
                if (bulbView.getScaleX() != 0f) {
                    bulbView.animate().cancel();
                    bulbView.setScaleX(progress);
                    bulbView.setScaleY(progress);
                }
                if (raysView.getAlpha() != 0f) {
                    raysView.animate().cancel();
                    raysView.setAlpha(progress);
                }
            }
    }
}
