/*
 * Resolves the publisher ad view from the row layout, casts it to the holder's addView field, and
 * nulls that field again on unbind.
 */
package cz.alrenex.androidskeleton.ui.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

public class StaticAdViewHolder$$ViewBinder<T extends StaticAdViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.publisherAdView, "field 'addView'");
    target.addView = finder.castView(view, R.id.publisherAdView, "field 'addView'");
  }

  @Override public void unbind(T target) {
    target.addView = null;
  }
}
