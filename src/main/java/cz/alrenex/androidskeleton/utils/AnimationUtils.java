/*
 * Blends two colours in HSV space, plus alpha, by linear interpolation.
 */
package cz.alrenex.androidskeleton.utils;

import android.graphics.Color;

public class AnimationUtils {

    /**
     * A fraction of 0 gives the from colour and 1 gives the to colour. For example, hue 0 to 120
     * at 0.5 gives 60, and alpha 0 to 255 gives 127 because the int cast truncates 127.5.
     */
    public static int interpolateHsvColor(float[] fromHsv, float[] toHsv, int from, int to, float fraction) {
        float[] interpolatedHsv = new float[3];

        interpolatedHsv[0] = (toHsv[0] - fromHsv[0]) * fraction + fromHsv[0];
        interpolatedHsv[1] = (toHsv[1] - fromHsv[1]) * fraction + fromHsv[1];
        interpolatedHsv[2] = (toHsv[2] - fromHsv[2]) * fraction + fromHsv[2];

        return Color.HSVToColor((int) ((to - from) * fraction + from), interpolatedHsv);
    }

}
