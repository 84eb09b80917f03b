/*
 * Finds the seven child views of a source row and stores them on the holder, casting each one to
 * its declared type except the container. Unbind clears all seven references.
 */
package cz.alrenex.androidskeleton.ui.adapter.onboarding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.tapmedia.tapito.R;

public class SourceModel$SourceHolder$$ViewBinder<T extends SourceModel.SourceHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The container stays a plain View without a cast, because the holder field is typed View.
    view = finder.findRequiredView(source, R.id.layout_web, "field 'mContainer'");
    target.mContainer = view;
    view = finder.findRequiredView(source, R.id.txt_source_name, "field 'mName'");
    target.mName = finder.<TextView>castView(view, R.id.txt_source_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.img_web, "field 'mImage'");
    target.mImage = finder.<RoundedImageView>castView(view, R.id.img_web, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.txt_source_description, "field 'mDescription'");
    target.mDescription = finder.<TextView>castView(view, R.id.txt_source_description, "field 'mDescription'");
    view = finder.findRequiredView(source, R.id.checkbox_source_follow, "field 'mCheckFollow'");
    target.mCheckFollow = finder.<CheckBox>castView(view, R.id.checkbox_source_follow, "field 'mCheckFollow'");
    // The title and letter views are required too, so a layout missing either id fails at bind
    // time even though the model only hides or fills them.
    view = finder.findRequiredView(source, R.id.txt_webs_title, "field 'mTxtTitle'");
    target.mTxtTitle = finder.<TextView>castView(view, R.id.txt_webs_title, "field 'mTxtTitle'");
    view = finder.findRequiredView(source, R.id.txt_letter, "field 'mTxtLetter'");
    target.mTxtLetter = finder.<TextView>castView(view, R.id.txt_letter, "field 'mTxtLetter'");
  }

  /**
   * Clears the same seven fields that bind sets.
   */
  @Override
  public void unbind(T target) {
    target.mContainer = null;
    target.mName = null;
    target.mImage = null;
    target.mDescription = null;
    target.mCheckFollow = null;
    target.mTxtTitle = null;
    target.mTxtLetter = null;
  }
}
