/*
 * Shared Action1 singleton that does nothing with the value it receives, usable anywhere an onNext
 * callback is required.
 */
package app.feed.mapping;

import rx.functions.Action1;

public final class SubscriberCallbacks implements Action1 {
    public final static SubscriberCallbacks instance = new SubscriberCallbacks();

    private SubscriberCallbacks() {
    }

    @Override
    public final void call(final Object data) {
        // The emitted value is ignored.
    }
}
