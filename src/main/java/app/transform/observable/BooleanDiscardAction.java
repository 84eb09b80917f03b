package app.transform.observable;

import rx.functions.Action1;

/**
 * Consumes the item and does nothing with it.
 */
public final class BooleanDiscardAction implements Action1<Boolean> {

    public static final BooleanDiscardAction INSTANCE = new BooleanDiscardAction();

    private BooleanDiscardAction() {
        //singleton
    }

    /**
     * Does the same nothing for true, false and null. The value never reaches anything.
     */
    @Override
    public void call(final Boolean ignored) {
        //ignore
    }

}
