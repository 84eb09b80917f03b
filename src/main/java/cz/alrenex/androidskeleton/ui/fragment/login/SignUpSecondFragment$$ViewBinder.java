/*
 * Wires SignUpSecondFragment's view fields and click handlers to the views of an inflated layout,
 * and clears those fields again. bind looks up each required view by id in source through the
 * Finder, casts it to the field's type and stores it on target. The avatar area and both gender
 * radio buttons get debouncing click listeners that call back into target. unbind nulls only the
 * fields, so the listeners set in bind stay on the views.
 */
package cz.alrenex.androidskeleton.ui.fragment.login;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tapmedia.tapito.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SignUpSecondFragment$$ViewBinder<T extends cz.alrenex.androidskeleton.ui.fragment.login.SignUpSecondFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each description string names the field or method that
    // needs the id, for the error raised when that id is missing from the layout.
    View view;
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.img_avatar, "field 'mAvatar'");
    // The avatar click area both fills a field and gets a listener, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.clickable_avatar, "field 'mAvatarClickable' and method 'onAvatarClick'");
    target.mAvatarClickable = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap opens the photo dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarClick();
      }
    });
    view = finder.findRequiredView(source, R.id.input_layout_age, "field 'mInputAge'");
    target.mInputAge = finder.castView(view, R.id.input_layout_age, "field 'mInputAge'");
    view = finder.findRequiredView(source, R.id.edit_age, "field 'mEditAge'");
    target.mEditAge = finder.castView(view, R.id.edit_age, "field 'mEditAge'");
    view = finder.findRequiredView(source, R.id.spinner_country, "field 'mSpinnerCountry'");
    target.mSpinnerCountry = finder.castView(view, R.id.spinner_country, "field 'mSpinnerCountry'");
    view = finder.findRequiredView(source, R.id.input_layout_gender, "field 'mInputGender'");
    target.mInputGender = finder.castView(view, R.id.input_layout_gender, "field 'mInputGender'");
    view = finder.findRequiredView(source, R.id.radioGroup_gender, "field 'mRadioSex'");
    target.mRadioSex = finder.castView(view, R.id.radioGroup_gender, "field 'mRadioSex'");
    view = finder.findRequiredView(source, R.id.progress_avatar, "field 'mAvatarProgress'");
    target.mAvatarProgress = finder.castView(view, R.id.progress_avatar, "field 'mAvatarProgress'");
    // Male and female share one handler, which reads the checked id from the radio group rather
    // than from the clicked view.
    view = finder.findRequiredView(source, R.id.radio_male, "method 'onRadioButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        RadioButton button = finder.castParam(p0, "doClick", 0, "onRadioButtonClicked", 0);
        target.onRadioButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.radio_female, "method 'onRadioButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        RadioButton button = finder.castParam(p0, "doClick", 0, "onRadioButtonClicked", 0);
        target.onRadioButtonClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared, so the fragment no longer holds its old views after
    // its layout is dropped.
    target.mAvatar = null;
    target.mAvatarClickable = null;
    target.mInputAge = null;
    target.mEditAge = null;
    target.mSpinnerCountry = null;
    target.mInputGender = null;
    target.mRadioSex = null;
    target.mAvatarProgress = null;
  }
}
