/*
 * Holds an app rating and its text, tagged with the platform.
 */
package cz.alrenex.androidskeleton.domain.request;

public class AppFeedback {
    public int rating;
    public String text;
    public String platform;

    /**
     * Leaves rating at 0 and text and platform null.
     */
    public AppFeedback() {
    }

    public AppFeedback(int rating, String text) {
        this.rating = rating;
        this.text = text;
        this.platform = "ANDROID";
    }
}
