/*
 * Binds the section holder's grid layout by id, requiring it to exist and casting it to the
 * field's ViewGroup type; unbinding clears that single reference.
 */
package cz.alrenex.androidskeleton.ui.holder;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

public class ArticlesSectionViewHolder$$ViewBinder<T extends ArticlesSectionViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.layout_grid, "field 'mGridLayout'");
    target.mGridLayout = finder.castView(view, R.id.layout_grid, "field 'mGridLayout'");
  }

  @Override public void unbind(T target) {

    target.mGridLayout = null;
  }
}
