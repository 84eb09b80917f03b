/*
 * Loads the stored user, fills the edit-profile form with their name, email and avatar, checks
 * form input and starts avatar uploads. onCreate injects the DAO and API interactor, then either
 * queries the user database off the main thread, handing the result to EditProfileUserAction, or
 * restores the user from the bundle that onSave wrote. onTakeView and onUserUpdated redraw the
 * form through updateView. The flags mUpdating and avatarPending together decide whether the
 * avatar spinner shows, and the Picasso callback clears avatarPending once the image load ends.
 */
package cz.alrenex.androidskeleton.mvp.presenter.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;

import app.profile.actions.EditProfileUserAction;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.model.User;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.profile.IEditProfileView;
import cz.alrenex.androidskeleton.ui.fragment.profile.EditProfileFragment;

import java.io.File;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EditProfilePresenter extends BaseRxPresenter<IEditProfileView> {

    @Inject
    public UserDao mUserDao;

    @Inject
    public IApiInteractor mApiInteractor;

    public User mUser;
    /**
     * Starts true so the avatar spinner shows until Picasso reports a result; updateView sets it
     * back to true each time it starts a new avatar load.
     */
    public boolean avatarPending = true;
    /**
     * Cleared by onUserUpdated and onError; while it is true, updateView leaves the form fields
     * alone and keeps the avatar spinner visible.
     */
    public boolean mUpdating;
    public String mEmail;

    /**
     * Both outcomes clear avatarPending and hide the spinner, and a failure also falls back to the
     * default avatar for mUser; the view is checked because the load can finish after the view has
     * been dropped.
     */
    public Callback avatarCallback = new Callback() {
        @Override
        public void onSuccess() {
            avatarPending = false;
            if (getView() != null) {
                getView().showAvatarProgress(false);
            }
        }

        @Override
        public void onError() {
            avatarPending = false;
            if (getView() != null) {
                getView().showAvatarProgress(false);
                getView().showDefaultAvatar(mUser);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        ((DaggerAppComponent) App.appInstance.appComponent).editProfilePresenterMembersInjector.injectMembers(this);

        // Only a fresh start reads the database; on restore the user comes from the "user" key
        // written by onSave, which holds null if the state was saved before the load finished.
        if (savedState == null) {
            mUserDao.findUser()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new EditProfileUserAction(this), Throwable::printStackTrace);
        } else {
            mUser = savedState.getParcelable("user");
        }
    }

    @Override
    public void onSave(Bundle outState) {
        super.onSave(outState);
        outState.putParcelable("user", mUser);
    }

    @Override
    public void onTakeView(IEditProfileView view) {
        super.onTakeView(view);

        // mUser is still null while the first database load is running, and updateView reads its
        // fields, so the redraw is skipped until then.
        if (mUser != null) {
            updateView();
        }
    }

    public boolean isValidEmail(String email) {
        // A null or empty string returns false before the address pattern is tried.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public boolean isValidName(String name) {
        // For example, "Al" passes and "A" fails; null also fails.
        return !TextUtils.isEmpty(name) && name.length() >= 2;
    }

    // An empty password means it is left unchanged
    public boolean isValidPassword(String pass) {
        // For example, "" and null pass, "abc" fails and "abcdef" passes.
        return TextUtils.isEmpty(pass) || pass.length() >= 6;
    }

    public void onUserLoaded(User user) {
        // Only the progress indicator is hidden here, and only when a view is attached.
        if (getView() != null) {
            getView().setProgressVisible(false);
        }
    }

    public Observable<User> uploadAvatar(File file) {
        // The observable goes back to the caller to subscribe, while the picked file is shown at
        // once as a local preview.
        Observable<User> observable = mApiInteractor.uploadAvatar(file);
        if (getView() != null) {
            // The cast means the attached view must be an EditProfileFragment; any other
            // IEditProfileView implementation throws ClassCastException. The preview is posted
            // with runOnUiThread, so this method may be called from a background thread.
            EditProfileFragment fragment = (EditProfileFragment) getView();
            fragment.getActivity().runOnUiThread(() -> fragment.loadAvatar(file));
        }

        return observable;
    }

    public final void updateView() {
        if (getView() == null) {
            return;
        }

        getView().setProgressVisible(false);
        // The form is only refilled while no update is running
        if (!mUpdating) {
            avatarPending = true;
            EditProfileFragment fragment = (EditProfileFragment) getView();
            fragment.mEditName.setText(mUser.getFullname());
            fragment.mEditEmail.setText(mUser.getUsername());
            if (mUser.getAvatar() != null) {
                RequestCreator creator = Picasso.with(fragment.getActivity()).load(mUser.getAvatar());
                // Width and height read the same dimension, so the avatar is a square that
                // centerCrop then fills.
                int width = (int) fragment.getResources().getDimension(R.dimen.profile_avatar_size);
                int height = (int) fragment.getResources().getDimension(R.dimen.profile_avatar_size);
                creator.resize(width, height);
                creator.centerCrop();
                creator.into(fragment.mAvatar, ((EditProfilePresenter) fragment.getPresenter()).avatarCallback);
                // The change-photo icon is set only when a remote avatar exists; otherwise the
                // view draws its default avatar.
                fragment.mAdditionalIcon.setImageResource(R.drawable.ic_change_photo);
            } else {
                fragment.showDefaultAvatar(mUser);
            }
        }

        // For example, mUpdating true with avatarPending false still shows the spinner; it hides
        // only when both are false.
        getView().showAvatarProgress(avatarPending || mUpdating);
    }

    public final void showConnectionError(Throwable e) {
        if (getView() != null) {
            getView().setProgressVisible(false);
            getView().showMessageRes(R.string.error_connection_error);
        }
    }

    public final void onUserUpdated(User user) {
        // The flag is cleared first, so updateView refills the form and hides the spinner unless
        // the avatar is still loading.
        mUpdating = false;
        updateView();
    }

    public void onError(Throwable error) {
        error.printStackTrace();
        // Clearing the flag lets the next updateView refill the form again.
        mUpdating = false;
    }
}
