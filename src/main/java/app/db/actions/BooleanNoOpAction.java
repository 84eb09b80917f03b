/*
 * Shared singleton that accepts any emitted value and does nothing with it, for places that need a
 * callback.
 */
package app.db.actions;

import rx.functions.Action1;

public final class BooleanNoOpAction implements Action1 {
    public static final BooleanNoOpAction instance = new BooleanNoOpAction();

    private BooleanNoOpAction() {}

    @Override
    public final void call(Object changed) {
        // No operation
    }
}
