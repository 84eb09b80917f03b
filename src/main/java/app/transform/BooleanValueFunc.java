package app.transform;

/**
 * A transformation which takes a Void item and ignores it. It returns an arbitrary constant.
 */
public final class BooleanValueFunc implements rx.functions.Func1<Void, Boolean> {

    private final boolean flag;

    public BooleanValueFunc(final boolean flag) {
        this.flag = flag;
    }

    @Override
    public Boolean call(final Void ignored) {
        // Same constant for every emission. The Void input is always null and unused.
        return flag;
    }

}
