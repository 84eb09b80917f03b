/*
 * Casts the emitted value to User, stores it in the presenter's mUser field, then calls
 * updateView, so the field already holds the new user when updateView runs; a non-User value
 * throws ClassCastException.
 */
package app.profile.actions;

import cz.alrenex.androidskeleton.domain.model.User;
import cz.alrenex.androidskeleton.mvp.presenter.profile.EditProfilePresenter;

import rx.functions.Action1;

public final class EditProfileUserAction implements Action1 {
    private final EditProfilePresenter presenter;

    @Override
    public final void call(Object user) {
        presenter.mUser = (User) user;
        presenter.updateView();
    }

    public EditProfileUserAction(EditProfilePresenter presenter) {
        this.presenter = presenter;
    }
}
