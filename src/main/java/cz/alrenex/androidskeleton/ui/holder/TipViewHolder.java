package cz.alrenex.androidskeleton.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.ui.listener.TipListener;
import cz.alrenex.androidskeleton.utils.Tip;

/**
 * Tip view holder.
 */
public class TipViewHolder extends RecyclerView.ViewHolder {

    /**
     * All eight views are required by the binder, so after construction none of these fields is
     * null.
     */
    @Bind(R.id.img_tip_bg) public ImageView mImgTipBg;
    @Bind(R.id.img_tip) public ImageView mImgTip;
    @Bind(R.id.txt_tip_title) public TextView mTitle;
    @Bind(R.id.txt_tip_text) public TextView mText;
    @Bind(R.id.txt_tip_secondary_text) public TextView mTextSecondary;
    @Bind(R.id.btn_tip_negative) public Button mBtnNegative;
    @Bind(R.id.btn_tip_positive) public Button mBtnPositive;
    @Bind(R.id.btn_tip_close) public ImageButton mBtnClose;

    /**
     * May be null; each click handler checks it, so clicks are ignored when no listener is set.
     */
    public TipListener listener;

    /**
     * Tip view holder constructor.
     *
     * @param itemView root view
     */
    public TipViewHolder(View itemView, TipListener listener) {
        super(itemView);
        // Must run before any bound field is read.
        ButterKnife.bind(this, itemView);
        this.listener = listener;
    }

    /**
     * Handles negative button click.
     *
     * @param tip type of tip
     * @param view negative button
     */
    public void onNegativeClick(final Tip tip, View view) {
        // The view argument is not used; only the tip reaches the listener.
        if (listener != null) {
            listener.onTipClosed(tip);
        }
    }

    /**
     * Handles positive button click.
     *
     * @param tip type of tip
     * @param view positive button
     */
    public void onPositiveClick(final Tip tip, View view) {
        if (listener != null) {
            listener.onTipPositiveClicked(tip);
        }
    }

    /**
     * Handles close button click.
     *
     * @param tip type of tip to dismiss
     * @param view close button
     */
    public void onCloseClick(final Tip tip, View view) {
        if (listener != null) {
            listener.onTipClosed(tip);
        }
    }
}
