/*
 * Looks up the sources RecyclerView in a bound view, casts it and stores it on the holder. Unbind
 * sets the field back to null.
 */
package cz.alrenex.androidskeleton.ui.adapter.onboarding;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

public class HorizontalSourcesModel$HorizontalSourcesHolder$$ViewBinder<T extends HorizontalSourcesModel.HorizontalSourcesHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife reports the quoted field description if the list_sources id is missing.
    view = finder.findRequiredView(source, R.id.list_sources, "field 'mListSources'");
    target.mListSources = finder.<RecyclerView>castView(view, R.id.list_sources, "field 'mListSources'");
  }

  @Override
  public void unbind(T target) {
    target.mListSources = null;
  }
}
