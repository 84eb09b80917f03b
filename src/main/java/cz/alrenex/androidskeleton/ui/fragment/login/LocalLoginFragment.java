/*
 * Shows the email login screen. Typed email and password are mirrored into the presenter, which
 * holds the submitted flag, the validation checks and the login work. Text subscriptions made in
 * onViewCreated last until onDestroyView, so a new pair is built each time the view is recreated.
 * Facebook and Google sign-in first show the progress message. The ILocalLoginView methods at the
 * end show errors, progress and the next screen.
 */
package cz.alrenex.androidskeleton.ui.fragment.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.facebook.login.LoginManager;
import com.jakewharton.rxbinding.widget.RxTextView;
import cz.alrenex.androidskeleton.tracking.GoogleAnalyticsHelper;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.mvp.presenter.login.LocalLoginPresenter;
import cz.alrenex.androidskeleton.mvp.view.login.ILocalLoginView;
import cz.alrenex.androidskeleton.testing.LoginTester;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.activity.MainNavigationActivity;
import cz.alrenex.androidskeleton.ui.activity.UserOnboardingActivity;
import cz.alrenex.androidskeleton.ui.fragment.base.BaseNucleusFragment;
import cz.alrenex.androidskeleton.utils.UiUtils;

import java.util.Arrays;

import nucleus.factory.RequiresPresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The annotation tells the Nucleus base class to create a LocalLoginPresenter, which getPresenter
 * returns.
 */
@RequiresPresenter(LocalLoginPresenter.class)
public class LocalLoginFragment extends BaseNucleusFragment<LocalLoginPresenter>
        implements ILocalLoginView, LoginTester.ILoginScreen {

    public static final String CLASS_NAME = LocalLoginFragment.class.getName();

    @Bind(R.id.edit_email) public EditText mEditEmail;
    @Bind(R.id.edit_password) public EditText mEditPassword;
    @Bind(R.id.input_layout_email) public TextInputLayout mInputEmail;
    @Bind(R.id.input_layout_password) public TextInputLayout mInputPassword;
    @Bind(R.id.txt_forgotten_password) public TextView mTextForgottenPassword;

    /**
     * Kept so that onDestroyView can stop the text streams that point at this view's EditTexts.
     */
    public Subscription emailSubscription;
    public Subscription passwordSubscription;

    public LoginTester loginTester;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login_local;
    }

    @Override
    public boolean hasToolbarPadding() {
        return false;
    }

    @Override
    public FirebaseAnalyticsHelper.ScreenName getScreenName() {
        return FirebaseAnalyticsHelper.ScreenName.LOGIN_EMAIL;
    }

    @Override
    public CharSequence getTitleText() {
        return getString(R.string.login_login_title);
    }

    /**
     * The action bar is hidden on this screen; if there is no bar, the step is skipped.
     */
    @Override
    public void configureActionBar(ActionBar actionBar) {
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * Results of activities started from this fragment, such as the Facebook login that uses it as
     * caller, go to the presenter after the base class handles them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getPresenter().handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginTester = new LoginTester(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loginTester.init();

        // RxTextView emits the current text when subscribed and again on each change, so the
        // presenter's email is filled even before any typing. Errors only update once the
        // presenter is marked submitted: after a submit, clearing the field shows the empty-email
        // message and typing clears it again.
        emailSubscription = RxTextView.textChangeEvents(mEditEmail)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    String emailInput = event.text().toString();
                    if (getPresenter().submitted) {
                        mInputEmail.setError(getPresenter().isFilled(emailInput) ? null :
                                getPresenter().application.getString(R.string.login_error_empty_email));
                    }
                    getPresenter().email = emailInput;
                });

        // Same pattern for the password, checked with isNotEmpty rather than isFilled.
        passwordSubscription = RxTextView.textChangeEvents(mEditPassword)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    String passwordInput = event.text().toString();
                    if (getPresenter().submitted) {
                        mInputPassword.setError(getPresenter().isNotEmpty(passwordInput) ? null :
                                getPresenter().application.getString(R.string.login_error_empty_password));
                    }
                    getPresenter().password = passwordInput;
                });

        // set action listener for soft keyboard's "done" button
        mEditPassword.setOnEditorActionListener((v, actionId, event) -> {
            // Only the Done action submits, after hiding the keyboard; returning true consumes it,
            // and any other action returns false and keeps its default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                UiUtils.hideKeyboard(mEditPassword);
                getPresenter().submitLogin();
                return true;
            }
            return false;
        });

        // Adjust-resize shrinks the whole activity window while the keyboard is open, so the form
        // is not covered.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing stops events from reaching views that are being torn down; the next
        // onViewCreated makes a new pair.
        emailSubscription.unsubscribe();
        passwordSubscription.unsubscribe();
    }

    @OnClick(R.id.btn_facebook_login)
    public void onFacebookClicked() {
        GoogleAnalyticsHelper.sendEvent("General", "Přihlášení Facebook");
        setProgressVisible(true);
        // Asks for read access to the profile, email and birthday, with this fragment as caller,
        // so the result arrives in onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(
                this,
                Arrays.asList("public_profile", "email", "user_birthday"));
    }

    @OnClick(R.id.btn_gplus_login)
    public void onGplusClicked() {
        GoogleAnalyticsHelper.sendEvent("General", "Přihlášení G+");
        setProgressVisible(true);
        getPresenter().startGoogleSignIn(getActivity());
    }

    @OnClick(R.id.txt_forgotten_password)
    public void onForgottenPasswordClicked() {
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://cms.app.example/password/resetemail")
        ));
    }

    /**
     * Showing opens a message with the logging-in text, while hiding goes through the delegate's
     * progress dialog.
     */
    @Override
    public void setProgressVisible(boolean visible) {
        if (visible) {
            showMessageRes(R.string.login_logging_in);
        } else {
            delegate.hideProgressDialog();
        }
    }

    @Override
    public void showLoginForm() {
        // Opens LoginFragment's ConflictDialogFragment as a child dialog, tagged with its class
        // name.
        new LoginFragment.ConflictDialogFragment()
                .show(getChildFragmentManager(), LoginFragment.ConflictDialogFragment.class.getName());
    }

    public void showEmailErrors(String[] errors) {
        // Messages are joined one per line, so two errors show as two lines; an empty array gives
        // an empty error text.
        mInputEmail.setError(TextUtils.join("\n", errors));
    }

    public void showPasswordErrors(String[] errors) {
        mInputPassword.setError(TextUtils.join("\n", errors));
    }

    @Override
    public void showLocalLogin() {
        // Finishing the activity means Back does not return to login once onboarding starts.
        startActivity(new Intent(getActivity(), UserOnboardingActivity.class));
        getActivity().finish();
    }

    @Override
    public void showSocialLogin() {
        startActivity(new Intent(getActivity(), MainNavigationActivity.class));
        getActivity().finish();
    }
}
