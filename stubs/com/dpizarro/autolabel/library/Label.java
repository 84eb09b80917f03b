// Stand-in for AutoLabelUI's Label: a chip with a text and an icon; the icon acts as its remove cross.
package com.dpizarro.autolabel.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Label extends LinearLayout {

    private final TextView mTextView;
    private final ImageView mIconView;
    private OnClickCrossListener listenerOnCrossClick;
    private OnLabelClickListener listenerOnLabelClick;

    public Label(Context context, String text, Drawable icon, int backgroundResource, int textColor) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        setPadding(padding, padding / 2, padding, padding / 2);
        if (backgroundResource != 0) {
            setBackgroundResource(backgroundResource);
        }

        mTextView = new TextView(context);
        mTextView.setText(text);
        mTextView.setTextColor(textColor);
        addView(mTextView);

        mIconView = new ImageView(context);
        mIconView.setPadding(padding / 2, 0, 0, 0);
        addView(mIconView);
        setIcon(icon);

        setOnClickListener(v -> {
            if (listenerOnLabelClick != null) listenerOnLabelClick.onClickLabel(this);
        });
        mIconView.setOnClickListener(v -> {
            if (listenerOnCrossClick != null) listenerOnCrossClick.onClickCross(this);
        });
    }

    public String getText() {
        return mTextView.getText().toString();
    }

    public void setIcon(Drawable icon) {
        mIconView.setImageDrawable(icon);
        mIconView.setVisibility(icon != null ? View.VISIBLE : View.GONE);
    }

    public void setTextColor(int color) {
        mTextView.setTextColor(color);
    }

    public void setOnClickCrossListener(OnClickCrossListener listener) {
        listenerOnCrossClick = listener;
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        listenerOnLabelClick = listener;
    }

    public interface OnClickCrossListener {
        void onClickCross(Label label);
    }

    public interface OnLabelClickListener {
        void onClickLabel(Label label);
    }
}
