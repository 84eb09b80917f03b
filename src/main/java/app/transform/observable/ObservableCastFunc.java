/*
 * Casts each item to a raw Observable without checking. An item of another type throws
 * ClassCastException, while null passes through as null.
 */
package app.transform.observable;

import rx.Observable;
import rx.functions.Func1;

/**
 * Casts Object to Observable
 */
public final class ObservableCastFunc implements Func1<Object, Observable> {

    public static final ObservableCastFunc INSTANCE = new ObservableCastFunc();

    private ObservableCastFunc() {
        //singleton
    }

    @Override
    public Observable call(final Object data) {
        return (Observable) data;
    }

}
