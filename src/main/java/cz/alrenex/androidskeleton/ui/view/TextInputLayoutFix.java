package cz.alrenex.androidskeleton.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;

/**
 * TextInputLayout that restores the default background of the edit text when the error is cleared.
 *
 * The default background is taken from the edit text before the first error is shown.
 */
public class TextInputLayoutFix extends TextInputLayout {

    /**
     * Background of the edit text, taken before the first error is shown. While it is null,
     * clearing the error restores nothing.
     */
    public Drawable defaultBackground;

    public TextInputLayoutFix(Context context) {
        super(context);
    }

    @Override
    public void setError(CharSequence error) {
        if(error != null && defaultBackground == null && getEditText() != null) {
            defaultBackground = getEditText().getBackground();
        }
        super.setError(error);

        // The background is restored only when the error is cleared with null and an edit text is
        // present.
        if(error == null && getEditText() != null) {
            if(defaultBackground != null) {
                getEditText().setBackground(defaultBackground);
            }
        }
    }

    public TextInputLayoutFix(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextInputLayoutFix(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        defaultBackground = getEditText() != null ? getEditText().getBackground() : null;
    }
}
