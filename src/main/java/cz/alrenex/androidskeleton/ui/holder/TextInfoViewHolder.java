/*
 * Holds a row that exposes only one info text view, filled from the item view in the constructor.
 */
package cz.alrenex.androidskeleton.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

public class TextInfoViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.txt_info) public TextView mTxtInfo;

    public TextInfoViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
