/*
 * Hands each ArticleDetailResponse to MessagingService.withResponse together with the
 * NotificationItem fixed at construction, then emits that item. Every call works on and returns
 * the same item instance.
 */
package app.notification;

import cz.alrenex.androidskeleton.domain.model.ArticleDetailResponse;
import cz.alrenex.androidskeleton.fcm.MessagingService;
import cz.alrenex.androidskeleton.fcm.MessagingService.NotificationItem;

public final class NotificationArticleDetailAttacher
        implements rx.functions.Func1<ArticleDetailResponse, NotificationItem> {

    private final NotificationItem item;

    public NotificationArticleDetailAttacher(final NotificationItem item) {
        this.item = item;
    }

    @Override
    public NotificationItem call(final ArticleDetailResponse data) {
        // Any return value of withResponse is ignored.
        MessagingService.withResponse(item, data);
        return item;
    }

}
