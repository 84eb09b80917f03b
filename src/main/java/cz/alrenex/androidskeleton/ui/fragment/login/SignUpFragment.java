/*
 * Shows the sign-up form and passes what the user enters to SignUpPresenter, which validates it,
 * registers the account and calls back through the ISignUpView methods. Rx subscriptions created
 * in onViewCreated copy name, email and password into presenter fields on every edit. Once the
 * presenter's validationRequested flag is set, they also refresh each field's error as the user
 * types. Gender, age and country go into presenter fields through the radio buttons, the age
 * picker dialog and the spinner. An avatar is chosen, cropped by a second activity launched with
 * request code 456, then uploaded in onActivityResult. onDestroyView releases the subscriptions.
 */
package cz.alrenex.androidskeleton.ui.fragment.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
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
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.OnClick;

import com.jakewharton.rxbinding.widget.RxAdapterView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.Country;
import cz.alrenex.androidskeleton.mvp.presenter.login.SignUpPresenter;
import cz.alrenex.androidskeleton.mvp.view.login.ISignUpView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.activity.MainNavigationActivity;
import cz.alrenex.androidskeleton.ui.activity.UserOnboardingActivity;
import cz.alrenex.androidskeleton.ui.activity.base.NoToolbarBaseFragmentActivity;
import cz.alrenex.androidskeleton.ui.adapter.CountryAdapter;
import cz.alrenex.androidskeleton.ui.fragment.CropPhotoFragment;
import cz.alrenex.androidskeleton.ui.fragment.base.BaseNucleusFragment;
import cz.alrenex.androidskeleton.ui.fragment.dialog.AgePickerDialogFragment;
import cz.alrenex.androidskeleton.utils.UiUtils;
import cz.alrenex.choosephoto.ChoosePhotoHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Nucleus creates and keeps the SignUpPresenter named in the annotation, and getPresenter()
 * returns it. The fragment writes the form's state straight into that presenter's public fields.
 */
