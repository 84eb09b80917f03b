/*
 * Two-color gradient drawable that remembers its two end colors so either one can be changed
 * alone. setStartColor and setEndColor store the new color, build a two-element array with the
 * other stored color and pass it to GradientDrawable.setColors. setStartColor, setEndColor, the
 * setColors override and the constructor all call checkColors, which throws
 * IllegalArgumentException for a null array or one with fewer than two colors.
 */
package cz.alrenex.androidskeleton.ui.drawable;

import android.graphics.drawable.GradientDrawable;

public class SimpleGradientDrawable extends GradientDrawable {

    public int startColor;
    public int endColor;

    public SimpleGradientDrawable(Orientation orientation, int[] colors) {
        super(orientation, colors);

        checkColors(colors);

        // Only the first two entries are tracked. Extra colors given here stay in the gradient
        // until setStartColor or setEndColor replaces the array with exactly two colors.
        this.startColor = colors[0];
        this.endColor = colors[1];
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;

        int[] colors = new int[]{startColor, this.endColor};
        checkColors(colors);

        super.setColors(colors);
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;

        int[] colors = new int[]{this.startColor, endColor};
        checkColors(colors);

        super.setColors(colors);
    }

    @Override
    public void setColors(int[] colors) {
        checkColors(colors);

        super.setColors(colors);
    }

    public final void checkColors(int[] colors) {
        if (colors == null || colors.length < 2) {
            throw new IllegalArgumentException("You must set 2 colors at least");
        }
    }
}
