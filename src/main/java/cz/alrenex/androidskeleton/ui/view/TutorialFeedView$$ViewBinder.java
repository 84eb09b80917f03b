/*
 * Connects a TutorialFeedView to its inflated layout. bind looks up each required child in source
 * and stores the shadow and the two text views in the target's public fields. It also attaches
 * debouncing click listeners that forward the change and keep buttons to the target's handlers.
 * unbind clears only those three fields and leaves the click listeners on the views.
 */
package cz.alrenex.androidskeleton.ui.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tapmedia.tapito.R;

public class TutorialFeedView$$ViewBinder<T extends TutorialFeedView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field or method that needed this view, so a missing id can
    // be reported against it.
    view = finder.findRequiredView(source, R.id.top_shadow, "field 'mTopShadowView'");
    target.mTopShadowView = view;
    view = finder.findRequiredView(source, R.id.txt_top, "field 'mTxtTop'");
    // castView hands the found View back as the field's TextView type.
    target.mTxtTop = finder.castView(view, R.id.txt_top, "field 'mTxtTop'");
    view = finder.findRequiredView(source, R.id.txt_middle, "field 'mTxtMiddle'");
    target.mTxtMiddle = finder.castView(view, R.id.txt_middle, "field 'mTxtMiddle'");
    view = finder.findRequiredView(source, R.id.btn_change, "method 'onChangeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onChangeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_keep, "method 'onKeepClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onKeepClick();
      }
    });
  }

  /**
   * Clearing the fields drops the references to the layout's views; the button listeners still
   * hold the target.
   */
  @Override public void unbind(T target) {
    target.mTopShadowView = null;
    target.mTxtTop = null;
    target.mTxtMiddle = null;
  }
}
