/*
 * Shared singleton callback whose call returns at once, leaving the user unused.
 */
package app.db.actions;

import rx.functions.Action1;

public final class UserVoidAction implements Action1 {
    public static final UserVoidAction instance = new UserVoidAction();

    private UserVoidAction() {}

    @Override
    public final void call(Object user) {
        return;
    }
}
