/*
 * Records how a user dealt with an article. Apart from seen, the flags are boxed Booleans that
 * start null unless a constructor or setter fills them.
 */
package cz.alrenex.androidskeleton.domain.request;

public class ArticleFeedback {
    public static final String TAG = ArticleFeedback.class.getName();
    /**
     * Starts as true with every constructor, unlike the other flags.
     */
    public boolean seen = true;
    public String id;
    public Boolean interesting;
    public Boolean shared;
    public Boolean feedSeen;
    public Boolean lockscreenSeen;

    public void setFeedSeen(Boolean feedSeen) {
        this.feedSeen = feedSeen;
    }

    public void setLockscreenSeen(Boolean lockscreenSeen) {
        this.lockscreenSeen = lockscreenSeen;
    }

    /**
     * Sets only the interest and share flags; id stays null.
     */
    public ArticleFeedback(Boolean interesting, Boolean shared) {
        this.interesting = interesting;
        this.shared = shared;
    }

    public ArticleFeedback(String id) {
        this.id = id;
    }

    public ArticleFeedback() {
    }
}
