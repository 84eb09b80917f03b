/*
 * Event whose payload is a Boolean, so null is possible besides true and false.
 */
package cz.alrenex.androidskeleton.domain.event;

public class ShowToolbarEvent extends BaseEvent<Boolean> {

    public static final String TAG = ShowToolbarEvent.class.getName();

    public ShowToolbarEvent(Boolean data) {
        super(data);
    }
}