@RequiresPresenter(SignUpPresenter.class)
public class SignUpFragment extends BaseNucleusFragment<SignUpPresenter> implements ISignUpView,
        AgePickerDialogFragment.OnAgeSetListener {

    @Bind(R.id.edit_name) public EditText mEditName;
    @Bind(R.id.edit_email) public EditText mEditEmail;
    @Bind(R.id.edit_password) public EditText mEditPassword;

    @Bind(R.id.spinner_country) public Spinner mSpinnerCountry;

    @Bind(R.id.input_layout_name) public TextInputLayout mInputName;
    @Bind(R.id.input_layout_email) public TextInputLayout mInputEmail;
    @Bind(R.id.input_layout_password) public TextInputLayout mInputPassword;

    @Bind(R.id.input_layout_age) public TextInputLayout mInputAge;
    @Bind(R.id.edit_age) public EditText mEditAge;

    @Bind(R.id.checkbox_hide_password) public CheckBox mCheckHidePassword;

    @Bind(R.id.img_avatar) public CircleImageView mAvatar;
    @Bind(R.id.clickable_avatar) public View mAvatarClickable;
    @Bind(R.id.progress_avatar) public ProgressBar mAvatarProgress;

    @Bind(R.id.input_layout_gender) public TextInputLayout mInputGender;
    @Bind(R.id.radioGroup_gender) public RadioGroup mRadioSex;

    /**
     * Created in onCreate and read by the avatar click handler in the generated binder and by
     * onActivityResult, so those calls rely on onCreate having run first.
     */
    public ChoosePhotoHelper photoHelper;

    /**
     * Set in onViewCreated. Three of these are unsubscribed in onDestroyView without a null check,
     * while countrySubscription is checked first.
     */
    public Subscription emailSubscription;
    public Subscription nameSubscription;
    public Subscription passwordSubscription;
    public Subscription countrySubscription;

    public CountryAdapter countryAdapter;

    @Override
    public CharSequence getTitleText() {
        return getString(R.string.login_register_title);
    }

    /**
     * The presenter passes whether onboarding is already done: true leads to the main navigation
     * screen, false to onboarding.
     */
    @Override
    public void finishSignUp(boolean onboardingFinished) {
        if (onboardingFinished)
            startActivity(new Intent(getActivity(), MainNavigationActivity.class));
        else
            startActivity(new Intent(getActivity(), UserOnboardingActivity.class));

        // Finishing the host activity removes the sign-up screen from the back stack, so Back from
        // the next screen does not return here.
        getActivity().finish();
    }

    @Override
    public void showAgeError(String ageError) {
        mInputAge.setError(ageError);
    }

    @Override
    public void showGenderError(String genderError) {
        mInputGender.setError(genderError);
    }

    @Override
    public void showPasswordError(String passwordError) {
        mInputPassword.setError(passwordError);
    }

    @Override
    public void showNameError(String nameError) {
        mInputName.setError(nameError);
    }

    /**
     * Called with the age picked in the dialog. It clears any earlier age error, shows the number
     * and stores it as an int on the presenter, so the presenter never has to parse the text.
     */
    @Override
    public void onAgeSet(int age) {
        mInputAge.setError(null);
        mEditAge.setText(String.valueOf(age));
        getPresenter().age = age;
    }

    /**
     * fetch() loads and decodes the resource into Picasso's cache at the avatar size without
     * showing it anywhere.
     */
    public final void loadDefaultAvatar(int id) {
        RequestCreator creator = Picasso.with(getActivity()).load(id);
        // getDimension returns pixels as a float and the cast truncates, so 96.75 px becomes 96;
        // width and height are equal, giving a square that centerCrop fills.
        creator.resize(
                (int) getResources().getDimension(R.dimen.profile_avatar_size),
                (int) getResources().getDimension(R.dimen.profile_avatar_size)
        );
        creator.centerCrop();
        creator.fetch();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        photoHelper.handleActivityResult(requestCode, resultCode, data);

        // 456 is the code used by startActivityForResult in onCreate, so this branch handles only
        // a finished crop. The cropped image's path comes back in the "file" extra and is wrapped
        // in a one-item Observable for the presenter to upload.
        if (requestCode == 456 && resultCode == Activity.RESULT_OK) {
            getPresenter().uploadAvatar(Observable.just(new File(data.getStringExtra("file"))));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A chosen photo is cropped first; the cropped file comes back in onActivityResult
        photoHelper = new ChoosePhotoHelper(getActivity(), photoObservable -> {
            // The helper hands over an Observable of the chosen file. Observing on the main thread
            // is needed because the subscriber builds an Intent from getActivity() and starts an
            // activity.
            photoObservable
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(file -> {
                        Intent intent = NoToolbarBaseFragmentActivity
                                .createIntent(getActivity(), CropPhotoFragment.class.getName(), CropPhotoFragment.createArguments(file.getAbsolutePath()));
                        // The crop result returns to onActivityResult under this same code.
                        startActivityForResult(intent, 456);
                    });
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_sign_up_2, menu);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        emailSubscription.unsubscribe();
        nameSubscription.unsubscribe();
        passwordSubscription.unsubscribe();

        // The spinner subscription is unsubscribed only if it exists and is still active.
        // Unsubscribing a finished Subscription is harmless, so this check only avoids a redundant
        // call.
        if (countrySubscription != null && !countrySubscription.isUnsubscribed())
            countrySubscription.unsubscribe();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Before validating, the form's current text is copied into the presenter, so validation
        // sees the fields even if the text-change subscriptions have not delivered their last
        // event.
        if (item.getItemId() == R.id.menu_finish) {
            SignUpPresenter presenter = getPresenter();
            String name = mEditName.getText().toString();
            String email = mEditEmail.getText().toString();
            String password = mEditPassword.getText().toString();
            presenter.name = name;
            presenter.email = email;
            presenter.password = password;
            // && short-circuits: validateProfile runs only when validateCredentials returns true,
            // and register runs only when both return true.
            if (presenter.validateCredentials() && presenter.validateProfile()) {
                presenter.register();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean hasToolbarPadding() {
        return false;
    }

    @OnClick({ R.id.radio_male, R.id.radio_female })
    public void onRadioButtonClicked() {
        mInputGender.setError(null);
        // Reads the group's checked id rather than the clicked view. MALE or FEMALE is stored as a
        // string; any other id, including none checked (-1), sets gender to null. Every branch
        // then calls updateView.
        switch (mRadioSex.getCheckedRadioButtonId()) {
            case R.id.radio_male:
                getPresenter().gender = "MALE";
                getPresenter().updateView();
                break;
            case R.id.radio_female:
                getPresenter().gender = "FEMALE";
                getPresenter().updateView();
                break;
            default:
                getPresenter().gender = null;
                getPresenter().updateView();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // ADJUST_RESIZE makes the window shrink when the keyboard opens, so the form can scroll
        // and the lower fields stay reachable.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each text-change subscription first checks the new text and sets or clears the error,
        // then stores the text on the presenter. Errors stay hidden until the presenter sets
        // validationRequested.
        emailSubscription = RxTextView
                .textChangeEvents(mEditEmail)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(e -> {
                    String newText = e.text().toString();
                    if (getPresenter().validationRequested) mInputEmail.setError(getPresenter().isEmailValid(newText) ? null : getPresenter().getEmailError());
                    getPresenter().email = newText;
                });
        nameSubscription = RxTextView
                .textChangeEvents(mEditName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(e -> {
                    String newText = e.text().toString();
                    if (getPresenter().validationRequested) mInputName.setError(getPresenter().isNameValid(newText) ? null : getPresenter().getNameError());
                    getPresenter().name = newText;
                });
        passwordSubscription = RxTextView
                .textChangeEvents(mEditPassword)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(e -> {
                    String newText = e.text().toString();
                    if (getPresenter().validationRequested) mInputPassword.setError(getPresenter().isPasswordValid(newText) ? null : getPresenter().getPasswordError());
                    getPresenter().password = newText;
                });
        // The keyboard's Go key on the password field hides the keyboard and submits the
        // credentials. Returning true consumes the action; any other action returns false so the
        // default handling still runs.
        mEditPassword.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                UiUtils.hideKeyboard(mEditPassword);
                getPresenter().submitCredentials();
                return true;
            }
            return false;
        });
        // SHOW_IMPLICIT asks for the keyboard on the name field as a soft request, which the
        // system may ignore.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditName, InputMethodManager.SHOW_IMPLICIT);

        // Warms the cache with the three default avatar images at the avatar size.
        loadDefaultAvatar(R.drawable.img_default_avatar_male_green);
        loadDefaultAvatar(R.drawable.img_default_avatar_female_green);
        loadDefaultAvatar(R.drawable.img_default_avatar_sexless_green);

        // The age field cannot take focus, so it cannot be typed into; a tap opens the picker
        // instead.
        mEditAge.setFocusable(false);
        mEditAge.setOnClickListener(view1 -> {
                int age;
                try {
                    age = Integer.parseInt(mEditAge.getText().toString());
                } catch (NumberFormatException e) {
                    // An empty or non-numeric age, such as the field's first, empty state, starts
                    // the picker at 30.
                    age = 30;
                }
                AgePickerDialogFragment fragment = AgePickerDialogFragment.newInstance(age);
                // This fragment is set as the dialog's target. onAgeSet then shows the chosen
                // value and stores it on the presenter.
                fragment.setTargetFragment(this, 0);
                fragment.show(getChildFragmentManager(), AgePickerDialogFragment.class.getName());
        });

        // The adapter's row layouts are assigned before it is attached to the spinner. The country
        // list arrives later through showCountries.
        countryAdapter = new CountryAdapter(getContext(), mSpinnerCountry);
        countryAdapter.itemLayoutResId = R.layout.item_country_title;
        countryAdapter.dropDownLayoutResId = R.layout.item_country_dropdown;
        mSpinnerCountry.setAdapter(countryAdapter);

        countrySubscription = RxAdapterView
                .itemSelections(mSpinnerCountry)
                .filter(index -> index != -1)
                .doOnNext(index -> {
                    Country country = countryAdapter.getItem(index);
                    getPresenter().countryCode = country.getCode();
                })
                .subscribe(index -> {}, Throwable::printStackTrace);
    }

    @Override
    public FirebaseAnalyticsHelper.ScreenName getScreenName() {
        return FirebaseAnalyticsHelper.ScreenName.SIGNUP;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sign_up;
    }

    @Override
    public void setAvatarProgressVisible(boolean visible) {
        mAvatarProgress.setVisibility(visible ? View.VISIBLE : View.GONE);
        // While the avatar loads, the old picture is cleared so only the spinner shows.
        if (visible) mAvatar.setImageBitmap(null);
    }

    @Override
    public void showAgeErrorRes(int errorRes) {
        mInputAge.setError(getString(errorRes));
    }

    @Override
    public void showGenderErrorRes(int errorRes) {
        mInputGender.setError(getString(errorRes));
    }

    @Override
    public void showSnackbar(String err) {
        Snackbar.make(getView(), err, Snackbar.LENGTH_LONG).show();
    }


    @Override
    public void configureActionBar(ActionBar ab) {
        getToolbar().setTitleTextAppearance(getActivity(), R.style.ToolbarTitleTextAppearance);
        setupActionBar();
        if (ab != null) {
            ab.show();
            ab.setHomeAsUpIndicator(R.drawable.ic_ab_back_accent);
        }
        getToolbar().setBackgroundResource(R.drawable.toolbar_bgr);
    }

    @Override
    public void showCountries(List<Country> countries) {
        // Clearing before addAll means each call replaces the list rather than adding to it.
        countryAdapter.clear();
        countryAdapter.addAll(countries);
    }

    @Override
    public void showEmailSuggestions(String[] suggestions) {
        // The suggestions are shown as the field's error text, one per line, so {"a","b"} becomes
        // "a\nb".
        String suggestionList = TextUtils.join("\n", suggestions);
        mInputEmail.setError(suggestionList);
    }

    @Override
    public void showPasswordSuggestions(String[] suggestions) {
        String suggestionList = TextUtils.join("\n", suggestions);
        mInputPassword.setError(suggestionList);
    }

    @Override
    public void showEmailError(String error) {
        mInputEmail.setError(error);
    }

    /**
     * The spinner's selection moves to the country's position. That change goes through the
     * itemSelections stream and also sets the presenter's countryCode.
     */
    @Override
    public void showCountry(Country country) {
        mSpinnerCountry.setSelection(countryAdapter.getPosition(country));
    }

    @Override
    public void showNameSuggestions(String[] suggestions) {
        String suggestionList = TextUtils.join("\n", suggestions);
        mInputName.setError(suggestionList);
    }

    @Override
    public void showAvatar(File file) {
        // runOnUiThread runs the block at once on the main thread, or posts it there from any
        // other thread, so Picasso's into() is always started from the main thread.
        getActivity().runOnUiThread(() -> {
            RequestCreator creator = Picasso.with(getActivity()).load(file);
            creator.resize(
                    (int) getResources().getDimension(R.dimen.profile_avatar_size),
                    (int) getResources().getDimension(R.dimen.profile_avatar_size)
            );
            creator.centerCrop();
            // The presenter's callback receives Picasso's success or error result for this load.
            creator.into(mAvatar, getPresenter().imageLoadCallback);
        });
    }

    @Override
    public void setProgressVisible(boolean visible) {
        // Showing uses the fragment's helper with the validating message, while hiding goes
        // through delegate. Both calls refer to the same progress dialog.
        if (visible) showProgressDialog(R.string.login_validating);
        else delegate.hideProgressDialog();
    }

    /**
     * Nothing happens here: the move to the next screen is done in finishSignUp.
     */
    @Override
    public void showSignUpSuccess() {
    }
}
