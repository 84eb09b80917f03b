/*
 * Shared singleton that accepts an emitted value and ignores it, for places that need a callback.
 */
package app.db.actions;

import rx.functions.Action1;

public final class StringIgnoreAction implements Action1 {
    public static final StringIgnoreAction instance = new StringIgnoreAction();

    private StringIgnoreAction() {}

    @Override
    public final void call(Object favoriteId) {
        // Ignore value
    }
}
