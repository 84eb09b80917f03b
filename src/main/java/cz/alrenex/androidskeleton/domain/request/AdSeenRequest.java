/*
 * Holds the display position of an ad that was seen, set by its one constructor.
 */
package cz.alrenex.androidskeleton.domain.request;

public class AdSeenRequest {
    public static final String TAG = AdSeenRequest.class.getName();

    public String displayPosition;

    public AdSeenRequest(String displayPosition) {
        this.displayPosition = displayPosition;
    }
}
