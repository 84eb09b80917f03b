/*
 * Hands each Article to MessagingService.withArticle together with the NotificationItem fixed at
 * construction, then emits that same item. Every call reuses and returns one shared item instance.
 */
package app.notification;

import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.fcm.MessagingService;
import cz.alrenex.androidskeleton.fcm.MessagingService.NotificationItem;

public final class NotificationArticleAttacher implements rx.functions.Func1<Article, NotificationItem> {

    private final NotificationItem item;

    public NotificationArticleAttacher(final NotificationItem item) {
        this.item = item;
    }

    @Override
    public NotificationItem call(final Article data) {
        // Any return value of withArticle is dropped. Only the held item goes downstream.
        MessagingService.withArticle(item, data);
        return item;
    }

}
