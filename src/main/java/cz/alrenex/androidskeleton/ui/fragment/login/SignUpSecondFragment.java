/*
 * Shows the second sign-up step (age, country, gender and avatar) and hands each choice to the
 * SignUpPresenter as the user makes it. The presenter drives the screen through the ISignUpView
 * callbacks for errors, the country list, the avatar, progress and finishing. The fragment writes
 * age, countryCode and gender straight onto presenter fields and calls register from the menu. The
 * avatar path runs from the photo helper to a crop screen started for result, whose returned file
 * the presenter uploads and which is later shown with Picasso.
 */
package cz.alrenex.androidskeleton.ui.fragment.login;

import android.app.Activity;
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.OnClick;

import com.jakewharton.rxbinding.widget.RxAdapterView;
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
import cz.alrenex.choosephoto.ChoosePhotoHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

@RequiresPresenter(SignUpPresenter.class)
public class SignUpSecondFragment extends BaseNucleusFragment<SignUpPresenter> implements ISignUpView,
        AgePickerDialogFragment.OnAgeSetListener {

    @Bind(R.id.input_layout_age)
    public TextInputLayout mInputAge;

    @Bind(R.id.edit_age)
    public EditText mEditAge;

    @Bind(R.id.spinner_country)
    public Spinner mSpinnerCountry;

    @Bind(R.id.input_layout_gender)
    public TextInputLayout mInputGender;

    @Bind(R.id.radioGroup_gender)
    public RadioGroup mRadioSex;

    @Bind(R.id.img_avatar)
    public CircleImageView mAvatar;

    @Bind(R.id.clickable_avatar)
    public View mAvatarClickable;

    @Bind(R.id.progress_avatar)
    public ProgressBar mAvatarProgress;

    /**
     * Created in onCreate; onAvatarClick and onActivityResult both depend on it.
     */
    public ChoosePhotoHelper photoHelper;

    /**
     * Created in onViewCreated, so showCountries and showCountry need the view to exist before the
     * presenter calls them.
     */
    public CountryAdapter countryAdapter;
    /**
     * Kept so onDestroyView can stop the spinner selection stream.
     */
    public Subscription spinnerSubscription;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sign_up_2;
    }

    @Override
    public boolean hasToolbarPadding() {
        return false;
    }

    @Override
    public CharSequence getTitleText() {
        return getString(R.string.login_register_title);
    }

    @Override
    public void configureActionBar(ActionBar actionBar) {
        getToolbar().setTitleTextAppearance(getActivity(), R.style.ToolbarTitleTextAppearance);

        setupToolbar(getToolbar());
        if (actionBar != null) {
            actionBar.show();
            actionBar.setHomeAsUpIndicator(R.drawable.ic_ab_back_accent);
        }

        getToolbar().setBackgroundResource(R.drawable.toolbar_bgr);
    }

    @Override
    public void setAvatarProgressVisible(boolean visible) {
        // Clearing the bitmap while loading leaves only the progress bar showing over the empty
        // avatar circle.
        mAvatarProgress.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            mAvatar.setImageBitmap(null);
        }
    }

    @Override
    public void finishSignUp(boolean onboardingFinished) {
        Intent intent;
        // true goes to main navigation and false to onboarding; the hosting activity is finished
        // either way, so Back does not return to sign-up.
        if (onboardingFinished) {
            intent = new Intent(getActivity(), MainNavigationActivity.class);
        } else {
            intent = new Intent(getActivity(), UserOnboardingActivity.class);
        }
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void setProgressVisible(boolean visible) {
        if (visible) {
            showProgressDialog(R.string.login_registering);
        } else {
            delegate.hideProgressDialog();
        }
    }

    //region errors setting
    @Override
    public void showNameSuggestions(String[] suggestions) {
    }

    @Override
    public void showPasswordSuggestions(String[] suggestions) {
    }

    @Override
    public void showNameError(String error) {
    }

    @Override
    public void showCountries(List<Country> countries) {
        // Clearing before addAll makes a repeated call replace the list instead of appending
        // duplicates.
        countryAdapter.clear();
        countryAdapter.addAll(countries);
    }

    @Override
    public void showAgeErrorRes(int errorRes) {
        String error = getString(errorRes);
        mInputAge.setError(error);
    }

    @Override
    public void showEmailSuggestions(String[] suggestions) {
        // Suggestions are shown one per line in a single snackbar, e.g. {"a", "b"} becomes "a\nb".
        String suggestionsString = TextUtils.join("\n", suggestions);
        Snackbar.make(getView(), suggestionsString, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showAgeError(String error) {
        mInputAge.setError(error);
    }

    @Override
    public void showGenderError(String error) {
        mInputGender.setError(error);
    }

    @Override
    public void showGenderErrorRes(int errorRes) {
        String error = getString(errorRes);
        mInputGender.setError(error);
    }

    @Override
    public void showEmailError(String error) {
    }

    @Override
    public void showPasswordError(String error) {
    }

    @Override
    public void showAvatar(final File file) {
        // Posting to the UI thread lets callers use this from any thread, since Picasso's into
        // must be called on the main thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RequestCreator creator = Picasso.with(getActivity()).load(file);
                // Both sides use the same dimension, truncated to int, so the image is sized to a
                // square that centerCrop fills.
                creator.resize((int) getResources().getDimension(R.dimen.profile_avatar_size),
                        (int) getResources().getDimension(R.dimen.profile_avatar_size));
                creator.centerCrop();
                // The presenter's callback is told whether loading succeeded or failed.
                creator.into(mAvatar, getPresenter().imageLoadCallback);
            }
        });
    }

    @Override
    public void showCountry(Country country) {
        // Changing the selection can fire the itemSelections stream from onViewCreated, which
        // writes that country's code back to the presenter.
        mSpinnerCountry.setSelection(countryAdapter.getPosition(country));
    }

    //endregion

    @Override
    public void onAgeSet(int ageInt) {
        // Picking an age clears any earlier age error; the field shows the number while the
        // presenter keeps the int.
        mInputAge.setError(null);
        mEditAge.setText(String.valueOf(ageInt));
        getPresenter().age = ageInt;
    }

    //region activity result
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result passes through photoHelper first, so its own camera and gallery request
        // codes are handled here as well.
        photoHelper.handleActivityResult(requestCode, resultCode, data);
        // 456 is the request code of the avatar crop screen
        if (requestCode == 456 && resultCode == Activity.RESULT_OK) {
            SignUpPresenter presenter = getPresenter();
            // The crop screen returns the cropped image path in the "file" extra; it is wrapped as
            // a one-item Observable for uploadAvatar.
            File obrazek = new File(data.getStringExtra("file"));
            presenter.uploadAvatar(Observable.just(obrazek));
        }
    }
    //endregion

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The helper hands over an Observable of picked files; each is observed on the main thread
        // and opens the crop screen for result with code 456, which onActivityResult checks for.
        photoHelper = new ChoosePhotoHelper(getActivity(), (o) ->
                o.observeOn(AndroidSchedulers.mainThread())
                 .subscribe((file) -> {
                     Intent intent = NoToolbarBaseFragmentActivity.createIntent(
                             getActivity(), CropPhotoFragment.class.getName(),
                             CropPhotoFragment.createArguments(file.getAbsolutePath()));
                     startActivityForResult(intent, 456);
                 })
        );
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Not focusable, so a tap opens the age picker instead of the keyboard.
        mEditAge.setFocusable(false);
        mEditAge.setOnClickListener((v) -> {
            // 30 is the picker's starting value when the field is empty or not a number; e.g. text
            // "25" opens the picker at 25, while "" opens it at 30.
            int ageInt = 30;
            try {
                ageInt = Integer.parseInt(mEditAge.getText().toString());
            } catch (NumberFormatException ignored) {}

            AgePickerDialogFragment dialog = AgePickerDialogFragment.newInstance(ageInt);
            // Setting the target fragment lets the dialog deliver the chosen value through
            // onAgeSet.
            dialog.setTargetFragment(this, 0);
            dialog.show(getFragmentManager(), AgePickerDialogFragment.class.getName());
        });

        view.setPadding(0, 0, 0, 0);

        // The adapter also gets the spinner, and separate layouts are used for the closed title
        // and for the dropdown rows.
        countryAdapter = new CountryAdapter(getContext(), mSpinnerCountry);
        countryAdapter.itemLayoutResId = R.layout.item_country_title;
        countryAdapter.dropDownLayoutResId = R.layout.item_country_dropdown;
        mSpinnerCountry.setAdapter(countryAdapter);

        // RxAdapterView emits the current position on subscribe and then each new selection;
        // INVALID_POSITION (nothing selected) is skipped, and every other position stores that
        // country's code on the presenter. Errors are only printed, and they end the stream.
        spinnerSubscription = RxAdapterView.itemSelections(mSpinnerCountry)
                .filter((position) -> position != AdapterView.INVALID_POSITION)
                .doOnNext((Action1<Integer>) (position) -> getPresenter().countryCode = countryAdapter.getItem(position).getCode())
                .subscribe(
                        (position) -> { },
                        (t) -> t.printStackTrace()
                );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unsubscribing here stops selection callbacks from running against a destroyed view and
        // adapter.
        if (spinnerSubscription != null && !spinnerSubscription.isUnsubscribed()) {
            spinnerSubscription.unsubscribe();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_sign_up_2, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the finish item triggers registration; every click still reaches the superclass, so
        // other items keep their default handling.
        if (item.getItemId() == R.id.menu_finish) {
            getPresenter().register();
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.clickable_avatar)
    void onAvatarClick() {
        // Offers take-picture or choose-from-gallery in a child-fragment dialog; the picked file
        // comes back through the stream set up in onCreate.
        photoHelper.createDialogBuilder()
                .setTakePictureText(R.string.choose_photo_take_picture)
                .setChooseFromGalleryText(R.string.choose_photo_choose_from_gallery)
                .show(getChildFragmentManager());
    }

    @OnClick({R.id.radio_female, R.id.radio_male})
    public void onRadioButtonClicked() {
        // Any gender tap clears the previous gender error.
        mInputGender.setError(null);
        // Reads the group's checked id rather than the clicked button, e.g. tapping female sets
        // gender "FEMALE"; with nothing checked gender is reset to null. Each branch then asks the
        // presenter to refresh the view.
        switch (mRadioSex.getCheckedRadioButtonId()) {
            case R.id.radio_male:
                getPresenter().gender = "MALE";
                getPresenter().updateView();
                break;

            case R.id.radio_female:
                getPresenter().gender = "FEMALE";
                getPresenter().updateView();
                break;
            default: {
                getPresenter().gender = null;
                getPresenter().updateView();
            } break;
        }
    }

    @Override
    public void showSignUpSuccess() {
    }

    @Override
    public FirebaseAnalyticsHelper.ScreenName getScreenName() {
        return FirebaseAnalyticsHelper.ScreenName.SIGNUP_SECOND_STEP;
    }

}
