/*
 * ButterKnife view binder for SavedArticlesFragment: bind looks up the required toolbar view in
 * the source and casts it into mToolbar, and unbind clears that field again.
 */
package cz.alrenex.androidskeleton.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

public class SavedArticlesFragment$$ViewBinder<T extends SavedArticlesFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  @Override
  public void unbind(T target) {
    target.mToolbar = null;
  }
}
