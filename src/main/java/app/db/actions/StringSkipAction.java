/*
 * Shared singleton callback that receives an emitted value and does nothing with it.
 */
package app.db.actions;

import rx.functions.Action1;

public final class StringSkipAction implements Action1 {
    public static final StringSkipAction instance = new StringSkipAction();

    private StringSkipAction() {}

    @Override
    public final void call(Object favoriteId) {
        // Skip
    }
}
