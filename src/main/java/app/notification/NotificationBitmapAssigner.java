/*
 * Stores each received Bitmap in the image field of the NotificationItem fixed at construction. A
 * later call overwrites the earlier bitmap, and nothing is emitted.
 */
package app.notification;

import android.graphics.Bitmap;

import cz.alrenex.androidskeleton.fcm.MessagingService.NotificationItem;

import rx.functions.Action1;

public final class NotificationBitmapAssigner implements Action1<Bitmap> {

    private final NotificationItem item;

    public NotificationBitmapAssigner(final NotificationItem item) {
        this.item = item;
    }

    @Override
    public void call(final Bitmap bitmap) {
        item.image = bitmap;
    }

}
