/*
 * Binds the onboarding screen's seven views to fragment fields by id. Framework ids are used for
 * the list, progress bar and empty view, and app ids for the rest. The clear button's debounced
 * listener empties the search field directly, and unbind sets every bound field back to null.
 */
package cz.alrenex.androidskeleton.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tapmedia.tapito.R;

public class CategoriesOnboardingFragment$$ViewBinder<T extends CategoriesOnboardingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_search, "field 'mEditSearch'");
    target.mEditSearch = finder.castView(view, R.id.edit_search, "field 'mEditSearch'");
    // A single lookup serves both the field and the click handler.
    view = finder.findRequiredView(source, R.id.btn_clear, "field 'mBtnClear' and method 'onClearClicked'");
    target.mBtnClear = finder.castView(view, R.id.btn_clear, "field 'mBtnClear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Emptying the text is the entire click action; the button's own visibility is not changed
        // here.
        target.mEditSearch.setText("");
      }
    });
    view = finder.findRequiredView(source, android.R.id.list, "field 'mList'");
    target.mList = finder.castView(view, android.R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, android.R.id.progress, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, android.R.id.progress, "field 'mProgressBar'");
    view = finder.findRequiredView(source, android.R.id.empty, "field 'mEmpty'");
    // The empty view is stored as a plain View, so no cast is needed.
    target.mEmpty = view;
    view = finder.findRequiredView(source, R.id.btn_continue, "field 'mBtnContinue'");
    target.mBtnContinue = finder.castView(view, R.id.btn_continue, "field 'mBtnContinue'");
    view = finder.findRequiredView(source, R.id.txt_intro, "field 'mTxtIntro'");
    target.mTxtIntro = finder.castView(view, R.id.txt_intro, "field 'mTxtIntro'");
  }

  @Override public void unbind(T target) {
    target.mEditSearch = null;
    target.mBtnClear = null;
    target.mList = null;
    target.mProgressBar = null;
    target.mEmpty = null;
    target.mBtnContinue = null;
    target.mTxtIntro = null;
  }
}
