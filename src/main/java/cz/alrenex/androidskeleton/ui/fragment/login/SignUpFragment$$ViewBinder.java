/*
 * Binds SignUpFragment's public view fields to the views in its inflated layout and wires its
 * click handlers. bind() must run after the layout exists: it looks up each id in source, casts
 * the view to the field's type and assigns it. It also attaches debounced listeners to the avatar
 * area and the two gender radio buttons. unbind() later clears the same fields so the fragment
 * stops holding the old views.
 */
package cz.alrenex.androidskeleton.ui.fragment.login;

import android.view.View;
import android.widget.RadioButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tapmedia.tapito.R;

public class SignUpFragment$$ViewBinder<T extends SignUpFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Uses one reusable local, view. Each required id is found first and then cast before the next
   * id is handled, so the first missing id stops binding with an error naming the field in the
   * quoted description.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is absent, so after bind()
    // every bound field is non-null.
    view = finder.findRequiredView(source, R.id.edit_name, "field 'mEditName'");
    target.mEditName = finder.castView(view, R.id.edit_name, "field 'mEditName'");
    view = finder.findRequiredView(source, R.id.edit_email, "field 'mEditEmail'");
    target.mEditEmail = finder.castView(view, R.id.edit_email, "field 'mEditEmail'");
    view = finder.findRequiredView(source, R.id.edit_password, "field 'mEditPassword'");
    target.mEditPassword = finder.castView(view, R.id.edit_password, "field 'mEditPassword'");
    view = finder.findRequiredView(source, R.id.input_layout_name, "field 'mInputName'");
    target.mInputName = finder.castView(view, R.id.input_layout_name, "field 'mInputName'");
    view = finder.findRequiredView(source, R.id.input_layout_email, "field 'mInputEmail'");
    target.mInputEmail = finder.castView(view, R.id.input_layout_email, "field 'mInputEmail'");
    view = finder.findRequiredView(source, R.id.input_layout_password, "field 'mInputPassword'");
    target.mInputPassword = finder.castView(view, R.id.input_layout_password, "field 'mInputPassword'");
    view = finder.findRequiredView(source, R.id.checkbox_hide_password, "field 'mCheckHidePassword'");
    target.mCheckHidePassword = finder.castView(view, R.id.checkbox_hide_password, "field 'mCheckHidePassword'");
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.img_avatar, "field 'mAvatar'");
    // The field keeps the view as a plain View, so no cast is needed; the same view also receives
    // the click handler below.
    view = finder.findRequiredView(source, R.id.clickable_avatar, "field 'mAvatarClickable' and method 'onAvatarClick'");
    target.mAvatarClickable = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a quick double tap opens the photo chooser only once. The click reads target.photoHelper
    // at click time, so it uses the helper the fragment created in onCreate.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.photoHelper.createDialogBuilder()
            .setTakePictureText(R.string.choose_photo_take_picture)
            .setChooseFromGalleryText(R.string.choose_photo_choose_from_gallery)
            .show(target.getChildFragmentManager());
      }
    });
    view = finder.findRequiredView(source, R.id.input_layout_age, "field 'mInputAge'");
    target.mInputAge = finder.castView(view, R.id.input_layout_age, "field 'mInputAge'");
    view = finder.findRequiredView(source, R.id.edit_age, "field 'mEditAge'");
    target.mEditAge = finder.castView(view, R.id.edit_age, "field 'mEditAge'");
    view = finder.findRequiredView(source, R.id.input_layout_gender, "field 'mInputGender'");
    target.mInputGender = finder.castView(view, R.id.input_layout_gender, "field 'mInputGender'");
    view = finder.findRequiredView(source, R.id.radioGroup_gender, "field 'mRadioSex'");
    target.mRadioSex = finder.castView(view, R.id.radioGroup_gender, "field 'mRadioSex'");
    view = finder.findRequiredView(source, R.id.progress_avatar, "field 'mAvatarProgress'");
    target.mAvatarProgress = finder.castView(view, R.id.progress_avatar, "field 'mAvatarProgress'");
    view = finder.findRequiredView(source, R.id.spinner_country, "field 'mSpinnerCountry'");
    target.mSpinnerCountry = finder.castView(view, R.id.spinner_country, "field 'mSpinnerCountry'");
    // This id is looked up only to attach a handler and is stored in no field. As a result,
    // unbind() has nothing to clear for the two radio buttons.
    view = finder.findRequiredView(source, R.id.radio_male, "method 'onRadioButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        RadioButton button = finder.castParam(p0, "doClick", 0, "onRadioButtonClicked", 0);
        target.onRadioButtonClicked();
      }
    });
    // Both radio buttons call the same fragment method with no argument, so the fragment works out
    // the gender from the group's checked id rather than from the clicked view.
    view = finder.findRequiredView(source, R.id.radio_female, "method 'onRadioButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        RadioButton button = finder.castParam(p0, "doClick", 0, "onRadioButtonClicked", 0);
        target.onRadioButtonClicked();
      }
    });
  }

  /**
   * Clears each field set in bind(), including mAvatarClickable. The click listeners stay attached
   * to their views and keep a reference to target.
   */
  @Override public void unbind(T target) {
    target.mEditName = null;
    target.mEditEmail = null;
    target.mEditPassword = null;
    target.mInputName = null;
    target.mInputEmail = null;
    target.mInputPassword = null;
    target.mCheckHidePassword = null;
    target.mAvatar = null;
    target.mAvatarClickable = null;
    target.mInputAge = null;
    target.mEditAge = null;
    target.mInputGender = null;
    target.mRadioSex = null;
    target.mAvatarProgress = null;
    target.mSpinnerCountry = null;
  }
}
