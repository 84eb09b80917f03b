/*
 * Runs the edit profile screen against EditProfilePresenter, which holds the user being edited.
 * Text watchers created in onViewCreated validate each field on every change and copy it into the
 * presenter, and onBackPressed uses those copied values either to send the update or to ask for
 * confirmation. Avatar changes go from the photo helper to a crop screen started for request 456,
 * then to onActivityResult, which uploads the cropped file and stores the returned user. The three
 * watcher subscriptions live from onViewCreated to onDestroyView, and the backPressed flag stops a
 * second save.
 */
package cz.alrenex.androidskeleton.ui.fragment.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.jakewharton.rxbinding.widget.RxTextView;
import cz.alrenex.androidskeleton.tracking.GoogleAnalyticsHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.User;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.profile.EditProfilePresenter;
import cz.alrenex.androidskeleton.mvp.view.profile.IEditProfileView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.activity.base.NoToolbarBaseFragmentActivity;
import cz.alrenex.androidskeleton.ui.fragment.CropPhotoFragment;
import cz.alrenex.androidskeleton.ui.fragment.base.BaseNucleusFragment;
import cz.alrenex.androidskeleton.ui.fragment.dialog.ConfirmBackDialogFragment;
import cz.alrenex.choosephoto.ChoosePhotoHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import nucleus.factory.RequiresPresenter;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@RequiresPresenter(EditProfilePresenter.class)
public class EditProfileFragment extends BaseNucleusFragment<EditProfilePresenter>
        implements IEditProfileView {

    /**
     * Fully qualified class name, usable as a fragment tag.
     */
    public static final String TAG = EditProfileFragment.class.getName();

    // -------------------
    //    VARIABLES
    // -------------------

    @Bind(R.id.img_avatar)
    public CircleImageView mAvatar;
    @Bind(R.id.clickable_avatar)
    public View mAvatarClickable;
    @Bind(R.id.img_additional_icon)
    public ImageView mAdditionalIcon;
    @Bind(R.id.edit_name)
    public EditText mEditName;
    @Bind(R.id.edit_email)
    public EditText mEditEmail;
    @Bind(R.id.edit_password)
    public EditText mEditPassword;
    @Bind(R.id.input_layout_name)
    public TextInputLayout mInputName;
    @Bind(R.id.input_layout_email)
    public TextInputLayout mInputEmail;
    @Bind(R.id.input_layout_password)
    public TextInputLayout mInputPassword;
    @Bind(R.id.checkbox_hide_password)
    public CheckBox mCheckHidePassword;
    @Bind(android.R.id.progress)
    public View mProgress;
    @Bind(android.R.id.content)
    public View mContent;
    @Bind(R.id.progress_avatar)
    public ProgressBar mAvatarProgress;

    /**
     * Created in onViewCreated and unsubscribed in onDestroyView, so onDestroyView relies on
     * onViewCreated having run first.
     */
    public Subscription nameSubscription;
    public Subscription emailSubscription;
    public Subscription passwordSubscription;
    /**
     * Becomes true once a valid profile has been sent from onBackPressed; later back presses then
     * skip both the save and the dialog and return false.
     */
    public boolean backPressed = false;

    public ChoosePhotoHelper photoHelper;

    // -------------------
    //   INIT METHODS
    // -------------------

    @Override
    public int getLayoutId() {
        return R.layout.fragment_edit_profile;
    }

    @Override
    public CharSequence getTitleText() {
        return getString(R.string.edit_profile_title);
    }

    @Override
    public void configureActionBar(ActionBar actionBar) {
        setupActionBar();
    }

    @Override
    public FirebaseAnalyticsHelper.ScreenName getScreenName() {
        return FirebaseAnalyticsHelper.ScreenName.EDIT_PROFILE;
    }

    // -------------------
    //   LIFECYCLE METHODS
    // -------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every file the helper emits opens the crop screen with that file's absolute path;
        // request code 456 is what onActivityResult matches to pick up the crop result.
        photoHelper = new ChoosePhotoHelper(getActivity(), observable ->
                observable.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(file ->
                        {
                            Intent intent = NoToolbarBaseFragmentActivity.createIntent(getActivity(),
                                    CropPhotoFragment.class.getName(),
                                    CropPhotoFragment.createArguments(file.getAbsolutePath()));

                            startActivityForResult(intent, 456);
                        }));

        // Runs on each creation, including recreation from saved state.
        GoogleAnalyticsHelper.sendScreen("Uprava profilu");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // These are assigned only in onViewCreated; stopping them ends the text watchers tied to
        // the destroyed views.
        nameSubscription.unsubscribe();
        emailSubscription.unsubscribe();
        passwordSubscription.unsubscribe();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // validation
        nameSubscription = RxTextView.textChangeEvents(mEditName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(e ->
                {
                    String name = e.text().toString();
                    // An error of null clears the message; the text is written into the
                    // presenter's user whether or not it is valid, so onBackPressed sees the
                    // latest input.
                    mInputName.setError(getPresenter().isValidName(name) ? null :
                            String.format(getString(R.string.error_name), 2));
                    getPresenter().mUser.setFullname(name);
                });

        emailSubscription = RxTextView.textChangeEvents(mEditEmail)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(e ->
                {
                    String email = e.text().toString();
                    mInputEmail.setError(getPresenter().isValidEmail(email) ? null :
                            getString(R.string.error_email));
                    getPresenter().mUser.setUsername(email);
                });

        passwordSubscription = RxTextView.textChangeEvents(mEditPassword)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(e ->
                {
                    String password = e.text().toString();
                    mInputPassword.setError(getPresenter().isValidPassword(password) ? null :
                            String.format(getString(R.string.error_password), 6));
                    // The password text is kept in the presenter's mEmail field, which
                    // onBackPressed validates and copies into the user as the password.
                    getPresenter().mEmail = password;
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to photoHelper first; the crop result is then picked out below.
        photoHelper.handleActivityResult(requestCode, resultCode, data);

        // 456 is the crop request started in onCreate
        if (requestCode == 456 && resultCode == Activity.RESULT_OK) {
            EditProfilePresenter presenter = getPresenter();
            // The crop screen must return the cropped image path in the 'file' string extra of a
            // non-null data intent.
            File file = new File(data.getStringExtra("file"));
            Observable<File> observable = Observable.just(file);
            presenter.mUpdating = true;
            // The upload and the local insert of the returned user both run on the io scheduler,
            // and only the presenter callbacks run on the main thread, so the stored user is in
            // place before onUserUpdated.
            observable.subscribeOn(Schedulers.io())
                    .flatMap(selected -> {
                        return presenter.uploadAvatar(selected);
                    })
                    .doOnNext((Action1<User>) presenter.mUserDao::insert)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(user -> presenter.onUserUpdated(user),
                            throwable -> presenter.onError(throwable));
        }
    }

    // -------------------
    //    CUSTOM METHODS
    // -------------------

    /**
     * Saves a valid profile, otherwise asks for confirmation. Returns true when the dialog was shown.
     */
    @Override
    public boolean onBackPressed() {
        // Example: with name, email and password all valid, the update is sent, backPressed
        // becomes true and false is returned. With the email invalid, the confirm dialog is shown
        // and true is returned while backPressed stays false, so the next press checks again.
        boolean dialog = false;
        // The whole block is skipped, returning false, when there is no activity, when it is
        // finishing, or when a save was already started.
        if (getBaseActivity() != null && !getBaseActivity().isFinishing() && !backPressed) {
            EditProfilePresenter presenter = getPresenter();
            if (presenter.isValidName(presenter.mUser.getFullname())
                    && presenter.isValidEmail(presenter.mUser.getUsername())
                    && presenter.isValidPassword(presenter.mEmail)) {
                ((IEditProfileView) presenter.getView()).setProgressVisible(true);
                // An empty password text leaves the user's password fields as they are; otherwise
                // both the password and its repeat get the same text.
                if (!TextUtils.isEmpty(presenter.mEmail)) {
                    presenter.mUser.setPassword(presenter.mEmail);
                    presenter.mUser.setPasswordRepeat(presenter.mEmail);
                }
                IApiInteractor interactor = presenter.mApiInteractor;
                User user = presenter.mUser;
                // The user returned by the server is inserted locally on the io thread before
                // onUserUpdated; failures go to showConnectionError instead of onError.
                interactor.updateUserSettings(user)
                        .subscribeOn(Schedulers.io())
                        .doOnNext((Action1<User>) presenter.mUserDao::insert)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(updated -> presenter.onUserUpdated(updated),
                                throwable -> presenter.showConnectionError(throwable));
            } else {
                ((EditProfileFragment) presenter.getView()).showConfirmBackDialog();
                dialog = true;
            }
            if (!dialog) {
                backPressed = true;
            }
        }
        return dialog;
    }

    // -------------------
    //    VIEW METHODS
    // -------------------

    /**
     * Opens the photo source dialog when the avatar is clicked.
     */
    void onAvatarClick() {
        photoHelper
                .createDialogBuilder()
                .setTakePictureText(R.string.choose_photo_take_picture)
                .setChooseFromGalleryText(R.string.choose_photo_choose_from_gallery)
                .show(getChildFragmentManager());
    }

    /**
     * Changes the visibility of the password when the password visibility checkbox changes.
     */
    void onHidePasswordChecked(CheckBox checkBox) {
        // Changing the input type can move the cursor, so the selection is saved first and
        // restored afterwards.
        int startSelection = mEditPassword.getSelectionStart();
        int endSelection = mEditPassword.getSelectionEnd();
        // Checked shows the password as plain text; unchecked masks it.
        mEditPassword.setInputType(checkBox.isChecked() ?
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD :
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mEditPassword.setSelection(startSelection, endSelection);
    }

    // -------------------
    //    VIEW INTERFACE
    // -------------------

    @Override
    public void setProgressVisible(boolean visible) {
        // Progress and content are shown exclusively: one is VISIBLE while the other is GONE.
        mProgress.setVisibility(visible ? View.VISIBLE : View.GONE);
        mContent.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    public void showConfirmBackDialog() {
        ConfirmBackDialogFragment fragment = new ConfirmBackDialogFragment();
        fragment.show(getChildFragmentManager(), ConfirmBackDialogFragment.TAG);
    }

    public void showAvatarProgress(boolean isVisible) {
        String message = "showAvatarProgress: " + isVisible;

        mAvatarProgress.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (isVisible) {
            // The old avatar is cleared while the upload progress is showing.
            mAvatar.setImageBitmap(null);
        }
    }

    public void showDefaultAvatar(User user) {
        // A gender of exactly "MALE" picks the male drawable; any other value, including null,
        // picks the female one.
        RequestCreator creator = Picasso.with(getActivity())
                .load("MALE".equals(user.getGender()) ?
                        R.drawable.img_default_avatar_male_green :
                        R.drawable.img_default_avatar_female_green);
        // Both sides use the same dimension, giving a square avatar that centerCrop fills; the
        // presenter's avatarCallback is notified of success or failure.
        int width = (int) getResources().getDimension(R.dimen.profile_avatar_size);
        int height = (int) getResources().getDimension(R.dimen.profile_avatar_size);
        creator.resize(width, height);
        creator.centerCrop();
        creator.into(mAvatar, getPresenter().avatarCallback);

        // The additional icon shows the add-photo drawable while the default avatar is in place.
        mAdditionalIcon.setImageResource(R.drawable.ic_add_photo);
    }

    public void loadAvatar(File file) {
        RequestCreator creator = Picasso.with(getActivity())
                .load(file);
        // Uses the same square size and crop as the default avatar, loaded from the local file.
        int width = (int) getResources().getDimension(R.dimen.profile_avatar_size);
        int height = (int) getResources().getDimension(R.dimen.profile_avatar_size);
        creator.resize(width, height);
        creator.centerCrop();
        creator.into(mAvatar, getPresenter().avatarCallback);
    }
}
