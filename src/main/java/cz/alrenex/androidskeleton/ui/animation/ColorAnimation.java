/*
 * Animates a view's background color between two colors as a Sparkle Motion page moves. The
 * constructor converts both colors to HSV once. Each frame interpolates between the two HSV
 * triples through AnimationUtils. A nine-patch background receives the result as a SRC_ATOP color
 * filter; any other background is recolored through UiUtils.setDrawableColor.
 */
package cz.alrenex.androidskeleton.ui.animation;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;

import com.ifttt.sparklemotion.Animation;
import com.ifttt.sparklemotion.Page;

import cz.alrenex.androidskeleton.utils.AnimationUtils;
import cz.alrenex.androidskeleton.utils.UiUtils;

public class ColorAnimation extends Animation {

    public final float[] startHsv;
    public final float[] endHsv;

    public ColorAnimation(Page page, int start, int end) {
        super(page);

        startHsv = new float[3];
        endHsv = new float[3];

        Color.colorToHSV(start, startHsv);
        Color.colorToHSV(end, endHsv);
    }

    @Override
    public void onAnimate(View view, float value, float deltaFromPrevious) {
        // A progress value of exactly zero leaves the current background color untouched.
        if (value == 0) return;

        int resultColor = AnimationUtils.interpolateHsvColor(startHsv, endHsv, 255, 255, value);

        if (view.getBackground() instanceof NinePatchDrawable) {
            view.getBackground().setColorFilter(resultColor, PorterDuff.Mode.SRC_ATOP);
        } else {
            UiUtils.setDrawableColor(view.getBackground(), resultColor);
        }
    }
}
