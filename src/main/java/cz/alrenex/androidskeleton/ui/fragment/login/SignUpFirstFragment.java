/*
 * First sign-up step: collects a name, email and password and mirrors every edit into the matching
 * SignUpPresenter field. Once the presenter's validationRequested flag is set, each keystroke also
 * shows or clears that field's error. Pressing the keyboard's Go action on the password field or
 * the Next menu item calls submitCredentials. The ISignUpView callbacks put errors and suggestions
 * on the matching input layouts, toggle a progress dialog, and on success open
 * SignUpSecondFragment with the entered values. The text subscriptions live from onViewCreated to
 * onDestroyView.
 */
package cz.alrenex.androidskeleton.ui.fragment.login;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnCheckedChanged;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.Country;
import cz.alrenex.androidskeleton.mvp.presenter.login.SignUpPresenter;
import cz.alrenex.androidskeleton.mvp.view.login.ISignUpView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.activity.base.BaseFragmentActivity;
import cz.alrenex.androidskeleton.ui.fragment.base.BaseNucleusFragment;
import cz.alrenex.androidskeleton.utils.UiUtils;

import java.io.File;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

@RequiresPresenter(SignUpPresenter.class)
public class SignUpFirstFragment extends BaseNucleusFragment<SignUpPresenter> implements ISignUpView {

    /**
     * Filled by the view binder. Fields stay public so that class can assign and null them
     * directly.
     */
    @Bind(R.id.edit_name) public EditText mEditName;
    @Bind(R.id.edit_email) public EditText mEditEmail;
    @Bind(R.id.edit_password) public EditText mEditPassword;
    @Bind(R.id.input_layout_name) public TextInputLayout mInputName;
    @Bind(R.id.input_layout_email) public TextInputLayout mInputEmail;
    @Bind(R.id.input_layout_password) public TextInputLayout mInputPassword;
    @Bind(R.id.checkbox_hide_password) public CheckBox mCheckHidePassword;

