/*
 * Wires the tutorial button in the about layout to the fragment's onTutorialClicked through a
 * debouncing click listener. No fields are bound, so unbind has nothing to clear and is left
 * empty.
 */
package cz.alrenex.androidskeleton.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tapmedia.tapito.R;

public class InfoFragment$$ViewBinder<T extends cz.alrenex.androidskeleton.ui.fragment.InfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_start_tutorial, "method 'onTutorialClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTutorialClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
  }
}
