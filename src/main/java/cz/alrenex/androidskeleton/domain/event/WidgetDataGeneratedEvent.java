/*
 * Event without payload; since Void has no instances, data is always null.
 */
package cz.alrenex.androidskeleton.domain.event;

public class WidgetDataGeneratedEvent extends BaseEvent<Void> {

    public static final String TAG = WidgetDataGeneratedEvent.class.getName();

    public WidgetDataGeneratedEvent(Void data) {
        super(data);
    }
}
