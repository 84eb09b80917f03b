/*
 * Shared singleton callback that receives an emitted user and ignores it.
 */
package app.db.actions;

import rx.functions.Action1;

public final class UserSkipAction implements Action1 {
    public static final UserSkipAction instance = new UserSkipAction();

    private UserSkipAction() {}

    @Override
    public final void call(Object user) {
        // Skip
    }
}
