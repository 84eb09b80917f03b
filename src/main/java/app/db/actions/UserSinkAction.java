/*
 * Shared singleton callback that accepts an emitted user and does nothing with it.
 */
package app.db.actions;

import rx.functions.Action1;

public final class UserSinkAction implements Action1 {
    public static final UserSinkAction instance = new UserSinkAction();

    private UserSinkAction() {}

    @Override
    public final void call(Object user) {
        // No operation
    }
}
