/*
 * Fetches the progress bar and the refresh button from the row layout and puts them on the holder;
 * unbind drops both references.
 */
package cz.alrenex.androidskeleton.ui.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

public class RefreshButtonViewHolder$$ViewBinder<T extends RefreshButtonViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_progress, "field 'mImgProgress'");
    target.mImgProgress = finder.castView(view, R.id.img_progress, "field 'mImgProgress'");
    view = finder.findRequiredView(source, R.id.btn_refresh, "field 'mTxtRefresh'");
    // mTxtRefresh is declared as a plain View, so no cast is made even though the id names a
    // button.
    target.mTxtRefresh = view;
  }

  @Override public void unbind(T target) {
    target.mImgProgress = null;
    target.mTxtRefresh = null;
  }
}
