package app.transform.list;

import java.util.List;

import rx.functions.Func1;

/**
 * A transformation which takes an Integer and ignores it. It returns a constant list.
 */
public final class ListConstantFunc<T> implements Func1<Integer, List<T>> {

    private final List<T> items;

    public ListConstantFunc(final List<T> items) {
        this.items = items;
    }

    @Override
    public List<T> call(final Integer ignored) {
        // Returns the constructor's list itself, so any change a consumer makes shows up in every
        // later emission.
        return items;
    }

}
