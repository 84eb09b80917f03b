/*
 * Shared singleton callback that accepts an emitted user and does nothing with it.
 */
package app.db.actions;

import rx.functions.Action1;

public final class UserEmptyAction implements Action1 {
    public static final UserEmptyAction instance = new UserEmptyAction();

    private UserEmptyAction() {}

    @Override
    public final void call(Object user) {
        // Do nothing
    }
}
