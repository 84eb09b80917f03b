/*
 * Holds the display position and type of a clicked ad as two public strings set by the
 * constructor.
 */
package cz.alrenex.androidskeleton.domain.request;

public class AdClickedRequest {
    public static final String TAG = AdClickedRequest.class.getName();

    public String displayPosition;
    public String type;

    public AdClickedRequest(String displayPosition, String type) {
        this.displayPosition = displayPosition;
        this.type = type;
    }
}
