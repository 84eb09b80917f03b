package app.transform.observable;

import rx.functions.Action1;

/**
 * Consumes the item and does nothing with it.
 */
public final class IntegerIgnoreAction implements Action1<Integer> {

    /**
     * Holds no state, so the one shared instance behaves the same in every subscription.
     */
    public static final IntegerIgnoreAction INSTANCE = new IntegerIgnoreAction();

    private IntegerIgnoreAction() {
        //singleton
    }

    @Override
    public void call(final Integer ignored) {
        //ignore
    }

}
