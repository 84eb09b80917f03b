package app.transform;

/**
 * A transformation which takes a Void item and ignores it. It returns an arbitrary constant.
 */
public final class IntValueFunc implements rx.functions.Func1<Void, Integer> {

    private final int value;

    public IntValueFunc(final int value) {
        this.value = value;
    }

    @Override
    public Integer call(final Void ignored) {
        // Autoboxed to Integer on each call. The Void input is always null and unused.
        return value;
    }

}
