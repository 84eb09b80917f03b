/*
 * Coordinator behavior that fades a Toolbar's background and title as a sibling NestedScrollView
 * moves. The coordinator calls onDependentViewChanged whenever the scroll view changes.
 * updateToolbarAlpha then derives an alpha from where the scroll view's bottom sits between the
 * toolbar top and the AppBarLayout's scroll range. The title TextView is fetched by reflection
 * once and faded on later updates, and touches are intercepted only for a null event.
 */
package cz.alrenex.androidskeleton.ui.view.behavior;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tapmedia.tapito.R;

import java.lang.reflect.Field;

public class ToolbarAlphaScrollBehavior extends CoordinatorLayout.Behavior<Toolbar> {
    public TextView titleView;
    /**
     * Guards the reflective lookup so that a failed attempt is not retried on every update.
     */
    public boolean titleLookedUp = false;
    /**
     * The attribute constructor sets this to the primary color with its alpha byte forced to zero,
     * because alpha starts at 0; the 16777215 mask drops the top byte and keeps the RGB.
     */
    public int backgroundColor;

    public ToolbarAlphaScrollBehavior() {
        super();
    }

    public ToolbarAlphaScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);

        backgroundColor = ContextCompat.getColor(context, R.color.color_primary);
        float alpha = 0;
        alpha = Math.min(255, Math.max(0, (int) (alpha * 255.0F)));
        backgroundColor = ((int) alpha << 24) + (backgroundColor & 16777215);
        new ColorDrawable(backgroundColor);
    }


    @Override
    public boolean layoutDependsOn(final CoordinatorLayout parent, final Toolbar child, final View dependency) {
        return isNestedScrollView(dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, Toolbar child, View dependency) {
        return updateToolbarAlpha(child, dependency);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, final Toolbar child, MotionEvent ev) {
        return shouldIgnoreTouch(parent, child, ev);
    }

    public boolean shouldIgnoreTouch(final CoordinatorLayout parent, final Toolbar child, MotionEvent ev) {
        return ev == null;
    }

    public boolean isNestedScrollView(View view) {
        return view instanceof NestedScrollView;
    }

    /**
     * Returns the toolbar's parent if it is an AppBarLayout, otherwise the first AppBarLayout
     * among its siblings, or null if there is none.
     */
    private AppBarLayout findAppBarLayout(Toolbar toolbar) {
        if (toolbar.getParent() instanceof AppBarLayout) {
            return (AppBarLayout) toolbar.getParent();
        }
        if (!(toolbar.getParent() instanceof ViewGroup)) {
            return null;
        }
        ViewGroup parent = (ViewGroup) toolbar.getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            if (view instanceof AppBarLayout) {
                return (AppBarLayout) view;
            }
        }
        return null;
    }

    public boolean updateToolbarAlpha(Toolbar toolbar, View dependency) {
        boolean handled = false;
        if (isNestedScrollView(dependency)) {
            // find the AppBarLayout dependency
            AppBarLayout appBarLayout = findAppBarLayout(toolbar);
            if (appBarLayout == null) {
                return handled;
            }

            final int totalScrollRange = appBarLayout.getTotalScrollRange();

            // Get the maximum range we scroll
            final int maxScrollRange = Math.max(appBarLayout.getHeight(), totalScrollRange);

            float alpha = 1.0F;
            // Example: a scroll view bottom of 300, a toolbar top of 0 and a range of 600 give
            // 0.5, so alpha is 0.5, or 127 after scaling. A bottom of 600 or more makes the
            // toolbar fully transparent, and a bottom at or above the toolbar top makes it opaque.
            int numerator = dependency.getBottom() - toolbar.getTop();
            int denominator = maxScrollRange - toolbar.getTop();

            alpha = (float) numerator / (float) denominator;

            alpha = Math.min(1.0F, Math.max(0.0F, alpha));

            alpha = 1 - alpha;


            // Sanitize ..yes, again.
            alpha = Math.min(1.0F, Math.max(0.0F, alpha));

            boolean setBackgroundAlphaDeprecated = false;
            boolean setActionBarBackground = false;

            // On Lollipop and later, and on versions below KitKat, only the toolbar background
            // fades. On KitKat every child background of the toolbar's parent fades, but only when
            // that parent has exactly two children.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setActionBarBackground = true;

            } else if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                setBackgroundAlphaDeprecated = true;
            }

            int alphaInt = (int) (alpha * 255.0F);

            if (setActionBarBackground) {
                Drawable background = toolbar.getBackground();
                background.setAlpha(alphaInt);
            } else if (setBackgroundAlphaDeprecated) {
                ViewGroup appbarContainer = (ViewGroup) toolbar.getParent();
                if (appbarContainer.getChildCount() == 2)
                {
                    for (int i = appbarContainer.getChildCount() - 1; i >= 0; i--) {
                        View child = appbarContainer.getChildAt(i);
                        Drawable background = child.getBackground();
                        background.setAlpha(alphaInt);
                    }
                }
            } else {
                Drawable background = toolbar.getBackground();
                background.setAlpha(alphaInt);
            }

            // On the first update titleView is still null, so the lookup runs but the title does
            // not fade until the next call.
            if (titleView != null)
                ViewCompat.setAlpha(titleView, alpha);
            else if (!titleLookedUp) {
                titleLookedUp = true;

                // Retrieve the title's TextView through the toolbar's private member.
                try {
                    Field f = toolbar.getClass().getDeclaredField("mTitleTextView");
                    f.setAccessible(true);
                    titleView = (TextView) f.get(toolbar);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // handled is never set to true, so this method and onDependentViewChanged always return
        // false.
        return handled;
    }
}
