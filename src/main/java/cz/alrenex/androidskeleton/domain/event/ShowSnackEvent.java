/*
 * Event carrying one String payload in BaseEvent's data field.
 */
package cz.alrenex.androidskeleton.domain.event;

public class ShowSnackEvent extends BaseEvent<String> {

    public static final String TAG = ShowSnackEvent.class.getName();

    public ShowSnackEvent(String data) {
        super(data);
    }
}