    /**
     * Held so onDestroyView can stop the text-change streams started in onViewCreated; they are
     * null until that method runs.
     */
    public Subscription emailSubscription;
    public Subscription nameSubscription;
    public Subscription passwordSubscription;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sign_up_1;
    }

    @Override
    public boolean hasToolbarPadding() {
        return false;
    }

    @Override
    public void configureActionBar(ActionBar actionBar) {
        // The title style is applied to the toolbar before setupActionBar. The action bar can be
        // null, so showing it and setting the accent back arrow are skipped in that case.
        getToolbar().setTitleTextAppearance(getActivity(), R.style.ToolbarTitleTextAppearance);
        setupActionBar();
        if (actionBar != null) {
            actionBar.show();
            actionBar.setHomeAsUpIndicator(R.drawable.ic_ab_back_accent);
        }
        getToolbar().setBackgroundResource(R.drawable.toolbar_bgr);
    }

    @Override
    public FirebaseAnalyticsHelper.ScreenName getScreenName() {
        return FirebaseAnalyticsHelper.ScreenName.SIGNUP_FIRST_STEP;
    }

    @Override
    public CharSequence getTitleText() {
        return getString(R.string.login_register_title);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // input filtering and validation
        emailSubscription = RxTextView.textChangeEvents(mEditEmail)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(textViewTextChangeEvent -> {
                    String email = textViewTextChangeEvent.text().toString();
                    if (getPresenter().validationRequested) {
                        // A valid value passes null, which clears an error shown earlier.
                        mInputEmail.setError(getPresenter().isEmailValid(email) ? null : getPresenter().getEmailError());
                    }
                    getPresenter().email = email;
                });

        nameSubscription = RxTextView.textChangeEvents(mEditName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(textViewTextChangeEvent -> {
                    String name = textViewTextChangeEvent.text().toString();
                    if (getPresenter().validationRequested) {
                        mInputName.setError(getPresenter().isNameValid(name) ? null : getPresenter().getNameError());
                    }
                    getPresenter().name = name;
                });

        passwordSubscription = RxTextView.textChangeEvents(mEditPassword)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(textViewTextChangeEvent -> {
                    String password = textViewTextChangeEvent.text().toString();
                    if (getPresenter().validationRequested) {
                        mInputPassword.setError(getPresenter().isPasswordValid(password) ? null : getPresenter().getPasswordError());
                    }
                    getPresenter().password = password;
                });

        // Only IME_ACTION_GO is consumed; returning false for other actions leaves their default
        // handling to the EditText.
        mEditPassword.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                // The keyboard is hidden before submitting, so it no longer covers any progress
                // dialog or error that the submit may bring up.
                UiUtils.hideKeyboard(mEditPassword);
                getPresenter().submitCredentials();
                return true;
            } else {
                return false;
            }
        });

        // display keyboard for first input
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard on the name field without forcing it, so the system
        // may decline.
        imm.showSoftInput(mEditName, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onResume() {
        super.onResume();
        // ADJUST_RESIZE shrinks the window above the keyboard so the form stays reachable. It is
        // set on every resume because the activity window is shared and another screen may have
        // changed the mode.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @OnCheckedChanged(R.id.checkbox_hide_password)
    public void onHidePasswordChecked(CheckBox checkbox) {
        // setInputType resets the cursor, so the selection is saved first and restored afterwards.
        // Without this, toggling the checkbox would move the caret away from where the user was
        // typing.
        int start = mEditPassword.getSelectionStart();
        int end = mEditPassword.getSelectionEnd();
        // A checked box shows the password. Both variants combine TYPE_CLASS_TEXT with the
        // matching password variation.
        mEditPassword.setInputType(checkbox.isChecked() ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mEditPassword.setSelection(start, end);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.fragment_sign_up_1, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Next submits the same way as the keyboard Go action. The item still falls through to
            // super, whose result is returned.
            case R.id.menu_next:
                getPresenter().submitCredentials();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing keeps text events from reaching the presenter after the view is gone.
        // These subscriptions must exist by now, because onViewCreated creates them.
        emailSubscription.unsubscribe();
        nameSubscription.unsubscribe();
        passwordSubscription.unsubscribe();
    }

    @Override
    public void showNameSuggestions(String[] suggestions) {
        // Suggestions are joined with newlines into one string, so each one shows on its own line
        // in the layout's error text. For example, {"a", "b"} becomes "a\nb".
        String suggestionsString = TextUtils.join("\n", suggestions);
        mInputName.setError(suggestionsString);
    }

    @Override
    public void showSnackbar(String message) {
        // getView() is the fragment's root, so the snackbar attaches to this screen's layout.
        Snackbar.make(getView(), message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showAgeError(String error) {

    }

    @Override
    public void showPasswordSuggestions(String[] suggestions) {
        String suggestionsString = TextUtils.join("\n", suggestions);
        mInputPassword.setError(suggestionsString);
    }

    @Override
    public void showPasswordError(String error) {
        mInputPassword.setError(error);
    }

    @Override
    public void showGenderError(String error) {

    }

    @Override
    public void showEmailSuggestions(String[] suggestions) {
        String suggestionsString = TextUtils.join("\n", suggestions);
        mInputEmail.setError(suggestionsString);
    }

    @Override
    public void showEmailError(String error) {
        mInputEmail.setError(error);
    }

    @Override
    public void showNameError(String error) {
        mInputName.setError(error);
    }

    @Override
    public void setProgressVisible(boolean visible) {
        if (visible) {
            // Showing goes through the fragment's own helper with the "validating" text, while
            // hiding goes through delegate.
            showProgressDialog(R.string.login_validating);
        } else {
            delegate.hideProgressDialog();
        }
    }

    @Override
    public void showAvatar(File avatar) {

    }

    @Override
    public void setAvatarProgressVisible(boolean visible) {

    }

    @Override
    public void showCountry(Country country) {

    }

    @Override
    public void showSignUpSuccess() {
        // The arguments are built from the EditTexts' current text rather than from the presenter
        // fields. Both hold the same values, because every edit is copied into the presenter.
        Bundle args = SignUpPresenter.createArguments(
                mEditName.getText().toString(),
                mEditEmail.getText().toString(),
                mEditPassword.getText().toString());
        Fragment fragment = new SignUpSecondFragment();
        fragment.setArguments(args);
        ((BaseFragmentActivity) getActivity()).showFragmentAndSetBackStack(fragment, true);
    }

    @Override
    public void showCountries(List<Country> countries) {

    }

    @Override
    public void showAgeErrorRes(int errorRes) {

    }

    @Override
    public void finishSignUp(boolean onboardingFinished) {

    }

    @Override
    public void showGenderErrorRes(int errorRes) {

    }
}
