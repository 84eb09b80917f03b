/*
 * Finds the keywords layout in the row, casts it to the holder's AutoLabelUI field and assigns it;
 * unbind sets that field back to null.
 */
package cz.alrenex.androidskeleton.ui.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

public class KeywordsViewHolder$$ViewBinder<T extends KeywordsViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_keywords, "field 'mKeywordsLayout'");
    target.mKeywordsLayout = finder.castView(view, R.id.layout_keywords, "field 'mKeywordsLayout'");
  }

  @Override public void unbind(T target) {
    target.mKeywordsLayout = null;
  }
}
