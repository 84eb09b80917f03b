package cz.alrenex.androidskeleton.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.ui.listener.TipListener;
import cz.alrenex.androidskeleton.utils.Tip;

/**
 * Holder for a single tip item. Clicks go to the optional TipListener.
 */
public class InfoTipViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.btn_tip_positive) public Button mBtnPositive;
    @Bind(R.id.txt_tip_text) public TextView mText;

    /**
     * Public and non-final, so it can be replaced after construction. Null means clicks are
     * ignored.
     */
    public TipListener tipListener;

    /**
     * Create view holder for an info tip.
     * @param itemView inflated tip layout
     * @param tipListener nullable listener for clicks
     */
    public InfoTipViewHolder(View itemView, TipListener tipListener) {
        super(itemView);
        // Binding must run before any bound field is read. Until then mBtnPositive and mText are
        // null.
        ButterKnife.bind(this, itemView);
        this.tipListener = tipListener;
    }

    /**
     * Forwards a click on the tip to the listener, if there is one.
     * @param tip clicked tip
     * @param viewFromHolder clicked view
     */
    public void onTipClick(Tip tip, View viewFromHolder) {
        if (tipListener != null) {
            tipListener.onTipPositiveClicked(tip);
        }
    }
}
