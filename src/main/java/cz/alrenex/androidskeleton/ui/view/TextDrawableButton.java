/*
 * A button that shows optional left and right drawables inline with its text. It wraps the text in
 * a spannable that puts an image span on a placeholder character at each end. The plain text is
 * kept in the text field, and each setter or setText call rebuilds the spannable from it through
 * updateDrawables. updateDrawables calls setText again with updatingDrawables raised, so that call
 * neither replaces text nor recurses. Drawables, padding and tint come from XML attributes in init
 * or from the setters.
 */
package cz.alrenex.androidskeleton.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

import com.tapmedia.tapito.R;
import cz.alrenex.androidskeleton.ui.view.accessories.ImagePaddingSpan;

public class TextDrawableButton extends Button {

    public Drawable leftDrawable;
    public Drawable rightDrawable;
    public float drawablePadding; // in pixels
    public int drawableTintColor; // ARGB color, 0 for no tint

    /**
     * Plain text without placeholders, so repeated rebuilds never stack extra placeholder
     * characters.
     */
    public CharSequence text;

    /**
     * True only during the setText call inside updateDrawables.
     */
    private boolean updatingDrawables;

    @Override
    public void setText(final CharSequence charSequence, final BufferType bufferType) {
        super.setText(charSequence, bufferType);

        // updateDrawables calls setText with the built spans. Skipping that call here keeps the plain
        // text in text and stops the call from recursing.
        if(!updatingDrawables) {
            text = charSequence;
            updateDrawables();
        }
    }

    // drawableAlignment: 1 = left (text start), 2 = right (text end)
    public final void attachDrawable(SpannableStringBuilder builder, Drawable drawable, int drawableAlignment, int drawableType) {
        // A null drawable leaves the builder unchanged, so that end shows no placeholder.
        if (drawable != null) {
            if (drawableTintColor != 0) {
                DrawableCompat.setTint(drawable, drawableTintColor);
            }

            int start, end;
            // Example: text "Go" with both drawables becomes "dGod". The left span covers index 0
            // to 1 and the right span covers index 3 to 4.
            if (1 == drawableAlignment) {
                start = 0;
                end = 1;
                builder.insert(0, "d"); //placeholder character covered by the image span
            } else {
                builder.append("d");
                start = builder.length() - 1;
                end = builder.length();
            }

            // The span sizes and draws the drawable from its bounds, so they are set to its
            // intrinsic size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()); //TODO support providing own icon sizes?
            // The padding is truncated to whole pixels, so 7.8 becomes 7.
            ImagePaddingSpan imagePaddingSpan = new ImagePaddingSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE, (int) drawablePadding, drawableType);
            builder.setSpan(imagePaddingSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }

    public TextDrawableButton(Context context) {
        super(context);
        init(context, null, 0);
    }

    public TextDrawableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public TextDrawableButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TextDrawableButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr);
    }

    public final void init(Context context, AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            // Attributes are read by index, so the styleable's order must be left drawable,
            // padding, right drawable, tint.
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextDrawableButton, defStyle, 0);
            leftDrawable = a.getDrawable(0);
            rightDrawable = a.getDrawable(2);
            drawablePadding = a.getDimension(1, 0);
            drawableTintColor = a.getColor(3, 0);

            if (leftDrawable != null) {
                // Wrapping lets DrawableCompat.setTint tint the drawable on platform versions
                // without native tinting.
                leftDrawable = DrawableCompat.wrap(leftDrawable);
            }
            if (rightDrawable != null) {
                rightDrawable = DrawableCompat.wrap(rightDrawable);
            }
            a.recycle();
        }
        // Captures the current text and builds the spans at once, so drawables given in XML show
        // from the start.
        text = getText();
        updateDrawables();
    }

    public float getDrawablePadding() {
        return drawablePadding;
    }

    public int getDrawableTintColor() {
        return drawableTintColor;
    }

    public Drawable getLeftDrawable() {
        return leftDrawable;
    }

    public Drawable getRightDrawable() {
        return rightDrawable;
    }

    /**
     * Each setter rebuilds the spannable at once, so changing several properties rebuilds once per
     * call.
     */
    public void setDrawablePadding(float padding) {
        drawablePadding = padding;
        updateDrawables();
    }

    public void setDrawableTintColor(int tintColor) {
        drawableTintColor = tintColor;
        updateDrawables();
    }

    public void setLeftDrawable(Drawable leftDrawable) {
        this.leftDrawable = leftDrawable;
        updateDrawables();
    }

    public void setRightDrawable(Drawable rightDrawable) {
        this.rightDrawable = rightDrawable;
        updateDrawables();
    }

    public void updateDrawables() {
        // Starts from the plain text each time, so earlier placeholders and spans are discarded.
        SpannableStringBuilder builder = new SpannableStringBuilder(String.valueOf(text));
        attachDrawable(builder, leftDrawable, 1, 2);
        // The left placeholder is inserted first, and the right one is appended after it at the
        // end of the text.
        attachDrawable(builder, rightDrawable, 2, 1);
        // The finally block lowers the flag even if setText throws, because a flag left raised
        // would make every later setText skip storing text and rebuilding.
        updatingDrawables = true;
        try {
            setText(builder, TextView.BufferType.SPANNABLE);
        } finally {
            updatingDrawables = false;
        }
    }
}
