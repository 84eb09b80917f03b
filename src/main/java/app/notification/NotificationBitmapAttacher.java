/*
 * Hands each Bitmap to MessagingService.withBitmap with the NotificationItem fixed at construction
 * and emits that item. Unlike a plain assignment, the item itself flows on downstream.
 */
package app.notification;

import android.graphics.Bitmap;

import cz.alrenex.androidskeleton.fcm.MessagingService;
import cz.alrenex.androidskeleton.fcm.MessagingService.NotificationItem;

public final class NotificationBitmapAttacher implements rx.functions.Func1<Bitmap, NotificationItem> {

    private final NotificationItem item;

    public NotificationBitmapAttacher(final NotificationItem item) {
        this.item = item;
    }

    @Override
    public NotificationItem call(final android.graphics.Bitmap data) {
        MessagingService.withBitmap(item, data);
        return item;
    }

}
