/*
 * Shared singleton callback that receives an emitted user and does nothing.
 */
package app.db.actions;

import rx.functions.Action1;

public final class UserDropAction implements Action1 {
    public static final UserDropAction instance = new UserDropAction();

    private UserDropAction() {}

    @Override
    public final void call(Object user) {
        // Drop
    }
}
