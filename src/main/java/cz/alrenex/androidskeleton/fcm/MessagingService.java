package cz.alrenex.androidskeleton.fcm;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.Html;
import android.text.TextUtils;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.Picasso;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.db.dao.ArticleDao;
import cz.alrenex.androidskeleton.di.AppComponent;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.model.ArticleDetailResponse;
import cz.alrenex.androidskeleton.domain.model.Image;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.MainPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.article.ArticleDetailPresenter;
import cz.alrenex.androidskeleton.service.FirebaseDeviceRequestService;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.activity.ArticleDetailActivity;
import cz.alrenex.androidskeleton.ui.activity.LaunchActivity;
import cz.alrenex.androidskeleton.ui.activity.MainNavigationActivity;
import cz.alrenex.androidskeleton.ui.activity.base.BaseFragmentActivity;
import cz.alrenex.androidskeleton.ui.fragment.article.ArticleDetailFragment;
import cz.alrenex.androidskeleton.utils.ArrayUtils;
import cz.alrenex.androidskeleton.utils.ImageUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import org.joda.time.format.ISODateTimeFormat;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.util.ScalarSynchronousObservable;
import rx.schedulers.Schedulers;

/**
 * Dispatches FCM messages.
 */
public class MessagingService extends FirebaseMessagingService {


    public static final String TAG = MessagingService.class.getName();

    public class NotificationItem {

        public int notificationType;
        public String title;
        public String text;
        public Bitmap image;
        public String articleId;
        public Article article;
        public Notification notification;
        public String expirationDate;
        public String notificationId;
    }

    public class Injector {

        @Inject
        public ArticleDao articleDao;
        @Inject
        public Application application;
        @Inject
        public IApiInteractor apiInteractor;
        @Inject
        public SPInteractor spInteractor;
        @Inject
        public FirebaseAnalyticsHelper analyticsHelper;
    }

    public Injector injector = new Injector();

