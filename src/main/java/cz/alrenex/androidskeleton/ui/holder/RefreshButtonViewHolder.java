/*
 * Holds a refresh row whose loading spinner is tinted with a color string that the caller supplies
 * at construction.
 */
package cz.alrenex.androidskeleton.ui.holder;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

public class RefreshButtonViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.btn_refresh) public View mTxtRefresh;
    @Bind(R.id.img_progress) public ProgressBar mImgProgress;

    public RefreshButtonViewHolder(View itemView, String color) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // Binding must run first so that mImgProgress is set. A string such as "#12" makes
        // Color.parseColor throw IllegalArgumentException. SRC_IN keeps the drawable's shape and
        // replaces its color.
        mImgProgress.getIndeterminateDrawable()
                .setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
    }
}
