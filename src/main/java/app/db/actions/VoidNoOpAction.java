/*
 * Shared singleton callback that accepts an emitted value and does nothing with it.
 */
package app.db.actions;

import rx.functions.Action1;

public final class VoidNoOpAction implements Action1 {
    public static final VoidNoOpAction instance = new VoidNoOpAction();

    private VoidNoOpAction() {}

    @Override
    public final void call(Object category) {
        // No operation
    }
}