    /**
     * Runs when the service is created, so App.instance must already hold its appComponent; the
     * Injector fields are filled here, before any callback can use them.
     */
    public MessagingService() {
        AppComponent appComponent = App.instance.appComponent;
        ((DaggerAppComponent) appComponent).messagingServiceInjectorMembersInjector.injectMembers(injector);
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        FirebaseDeviceRequestService.startDeviceRequest(this);
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String logMessage = "onMessageReceived() called with: remoteMessage = [" + remoteMessage + "]";

        // When c is null, it is filled from the bundle's String extras only, leaving out keys
        // starting with "google." or "gcm." and the keys from, message_type and collapse_key.
        // Non-String values are dropped.
        if (remoteMessage.c == null) {
            Bundle bundle = remoteMessage.b;
            ArrayMap<String, String> arrayMap = new ArrayMap<>();
            Iterator iterator = bundle.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                Object valueObject = bundle.get(key);
                if (valueObject instanceof String) {
                    String value = (String) valueObject;
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                            && !key.equals("message_type") && !key.equals("collapse_key")) {
                        arrayMap.put(key, value);
                    }
                }
            }
            remoteMessage.c = arrayMap;
        }
        final Map<String, String> message = remoteMessage.c;
        // Check if message contains a data payload.
        if (message != null && !message.isEmpty()) {

            // fire up notification chain
            Observable.a((Callable<NotificationItem>) () -> {
                NotificationItem notificationItem = new NotificationItem();
                notificationItem.text = message.get("text").trim();
                // Html.fromHtml strips markup from the title, so the plain text is shown and
                // tracked.
                notificationItem.title = Html.fromHtml(message.get("title").trim()).toString().trim();
                notificationItem.articleId = message.get("article").trim();
                notificationItem.expirationDate = message.get("expiration_date");
                notificationItem.notificationId = message.get("id");

                // A missing "type" key gives 2; only type 1 is treated specially later.
                if (message.containsKey("type")) {
                    notificationItem.notificationType = Integer.parseInt(message.get("type"));
                } else {
                    // article notification by default
                    notificationItem.notificationType = 2;
                }
                return notificationItem;
            }).b(Schedulers.f())
                    .b(this::isNotExpired)
                    .b((Action1<NotificationItem>) item -> injector.analyticsHelper.trackPushNotificationDisplay(item.title))
                    .c(this::fetchArticleFromDb)
                    .c(this::fetchArticleFromApi)
                    .c(this::loadPrimaryImage)
                    .c(this::generatePendingItem2)
                    .a(AndroidSchedulers.a())
                    .a(this::showNotification, (Action1<Throwable>) Throwable::printStackTrace);
        } else {
            // Check if message contains a notification payload.
            if (remoteMessage.m() != null) {

                // Fallback for notification-only payloads: the tap always opens LaunchActivity,
                // and the data fields are not read.
                Intent intent = new Intent(this, LaunchActivity.class);
                PendingIntent pendingIntent =
                        PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);


                RemoteMessage.Notification notification = remoteMessage.m();
                Context applicationContext = getApplicationContext();
                NotificationCompat.Builder notificationBuilder =
                        new NotificationCompat.Builder(this, SafeParcelWriter.a(applicationContext,
                                "push_notification_channel_id",
                                applicationContext.getString(R.string.notification_push_notification_channel)))
                                .c(notification.a)
                                .b(notification.b)
                                .c(0)
                                .a(true)
                                .a(pendingIntent)
                                .a(notification.a)
                                .b(6)
                                .d(R.drawable.ic_notification)
                                .a(ContextCompat.a(injector.application, R.color.color_accent));

                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                // A random id keeps each notify from replacing a notification that is still shown.
                // Ids can still collide by chance.
                notificationManager.notify(new Random().nextInt(), notificationBuilder.a());
            }
        }
    }

    /**
     * A null or empty expiration_date never expires, so the message is always shown.
     */
    public Boolean isNotExpired(NotificationItem notificationItem) {
        if (!TextUtils.isEmpty(notificationItem.expirationDate)) {
            String expirationDate = notificationItem.expirationDate;
            return !ISODateTimeFormat.Constants.E.a(expirationDate).c();
        } else {
            return true;
        }
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT means every main-screen notification shares one
     * PendingIntent. The newest extras replace those of earlier notifications still in the shade.
     */
    public final PendingIntent createMainPendingIntent(String notify_labels) {
        Intent mainIntent = new Intent(injector.application, MainNavigationActivity.class);
        Bundle bundle = MainPresenter.createNotificationBundle(notify_labels);
        mainIntent.putExtras(bundle);
        mainIntent.setAction("com.tapmedia.tapito.action.FROM_NOTIFICATION");
        return PendingIntent.getActivity(injector.application, 0, mainIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Copies whatever the DAO emits into item.article and passes the same item on.
     */
    public final Observable<NotificationItem> fetchArticleFromDb(NotificationItem notificationItem) {
        return injector.articleDao.getArticleById(notificationItem.articleId)
                .f()
                .b((Action1<Article>) article -> notificationItem.article = article)
                .e(article -> notificationItem);
    }

    /**
     * The network call is made only when the DB gave no article and an article id is present.
     * Otherwise the unchanged item is emitted.
     */
    public final Observable<NotificationItem> fetchArticleFromApi(NotificationItem notificationItem) {
        ScalarSynchronousObservable<NotificationItem> just = new ScalarSynchronousObservable<>(notificationItem);
        if (notificationItem.article != null) {
            return just;
        }
        if (TextUtils.isEmpty(notificationItem.articleId)) {
            return just;
        }

        return injector.apiInteractor
                .fetchArticleDetail(notificationItem.articleId)
                .b((Action1<ArticleDetailResponse>) response -> {
                    injector.articleDao.updateArticle(response.getRecord());
                    notificationItem.article = response.getRecord();
                    // This replaces the record set on the line above; the item keeps the value
                    // derived from the insert result.
                    notificationItem.article = injector.articleDao.insert(response.getRecord()).l().a();
                })
                .e(response -> notificationItem);
    }

    /**
     * Without an article no image is looked up and the item passes through unchanged.
     */
    public final Observable<NotificationItem> loadPrimaryImage(NotificationItem notificationItem) {
        ScalarSynchronousObservable<NotificationItem> just = new ScalarSynchronousObservable<>(notificationItem);
        Article article = notificationItem.article;
        if (article == null) {
            return just;
        }
        return Observable.a((Observable.OnSubscribe<Bitmap>) subscriber -> {

            List<Image> images = article.getImages();
            Image primaryImage = null;

            // The first image flagged primary wins; when none is flagged, the first in the list is
            // used. A list that is null or empty yields no image.
            if (!ArrayUtils.isEmpty(images)) {
                for (Image image : images) {
                    if (image.isPrimary()) {
                        primaryImage = image;
                        break;
                    }
                }
            }
            if (primaryImage == null) {
                //if there was no primary image then fetch first one
                if (!ArrayUtils.isEmpty(images)) {
                    primaryImage = images.get(0);
                }
            }
            // An image with an empty id is skipped like a missing one, because the URL is built
            // from the id.
            if (primaryImage != null && !TextUtils.isEmpty(primaryImage.getId())) {
                final String imageUrl = ImageUtils.buildFitWidthUrl(injector.application,
                        primaryImage.getId());

                try {
                    subscriber.a(Picasso.a(injector.application)
                            .a(imageUrl)
                            .c());
                    subscriber.a();
                } catch (IOException e) {
                    e.printStackTrace();
                    subscriber.a();
                }
            } else {
                subscriber.a((Bitmap) null);
                subscriber.a();
            }
        }).b((Action1<Bitmap>) bitmap -> notificationItem.image = bitmap)
                .e(bitmap -> notificationItem);
    }

    public final Observable<NotificationItem> generatePendingItem2(NotificationItem notificationItem) {
        return Observable.a((Observable.OnSubscribe<NotificationItem>) subscriber -> {
            int color = ContextCompat.a(injector.application, R.color.color_accent);
            Context applicationContext = getApplicationContext();
            NotificationCompat.Builder builder = new NotificationCompat.Builder(injector.application,
                    SafeParcelWriter.a(applicationContext, "push_notification_channel_id",
                            applicationContext.getString(R.string.notification_push_notification_channel)))
                    .d(R.drawable.ic_notification)
                    .e(1)
                    .c(0)
                    .a(System.currentTimeMillis())
                    .a(color)
                    .a(true)
                    .a(color, 1000, 3000)
                    .c(notificationItem.title)
                    .b(notificationItem.text)
                    .b(7)
                    .a(Uri.parse(injector.spInteractor.getNotificationSound()));

            // The big-picture layout is used only when a bitmap was loaded. It repeats title and
            // text so they stay visible when expanded.
            if (notificationItem.image != null) {
                NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
                style.e = notificationItem.image;
                style.c = android.support.v4.app.NotificationCompat.Builder.e(notificationItem.text);
                style.d = true;
                style.b = android.support.v4.app.NotificationCompat.Builder.e(notificationItem.title);
                builder.a(style);
            }

            Article article = notificationItem.article;
            String notificationId = notificationItem.notificationId;
            int type = notificationItem.notificationType;
            String logMessage = "generatePendingItem() called with: article = [" + article + "], notificationId = ["
                    + notificationId + "], type = [" + type + "]";
            PendingIntent pendingIntent = null;

            // type 1 opens the main screen
            if (type == 1) {
                pendingIntent = createMainPendingIntent(notificationId);
            } else {
                // Any other type opens the article detail, but only if an article with a non-empty
                // id is known; otherwise it falls back to the main screen.
                if (article != null && !TextUtils.isEmpty(article.getId())) {
                    TaskStackBuilder taskStackBuilder = new TaskStackBuilder(injector.application);
                    Bundle bundle = ArticleDetailPresenter.newArguments(article, true);
                    bundle.putString("notification", notificationId);

                    Intent articleDetailIntent = BaseFragmentActivity.createIntentForClass(
                            injector.application,
                            ArticleDetailFragment.class.getName(),
                            bundle,
                            ArticleDetailActivity.class);
                    articleDetailIntent.setAction("com.tapmedia.tapito.action.FROM_NOTIFICATION");
                    taskStackBuilder.b.add(articleDetailIntent);
                    // The article's hash is the request code, so notifications for different
                    // articles keep separate PendingIntents instead of overwriting each other's
                    // extras.
                    int requestCode = article.hashCode();
                    if (taskStackBuilder.b.isEmpty()) {
                        throw new IllegalStateException("No intents added to TaskStackBuilder; cannot getPendingIntent");
                    }
                    ArrayList intents = taskStackBuilder.b;
                    Intent[] intentArray = (Intent[]) intents.toArray(new Intent[intents.size()]);
                    // Only the first intent gets these flags: the existing task is cleared and the
                    // detail screen starts a fresh task, with Back going to the home screen.
                    intentArray[0] = new Intent(intentArray[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                    pendingIntent = PendingIntent.getActivities(taskStackBuilder.c, requestCode, intentArray,
                            PendingIntent.FLAG_UPDATE_CURRENT, null);
                } else {
                    pendingIntent = createMainPendingIntent(notificationId);
                }
            }



            builder.a(pendingIntent);
            notificationItem.notification = builder.a();
            subscriber.a(notificationItem);
            subscriber.a();
        });
    }


    public final void showNotification(NotificationItem notificationItem) {
        // A random id lets several article notifications stay visible at the same time.
        NotificationManager mNotificationManager = (NotificationManager) injector.application.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(new Random().nextInt(), notificationItem.notification);
    }
}
