/*
 * Copies six views of the source detail layout into the matching SourceDetailFragment fields when
 * bind is called, and clears those same fields in unbind. findRequiredView fails with an exception
 * naming the field, from the description string, when a view id is missing from the layout.
 * castView then checks the view against the field's type.
 */
package cz.alrenex.androidskeleton.ui.fragment.sources;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

public class SourceDetailFragment$$ViewBinder<T extends SourceDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_source, "field 'mImage'");
    target.mImage = (ImageView) finder.castView(view, R.id.img_source, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.txt_source_placeholder, "field 'mPlaceholder'");
    target.mPlaceholder = (TextView) finder.castView(view, R.id.txt_source_placeholder, "field 'mPlaceholder'");
    view = finder.findRequiredView(source, R.id.img_bg, "field 'mCategoryBg'");
    target.mCategoryBg = (ImageView) finder.castView(view, R.id.img_bg, "field 'mCategoryBg'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.container_bg, "field 'mContainerBg'");
    target.mContainerBg = (FrameLayout) finder.castView(view, R.id.container_bg, "field 'mContainerBg'");
    view = finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbar'");
    target.mCollapsingToolbar = (CollapsingToolbarLayout) finder.castView(view, R.id.collapsing_toolbar, "field 'mCollapsingToolbar'");
  }

  /**
   * Nulls every bound field so the fragment no longer holds views of a destroyed layout.
   */
  @Override public void unbind(T target) {
    target.mImage = null;
    target.mPlaceholder = null;
    target.mCategoryBg = null;
    target.mToolbar = null;
    target.mContainerBg = null;
    target.mCollapsingToolbar = null;
  }
}
