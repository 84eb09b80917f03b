// Stand-in for AutoLabelUI: a wrapping container of Labels that reports label clicks and removals.
package com.dpizarro.autolabel.library;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class AutoLabelUI extends AutoViewGroup implements Label.OnClickCrossListener, Label.OnLabelClickListener {

    private OnRemoveLabelListener listenerOnRemoveLabel;
    protected OnLabelClickListener listenerOnLabelClick;

    public AutoLabelUI(Context context) {
        super(context);
    }

    public AutoLabelUI(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLabelUI(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Adds a removable label with the given text. */
    public boolean addLabel(String textLabel) {
        return addLabel(new Label(getContext(), textLabel,
                ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel), 0, Color.DKGRAY));
    }

    public boolean addLabel(Label label) {
        label.setOnClickCrossListener(this);
        label.setOnLabelClickListener(this);
        addView(label, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Always true, as this stub has no label limit; the library's AutoLabelUI returns false
        // once its maximum number of labels is reached.
        return true;
    }

    public void removeAllLabels() {
        removeAllViews();
    }

    /** Removes the label whose cross was clicked and tells the remove listener its former position. */
    @Override
    public void onClickCross(Label label) {
        int position = indexOfChild(label);
        removeView(label);
        if (listenerOnRemoveLabel != null) {
            listenerOnRemoveLabel.onRemoveLabel(label, position);
        }
    }

    @Override
    public void onClickLabel(Label label) {
        if (listenerOnLabelClick != null) {
            listenerOnLabelClick.onClickLabel(label);
        }
    }

    public void setOnRemoveLabelListener(OnRemoveLabelListener listener) {
        listenerOnRemoveLabel = listener;
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        listenerOnLabelClick = listener;
    }

    public interface OnRemoveLabelListener {
        void onRemoveLabel(Label removedLabel, int position);
    }

    public interface OnLabelClickListener {
        void onClickLabel(Label labelClicked);
    }
}
