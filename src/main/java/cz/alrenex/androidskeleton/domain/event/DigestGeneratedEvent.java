/*
 * Event without payload; its Void argument can only be null, so the event type itself is the
 * message.
 */
package cz.alrenex.androidskeleton.domain.event;

public class DigestGeneratedEvent extends BaseEvent<Void> {

    public static final String TAG = DigestGeneratedEvent.class.getName();

    public DigestGeneratedEvent(Void data) {
        super(data);
    }
}
