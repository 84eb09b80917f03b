/*
 * Shared singleton callback that accepts an emitted user and performs no work.
 */
package app.db.actions;

import rx.functions.Action1;

public final class UserNoopAction implements Action1 {
    public static final UserNoopAction instance = new UserNoopAction();

    private UserNoopAction() {}

    @Override
    public final void call(Object user) {
        // No operation
    }
}
