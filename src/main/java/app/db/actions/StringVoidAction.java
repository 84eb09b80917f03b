/*
 * Shared singleton callback whose call returns at once, leaving the emitted value unused.
 */
package app.db.actions;

import rx.functions.Action1;

public final class StringVoidAction implements Action1 {
    public static final StringVoidAction instance = new StringVoidAction();

    private StringVoidAction() {}

    @Override
    public final void call(Object favoriteId) {
        return;
    }
}
