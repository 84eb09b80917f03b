/*
 * Translation animation that ignores frames whose value is exactly 0.0, so the view keeps its
 * current translation at that point. Every other value goes unchanged to the library's
 * TranslationAnimation.
 */
package cz.alrenex.androidskeleton.ui.animation;

import android.view.View;

import com.ifttt.sparklemotion.Page;
import com.ifttt.sparklemotion.animations.TranslationAnimation;

public class NonZeroTranslationAnimation extends TranslationAnimation{

    public NonZeroTranslationAnimation(Page page, float toX, float fromX, float toY, float fromY, boolean isDp) {
        super(page, toX, fromX, toY, fromY, isDp);
    }

    @Override
    public void onAnimate(View view, float value, float deltaFromPrevious) {
        if(value == 0.0f){
            return;
        }
        super.onAnimate(view, value, deltaFromPrevious);
    }
}
