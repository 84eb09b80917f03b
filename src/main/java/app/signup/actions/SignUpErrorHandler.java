/*
 * Ignores the view argument, casts the second argument to Throwable and forwards it to the
 * presenter's onRegisterFailure; a non-Throwable second argument throws ClassCastException.
 */
package app.signup.actions;

import cz.alrenex.androidskeleton.mvp.presenter.login.SignUpPresenter;

import rx.functions.Action2;

public final class SignUpErrorHandler implements Action2 {
    private final SignUpPresenter presenter;

    @Override
    public final void call(Object view, Object error) {
        presenter.onRegisterFailure((Throwable) error);
    }

    public SignUpErrorHandler(SignUpPresenter presenter) {
        this.presenter = presenter;
    }
}
