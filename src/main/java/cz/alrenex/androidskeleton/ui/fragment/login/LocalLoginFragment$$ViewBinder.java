/*
 * Connects a login fragment to its layout. bind looks up each view by id, stores the five fields
 * and attaches listeners that call into the fragment or its presenter. unbind only clears the
 * stored fields. The forgotten-password view is both a field and a click target, so one lookup
 * serves both.
 */
package cz.alrenex.androidskeleton.ui.fragment.login;

import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tapmedia.tapito.R;

// Generated code from Butter Knife. Do not modify!
public class LocalLoginFragment$$ViewBinder<T extends LocalLoginFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails, naming the quoted field or method, if source has no view with
   * that id; castView then converts the view to the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_email, "field 'mEditEmail'");
    target.mEditEmail = finder.castView(view, R.id.edit_email, "field 'mEditEmail'");
    view = finder.findRequiredView(source, R.id.edit_password, "field 'mEditPassword'");
    target.mEditPassword = finder.castView(view, R.id.edit_password, "field 'mEditPassword'");
    view = finder.findRequiredView(source, R.id.input_layout_email, "field 'mInputEmail'");
    target.mInputEmail = finder.castView(view, R.id.input_layout_email, "field 'mInputEmail'");
    view = finder.findRequiredView(source, R.id.input_layout_password, "field 'mInputPassword'");
    target.mInputPassword = finder.castView(view, R.id.input_layout_password, "field 'mInputPassword'");
    view = finder.findRequiredView(source, R.id.txt_forgotten_password, "field 'mTextForgottenPassword' and method 'onForgottenPasswordClicked'");
    target.mTextForgottenPassword = finder.castView(view, R.id.txt_forgotten_password, "field 'mTextForgottenPassword'");
    // Every click here goes through a debouncing listener, so a quick burst of taps does not
    // repeat the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onForgottenPasswordClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.checkbox_hide_password, "method 'onHidePasswordChecked'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton button,
          boolean isChecked
        ) {
          // castParam converts the button to a CheckBox and fails, naming both methods, if it is
          // another kind of button.
          CheckBox checkBox = finder.<CheckBox>castParam(button, "onCheckedChanged", 0, "onHidePasswordChecked", 0);
          // Changing the input type resets the cursor, so the selection is saved first and
          // restored afterwards; a cursor at 4 in a six-character password stays at 4 when the
          // text is revealed.
          int selectionStart = target.mEditPassword.getSelectionStart();
          int selectionEnd = target.mEditPassword.getSelectionEnd();
          // switch between visible and hidden password input, keeping the selection
          target.mEditPassword.setInputType(checkBox.isChecked() ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
          target.mEditPassword.setSelection(selectionStart, selectionEnd);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_up, "method 'onUpClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        // The up button goes back through the activity rather than calling a fragment method.
        target.getActivity().onBackPressed();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_gplus_login, "method 'onGplusClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onGplusClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_facebook_login, "method 'onFacebookClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onFacebookClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "method 'onLoginClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        // Submitting goes straight to the presenter, which already holds the email and password
        // that the fragment's text subscriptions copy into it.
        target.getPresenter().submitLogin();
      }
    });
  }

  /**
   * Only the fields are cleared here; the listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mEditEmail = null;
    target.mEditPassword = null;
    target.mInputEmail = null;
    target.mInputPassword = null;
    target.mTextForgottenPassword = null;
  }
}
