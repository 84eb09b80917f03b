package app.transform.observable;

import java.util.List;

import rx.functions.Func1;

/**
 * A transformation which takes a Boolean and ignores it. It returns a constant list.
 */
public final class BooleanListFunc<T> implements Func1<Boolean, List<T>> {

    private final List<T> items;

    public BooleanListFunc(final List<T> items) {
        this.items = items;
    }

    @Override
    public List<T> call(final Boolean ignored) {
        // The flag is ignored. Every call returns the constructor's list itself, so all emissions
        // share one list instance.
        return items;
    }

}
