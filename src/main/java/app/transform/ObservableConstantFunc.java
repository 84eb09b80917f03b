package app.transform;

import cz.alrenex.androidskeleton.domain.model.User;

import rx.Observable;
import rx.functions.Func1;

/**
 * A transformation which takes a User and ignores it. It returns a constant Observable.
 */
public final class ObservableConstantFunc implements Func1<User, Observable<?>> {

    private final Observable observable;

    public ObservableConstantFunc(final Observable observable) {
        this.observable = observable;
    }

    /**
     * The user is ignored. Every call returns the same observable instance, including null,
     * unchecked through the raw type.
     */
    @Override
    public Observable call(final User ignored) {
        return observable;
    }

}
