/*
 * Event without payload; the Void argument can only be null.
 */
package cz.alrenex.androidskeleton.domain.event;

public class LogoutEvent extends BaseEvent<Void> {

    public static final String TAG = LogoutEvent.class.getName();

    public LogoutEvent(Void data) {
        super(data);
    }
}
