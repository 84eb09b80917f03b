/*
 * Looks up the info text view by id, casts it to the holder's TextView field and stores it; unbind
 * sets the field back to null.
 */
package cz.alrenex.androidskeleton.ui.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

public class TextInfoViewHolder$$ViewBinder<T extends TextInfoViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_info, "field 'mTxtInfo'");
    target.mTxtInfo = finder.castView(view, R.id.txt_info, "field 'mTxtInfo'");
  }

  @Override public void unbind(T target) {
    target.mTxtInfo = null;
  }
}
