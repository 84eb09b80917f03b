/*
 * Shared singleton callback that accepts an emitted user and performs no work.
 */
package app.db.actions;

import rx.functions.Action1;

public final class UserIdleAction implements Action1 {
    public static final UserIdleAction instance = new UserIdleAction();

    private UserIdleAction() {}

    @Override
    public final void call(Object user) {
        // No operation
    }
}
