/*
 * Shared singleton callback that receives an emitted user and ignores it.
 */
package app.db.actions;

import rx.functions.Action1;

public final class UserPassAction implements Action1 {
    public static final UserPassAction instance = new UserPassAction();

    private UserPassAction() {}

    @Override
    public final void call(Object user) {
        // Pass
    }
}
