package app.transform.list;

import rx.functions.Action1;

/**
 * Consumes the item and does nothing with it.
 */
public final class BooleanIgnoreAction implements Action1<Boolean> {

    /**
     * Holds no state, so one shared instance serves all subscriptions. The private constructor
     * keeps it single.
     */
    public static final BooleanIgnoreAction INSTANCE = new BooleanIgnoreAction();

    private BooleanIgnoreAction() {
        //singleton
    }

    @Override
    public void call(final Boolean ignored) {
        //ignore
    }

}
