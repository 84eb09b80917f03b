/*
 * Fills the five views of a source card holder by resource id, casting each to the type its field
 * expects, and nulls them all on unbind. A missing id makes findRequiredView fail with a message
 * that names the field. A view of the wrong class fails in castView in the same way.
 */
package cz.alrenex.androidskeleton.ui.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

public class IconSourceAdapter$ViewHolder$$ViewBinder<T extends IconSourceAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_card, "field 'mCard'");
    target.mCard = finder.<CardView>castView(view, R.id.layout_card, "field 'mCard'");
    view = finder.findRequiredView(source, R.id.checkbox_follow, "field 'mCheckFollow'");
    target.mCheckFollow = finder.<CheckBox>castView(view, R.id.checkbox_follow, "field 'mCheckFollow'");
    view = finder.findRequiredView(source, R.id.img_source, "field 'mImgSource'");
    target.mImgSource = finder.<ImageView>castView(view, R.id.img_source, "field 'mImgSource'");
    view = finder.findRequiredView(source, R.id.txt_source, "field 'mTxtSource'");
    target.mTxtSource = finder.<TextView>castView(view, R.id.txt_source, "field 'mTxtSource'");
    view = finder.findRequiredView(source, R.id.txt_source_placeholder, "field 'mPlaceholder'");
    target.mPlaceholder = finder.<TextView>castView(view, R.id.txt_source_placeholder, "field 'mPlaceholder'");
  }

  /**
   * Clearing the references lets the card's views be released even while the holder object itself
   * still exists.
   */
  @Override public void unbind(T target) {
    target.mCard = null;
    target.mCheckFollow = null;
    target.mImgSource = null;
    target.mTxtSource = null;
    target.mPlaceholder = null;
  }
}
