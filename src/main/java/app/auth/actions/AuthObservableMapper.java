/*
 * Ignores its input and returns the Observable given at construction, so every emitted operation
 * maps to that same stream.
 */
package app.auth.actions;

import rx.Observable;
import rx.functions.Func1;

public final class AuthObservableMapper implements Func1 {
    private final Observable observable;

    public AuthObservableMapper(Observable observable) {
        this.observable = observable;
    }

    @Override
    public final Object call(Object operation) {
        return observable;
    }
}
