/*
 * Event carrying a single String payload, held unchanged in BaseEvent's data field.
 */
package cz.alrenex.androidskeleton.domain.event;

public class YoutubeLoadedEvent extends BaseEvent<String> {

    public static final String TAG = YoutubeLoadedEvent.class.getName();


    public YoutubeLoadedEvent(String data) {
        super(data);
    }
}
