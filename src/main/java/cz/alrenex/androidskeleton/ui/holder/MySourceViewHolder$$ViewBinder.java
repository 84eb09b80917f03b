/*
 * Binds the six views of a source row to the holder's fields and clears them again on unbind.
 * Every lookup goes through findRequiredView, so the layout must contain each id. Every view
 * except the container is also cast to its field's type.
 */
package cz.alrenex.androidskeleton.ui.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

public class MySourceViewHolder$$ViewBinder<T extends MySourceViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_web, "field 'mContainer'");
    // The container field is a plain View, so the found view is assigned without castView.
    target.mContainer = view;
    view = finder.findRequiredView(source, R.id.txt_source_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.txt_source_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.img_web, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.img_web, "field 'mImage'");
    // The description id fills the field named mCategory, so the id and the field name do not
    // match; go by the id when you change the layout.
    view = finder.findRequiredView(source, R.id.txt_source_description, "field 'mCategory'");
    target.mCategory = finder.castView(view, R.id.txt_source_description, "field 'mCategory'");
    view = finder.findRequiredView(source, R.id.checkbox_source_follow, "field 'mCheckFollow'");
    target.mCheckFollow = finder.castView(view, R.id.checkbox_source_follow, "field 'mCheckFollow'");
    view = finder.findRequiredView(source, R.id.txt_webs_title, "field 'mTxtTitle'");
    target.mTxtTitle = finder.castView(view, R.id.txt_webs_title, "field 'mTxtTitle'");
  }

  @Override public void unbind(T target) {
    target.mContainer = null;
    target.mName = null;
    target.mImage = null;
    target.mCategory = null;
    target.mCheckFollow = null;
    target.mTxtTitle = null;
  }
}
