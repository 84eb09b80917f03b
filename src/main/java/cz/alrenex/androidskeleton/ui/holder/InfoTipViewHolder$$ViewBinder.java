/*
 * Puts the tip's text view and positive button from the row layout onto the holder's fields,
 * casting each to its field type; unbind nulls both.
 */
package cz.alrenex.androidskeleton.ui.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

public class InfoTipViewHolder$$ViewBinder<T extends InfoTipViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // If the layout has no view with this id, the lookup fails with an error naming mText.
    view = finder.findRequiredView(source, R.id.txt_tip_text, "field 'mText'");
    target.mText = finder.castView(view, R.id.txt_tip_text, "field 'mText'");
    view = finder.findRequiredView(source, R.id.btn_tip_positive, "field 'mBtnPositive'");
    target.mBtnPositive = finder.castView(view, R.id.btn_tip_positive, "field 'mBtnPositive'");
  }

  @Override public void unbind(T target) {
    target.mText = null;
    target.mBtnPositive = null;
  }
}
