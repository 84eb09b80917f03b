/*
 * Event with no payload; its constructor always passes null to BaseEvent.
 */
package cz.alrenex.androidskeleton.domain.event;

public class TryAgainEvent extends BaseEvent<Void> {

    public static final String TAG = TryAgainEvent.class.getName();

    public TryAgainEvent() {

        super(null);
    }
}
