package cz.alrenex.androidskeleton.ui.view.tips;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows one tip: a ring around the tip's target view, and below it the tip's title, text and
 * buttons, moved down by the tip's offset.
 */
public class TipsView extends LinearLayout {

    public TipTargetView tip;
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int[] location = new int[2];

    public TipsView(Context context) {
        this(context, null);
    }

    public TipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setWillNotDraw(false);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));
    }

    /**
     * Shows the tip; the negative button only when asked for. Each listener runs on its button's
     * click.
     */
    public void showTip(TipTargetView tip, Context context, boolean showNegative, View.OnClickListener onPositive, View.OnClickListener onNegative) {
        this.tip = tip;
        removeAllViews();
        int color = ContextCompat.getColor(context, tip.colorRes);
        ringPaint.setColor(color);

        TextView title = new TextView(context);
        title.setText(tip.titleRes);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        title.setTextColor(Color.WHITE);
        addView(title);

        TextView text = new TextView(context);
        text.setText(tip.textRes);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(text);

        LinearLayout buttons = new LinearLayout(context);
        if (showNegative) {
            Button negative = new Button(context);
            negative.setText(tip.negativeButtonRes);
            negative.setOnClickListener(onNegative);
            buttons.addView(negative);
        }
        Button positive = new Button(context);
        positive.setText(tip.positiveButtonRes);
        positive.setTextColor(color);
        positive.setOnClickListener(onPositive);
        buttons.addView(positive);
        addView(buttons);

        // The text goes below the target, moved down by the tip's offset. This view's own screen
        // position is known only once it is attached, so the padding is set after that.
        post(() -> {
            int targetBottom = 0;
            if (tip.target != null) {
                int[] own = new int[2];
                getLocationOnScreen(own);
                tip.target.getLocationOnScreen(location);
                targetBottom = location[1] - own[1] + tip.target.getHeight();
            }
            setPadding(getPaddingLeft(), targetBottom + getResources().getDimensionPixelSize(tip.offsetRes), getPaddingRight(), getPaddingBottom());
            invalidate();
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tip == null || tip.target == null) {
            return;
        }
        int[] own = new int[2];
        getLocationOnScreen(own);
        tip.target.getLocationOnScreen(location);
        float cx = location[0] - own[0] + tip.target.getWidth() / 2f;
        float cy = location[1] - own[1] + tip.target.getHeight() / 2f;
        float radius = tip.radius > 0 ? tip.radius : Math.max(tip.target.getWidth(), tip.target.getHeight()) / 2f;
        canvas.drawCircle(cx, cy, radius, ringPaint);
    }
}
