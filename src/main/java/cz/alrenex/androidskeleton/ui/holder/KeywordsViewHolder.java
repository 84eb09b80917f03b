/*
 * Holds a row of keyword labels: the constructor fills the bound label container from the item
 * view, and a static helper passes a clicked label's text on to a keyword listener.
 */
package cz.alrenex.androidskeleton.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dpizarro.autolabel.library.AutoLabelUI;
import com.dpizarro.autolabel.library.Label;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.ui.listener.KeywordClickListener;

public class KeywordsViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.layout_keywords) public AutoLabelUI mKeywordsLayout;


    public KeywordsViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Forwards the text of a clicked keyword label to the listener.
     */
    public static void notifyKeywordClicked(KeywordClickListener listener, Label label) {
        // There is no null check, so listener must be non-null or this call throws.
        listener.onKeywordClick(label.getText());
    }
}
