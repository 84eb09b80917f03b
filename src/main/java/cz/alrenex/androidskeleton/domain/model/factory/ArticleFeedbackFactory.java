/*
 * Static helpers that each build an ArticleFeedback request for one kind of feedback and leave the
 * other fields at their constructor defaults.
 */
package cz.alrenex.androidskeleton.domain.model.factory;

import cz.alrenex.androidskeleton.domain.request.ArticleFeedback;

import java.util.ArrayList;
import java.util.List;

public class ArticleFeedbackFactory {

    public static final String TAG = ArticleFeedbackFactory.class.getName();

    public static ArticleFeedback sharedFeedback(Boolean v) {
        // The flag goes in the second constructor slot and the first stays null; likedFeedback
        // does the reverse.
        return new ArticleFeedback(null, v);
    }

    public static ArticleFeedback likedFeedback(Boolean v) {
        return new ArticleFeedback(v, null);
    }

    public static ArticleFeedback seenFeedback() {
        return new ArticleFeedback();
    }

    public static ArticleFeedback feedSeenFeedback() {
        ArticleFeedback articleFeedback = new ArticleFeedback();
        articleFeedback.setFeedSeen(true);
        return articleFeedback;
    }

    public static ArticleFeedback lockscreenSeenFeedback() {
        ArticleFeedback articleFeedback = new ArticleFeedback();
        articleFeedback.setLockscreenSeen(true);
        return articleFeedback;
    }

    /**
     * Returns one feedback per id, in the same order. An empty list yields an empty list, and a
     * null list throws NullPointerException.
     */
    public static List<ArticleFeedback> seenFeedbackBulk(List<String> ids) {
        List<ArticleFeedback> list = new ArrayList<>();

        for (String id : ids) {
            ArticleFeedback stuff = new ArticleFeedback(id);
            list.add(stuff);
        }

        return list;
    }
}
