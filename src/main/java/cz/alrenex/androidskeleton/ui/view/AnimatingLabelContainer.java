/*
 * Label container that shrinks to a single chosen label and expands back when that label is
 * clicked again. Collapsing moves the label to the top-left, styles it as selected with a
 * white-tinted delete icon, fades out every other child and animates the container height down to
 * the label's height. Expanding reverses this from savedX, savedY and savedHeight, which the
 * collapse or setCollapsedStateByLabel stores. The collapsed flag is shared by both paths, so they
 * must alternate. The static duration also decides when the click listener runs.
 */
package cz.alrenex.androidskeleton.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.dpizarro.autolabel.library.AutoLabelUI;
import com.dpizarro.autolabel.library.Label;
import com.tapmedia.tapito.R;

public class AnimatingLabelContainer extends AutoLabelUI {

    public final static String TAG = AnimatingLabelContainer.class.getName();

    /**
     * True while only the chosen label is shown; flipped at the end of every onClickLabel call.
     */
    public boolean collapsed = false;
    /**
     * The label's position before collapsing, restored when expanding.
     */
    public float savedX;
    public float savedY;
    /**
     * Container height before collapsing; the target of the expanding height animation.
     */
    public int savedHeight;
    /**
     * Shared by all instances, and it stays 0 below API 21.
     */
    public static int animationDuration = 0;

    // Animations are only run on API 21 and newer
    static {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            animationDuration = 200;
        }
    }

    public AnimatingLabelContainer(Context context) {
        super(context);
    }

    public AnimatingLabelContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatingLabelContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Toggles the state. The branch is picked by collapsed before the flag flips at the end.
     */
    @Override
    public void onClickLabel(final Label label) {
        if (!collapsed) {
            // With no duration, the click listener runs here. Otherwise it runs from onAnimationEnd,
            // so it runs exactly once either way.
            if(animationDuration == 0) {
                if(listenerOnLabelClick != null) { listenerOnLabelClick.onClickLabel(label); }
            }
            // Captured before the label moves, so expanding returns it to its place in the flow.
            savedX = label.getX();
            savedY = label.getY();
            savedHeight = getHeight();
            // Moves the label to the container's top-left corner.
            label.animate()
                    .x(0)
                    .y(0)
                    .setDuration(animationDuration)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // With zero duration the listener already ran above, so this guard
                            // keeps it from running twice.
                            if(animationDuration != 0) {
                                if (listenerOnLabelClick != null) {
                                    listenerOnLabelClick.onClickLabel(label);
                                }
                                // Expanding calls animate() without a listener, so this one must
                                // be cleared or it would fire the click callback again.
                                label.animate().setListener(null);
                            }
                        }
                    });
            label.setBackgroundResource(R.drawable.bgr_category_selected);
            // mutate() gives this drawable its own state, so tinting it white leaves other users
            // of the same resource unchanged.
            final Drawable img = ContextCompat.getDrawable(getContext(), R.drawable.ic_delete_keyword).mutate();
            final Drawable imgBetter = DrawableCompat.wrap(img);
            DrawableCompat.setTint(imgBetter, Color.WHITE);
            label.setIcon(imgBetter);
            label.setTextColor(Color.WHITE);

            // Other labels stay children and keep their layout space; they only become transparent
            // while the height shrinks over them.
            for (int i = 0; i < getChildCount(); i++) {
                final View child = getChildAt(i);
                if(child != label)
                    child.animate().alpha(0).setDuration(animationDuration).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            child.animate().setListener(null);
                        }
                    });
            }
            // Writes each animated height into the layout params, for example from 300 px down to
            // a 48 px label, with a layout pass per frame. It needs the view to have layout
            // params.
            ValueAnimator anim = ValueAnimator.ofInt(getHeight(), label.getHeight());
            anim.setInterpolator(new AccelerateInterpolator());
            anim.setDuration(animationDuration);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    getLayoutParams().height = (Integer) animation.getAnimatedValue();
                    requestLayout();
                }
            });
            anim.start();
        } else {
            // When expanding, the click listener runs before the label moves back, not after.
            if(listenerOnLabelClick != null) listenerOnLabelClick.onClickLabel(label);
            label.animate()
                    .x(savedX)
                    .y(savedY)
                    .setDuration(animationDuration)
                    .setInterpolator(new DecelerateInterpolator());
            // Restores the unselected look: an untinted arrow icon and the primary text color.
            label.setBackgroundResource(R.drawable.bgr_category_unselected);
            final Drawable img = (ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_onboarding)).mutate();
            label.setIcon(img);
            label.setTextColor(ContextCompat.getColor(getContext(), R.color.color_primary));

            for (int i = 0; i < getChildCount(); i++) {
                final View child = getChildAt(i);
                if(child != label)
                    child.animate().alpha(1).setDuration(animationDuration).setListener(null);
            }
            // Grows back from the current height to the saved one, for example from 48 px to 300
            // px.
            ValueAnimator anim = ValueAnimator.ofInt(getHeight(), savedHeight);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setDuration(animationDuration);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    getLayoutParams().height = (Integer) animation.getAnimatedValue();
                    requestLayout();
                }
            });
            anim.start();
        }
        // Flipped after either branch, so the next click takes the opposite one.
        collapsed = !collapsed;
    }

    /**
     * Same toggle as onClickLabel(label).
     */
    @Override
    public void onClickCross(Label label) {
        onClickLabel(label);
    }

    /**
     * Enters the collapsed state at once, with no animation and without calling the click
     * listener. The next onClickLabel(label) call expands. The view must already be laid out,
     * since the saved values are read from current positions.
     */
    public void setCollapsedStateByLabel(Label label) {
        String message = "setCollapsedStateByLabel() called with: label = [" + label + "]";
        collapsed = true;
        savedX = label.getX();
        savedY = label.getY();
        savedHeight = getHeight();

        // Positions are set directly with no animation, matching where the collapse animation
        // would end.
        label.setX(0);
        label.setY(0);

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if(child != label)
                child.setAlpha(0);
        }
        label.setBackgroundResource(R.drawable.bgr_category_selected);
        final Drawable img = ContextCompat.getDrawable(getContext(), R.drawable.ic_delete_keyword).mutate();
        final Drawable imgBetter = DrawableCompat.wrap(img);
        DrawableCompat.setTint(imgBetter, Color.WHITE);
        label.setIcon(imgBetter);
        label.setTextColor(Color.WHITE);
        // Uses the same target height as the collapsing animation, applied at once.
        getLayoutParams().height = label.getHeight();
        requestLayout();
    }


}
