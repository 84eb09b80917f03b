package cz.alrenex.androidskeleton.domain.model.article;

import java.util.concurrent.TimeUnit;

public class FeedSeenResolver {

    // A promo article is skipped once more than three days have passed since it was first seen.
    public static boolean shouldBeSkipped(Article article) {
        // Both dates are epoch milliseconds compared against the current clock; zero counts as not
        // recorded.
        return article.isPromo() &&
                (article.getLockscreenSeenDate() != 0 || article.getFeedSeenDate() != 0) &&
                System.currentTimeMillis() - Math.min(article.getLockscreenSeenDate() == 0 ? Long.MAX_VALUE : article.getLockscreenSeenDate(), article.getFeedSeenDate() == 0 ? Long.MAX_VALUE : article.getFeedSeenDate()) > TimeUnit.DAYS.toMillis(3);
    }
}
