package cz.alrenex.androidskeleton.ui.view;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * Animates the toolbar, its title and a logo based on scroll position.
 */
public class ToolbarHelper {
    public boolean animating;
    public final Toolbar toolbar;
    public final ImageView logo;
    public int color;
    public final TextView title;

    public ToolbarHelper(int color, Toolbar toolbar, ImageView logo) {
        this.toolbar = toolbar;
        new ArgbEvaluator();
        this.color = color;
        // A non-empty title makes Toolbar create its title view before the reflective lookup of
        // mTitleTextView below.
        this.toolbar.setTitle(" ");

        // Obtain actual title view from the toolbar via reflection
        TextView tmpTitle = null;
        try {
            Field f = toolbar.getClass().getDeclaredField("mTitleTextView");
            f.setAccessible(true);
            tmpTitle = (TextView) f.get(toolbar);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        this.title = tmpTitle;

        this.logo = logo;
    }

    /**
     * Animates the toolbar based on scroll position.
     *
     * Fades the logo out, the title in and the toolbar background in.
     *
     * @param dy scroll position
     */
    public void onScrolled(int dy) {
        // Does nothing unless animating is set. setCollapsed switches it on just for its own call.
        if(!animating) return;
        // Progress is the scroll offset over the toolbar height, clamped to 0–1. A 56 px toolbar
        // at dy 28 gives 0.5 and opacity 127.
        float completeness = Math.max(0f, Math.min(1f, dy / (float)toolbar.getHeight()));
        // Toolbar title/logo and opacity
        logo.setAlpha(1f - completeness);
        title.setAlpha(completeness);
        // Takes the RGB channels of 0xAARRGGBB and drops the alpha. 0xFF3366CC gives 51, 102, 204,
        // and completeness sets the alpha.
        final int red = (color >> 16) & 0xff;
        final int green = (color >> 8) & 0xff;
        final int blue = (color >> 0) & 0xff;
        final int opacity = (int) (completeness*255f);
        toolbar.setBackgroundDrawable(new ColorDrawable(Color.argb(opacity, red, green, blue)));
    }

    /**
     * false shows the full state: opaque background, title visible, logo hidden, as long as the
     * toolbar is at most 500 px tall. It then leaves scrolling disabled. true shows the start
     * state and keeps scroll animation on.
     */
    public void setCollapsed(boolean collapsed) {
        animating = true;
        if(!collapsed) {
            onScrolled(500);
        } else {
            onScrolled(0);
        }
        animating = collapsed;
    }
}
