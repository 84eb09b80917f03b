/*
 * Receives Firebase Cloud Messaging callbacks and turns them into system notifications. A message
 * with a data payload goes through an RxJava chain: the map is parsed into a NotificationItem and
 * expired items are dropped. Display is then tracked, and the article is looked up in the local
 * DAO or, failing that, fetched from the API and stored. Next its primary image is downloaded, and
 * a notification with a tap target is built and posted on the main thread. A message with only a
 * notification payload gets a simpler notification that opens LaunchActivity. Each
 * NotificationItem is the mutable state that every step fills in and passes on; the Injector's
 * fields are set in the constructor, before any callback runs.
 */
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
import android.text.Html;
import android.text.TextUtils;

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
import cz.alrenex.androidskeleton.utils.NotificationUtils;

import java.io.IOException;
import java.util.ArrayList;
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

    /**
     * Mutable carrier filled step by step. The parse step sets title, text, articleId,
     * expirationDate, notificationId and notificationType. The fetch steps set article,
     * loadPrimaryImage sets image, and generatePendingItem2 sets notification. As a non-static
     * inner class, each instance also holds a reference to this service.
     */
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

    /**
     * Dependency holder that MessagingService$Injector_MembersInjector writes into. Every field
     * stays null until the constructor runs injectMembers.
     */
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

    /**
     * Field initializers run before the constructor body, so this instance already exists when the
     * constructor injects into it.
     */
    public Injector injector = new Injector();

    /**
     * Runs when the service is created, so App.appInstance must already hold its appComponent; the
     * Injector fields are filled here, before any callback can use them.
     */
    public MessagingService() {
        // App.appInstance must be non-null by now, and the cast assumes the component is a
        // DaggerAppComponent; otherwise the service cannot be constructed.
        AppComponent appComponent = App.appInstance.appComponent;
        ((DaggerAppComponent) appComponent).injectorMembersInjector.injectMembers(injector);
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // The new token string is not passed on; the service is started with only this context.
        FirebaseDeviceRequestService.start(this);
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String logMessage = "onMessageReceived() called with: remoteMessage = [" + remoteMessage + "]";

        // An empty map, like a null one, counts as having no data payload, so the else branch then
        // checks for a notification payload.
        final Map<String, String> message = remoteMessage.getData();
        // Check if message contains a data payload.
        if (message != null && !message.isEmpty()) {

            // fire up notification chain
            Observable.fromCallable((Callable<NotificationItem>) () -> {
                NotificationItem notificationItem = new NotificationItem();
                // The "text" and "title" keys are required: a missing one throws
                // NullPointerException inside the callable. fromCallable turns that into onError,
                // so the stack trace is printed and no notification appears.
                notificationItem.text = message.get("text").trim();
                // Markup is stripped before trimming again, e.g. " <b>Sale</b> " becomes "Sale".
                notificationItem.title = Html.fromHtml(message.get("title").trim()).toString().trim();
                // A missing "article" key becomes an empty string, which fetchArticleFromApi
                // treats as nothing to fetch.
                notificationItem.articleId = message.get("article") != null ? message.get("article").trim() : "";
                notificationItem.expirationDate = message.get("expiration_date");
                notificationItem.notificationId = message.get("id");

                if (message.containsKey("type")) {
                    // A non-numeric "type" throws NumberFormatException and ends the chain in the
                    // error handler. Values other than 1 are routed like articles in
                    // generatePendingItem2.
                    notificationItem.notificationType = Integer.parseInt(message.get("type"));
                } else {
                    // article notification by default
                    notificationItem.notificationType = 2;
                }
                // The callable runs on an io thread because of subscribeOn. showNotification and
                // the error handler run on the main thread because of observeOn. An exception in
                // any step skips the remaining steps and goes to printStackTrace.
                return notificationItem;
            }).subscribeOn(Schedulers.io())
                    .filter(this::isNotExpired)
                    .doOnNext((Action1<NotificationItem>) item -> injector.analyticsHelper.trackPushNotificationDisplay(item.title))
                    .flatMap(this::fetchArticleFromDb)
                    .flatMap(this::fetchArticleFromApi)
                    .flatMap(this::loadPrimaryImage)
                    .flatMap(this::generatePendingItem2)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::showNotification, (Action1<Throwable>) Throwable::printStackTrace);
        } else {
            // Check if message contains a notification payload.
            if (remoteMessage.getNotification() != null) {

                // Request code 0 with FLAG_ONE_SHOT makes this PendingIntent usable only once.
                Intent intent = new Intent(this, LaunchActivity.class);
                PendingIntent pendingIntent =
                        PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);


                RemoteMessage.Notification notification = remoteMessage.getNotification();
                Context applicationContext = getApplicationContext();
                // The builder uses whatever channel id NotificationUtils.createChannel returns for
                // "push_notification_channel_id".
                NotificationCompat.Builder notificationBuilder =
                        new NotificationCompat.Builder(this, NotificationUtils.createChannel(applicationContext,
                                "push_notification_channel_id",
                                applicationContext.getString(R.string.notification_push_notification_channel)))
                                .setContentTitle(notification.getTitle())
                                .setContentText(notification.getBody())
                                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                                .setAutoCancel(true)
                                .setContentIntent(pendingIntent)
                                .setTicker(notification.getTitle())
                                .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                                .setSmallIcon(R.drawable.ic_notification)
                                .setColor(ContextCompat.getColor(injector.application, R.color.color_accent));

                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                // A random id keeps this notification from replacing earlier ones unless two draws
                // happen to collide.
                notificationManager.notify(new Random().nextInt(), notificationBuilder.build());
            }
        }
    }

    /**
     * Filter predicate: an empty or null expirationDate means the item never expires. A non-empty
     * one must fit Joda's strict full ISO form, e.g. "2030-05-01T10:00:00.000+02:00", or parsing
     * throws IllegalArgumentException and the chain ends in the error handler.
     */
    public Boolean isNotExpired(NotificationItem notificationItem) {
        if (!TextUtils.isEmpty(notificationItem.expirationDate)) {
            String expirationDate = notificationItem.expirationDate;
            // A date in the past makes isBeforeNow true, so false is returned and the item is
            // filtered out.
            return !ISODateTimeFormat.dateTime().parseDateTime(expirationDate).isBeforeNow();
        } else {
            return true;
        }
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT, the same component and the same action mean every
     * main-screen notification shares one PendingIntent. Building a new one overwrites the extras,
     * so tapping an older notification delivers the latest bundle.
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
     * Only the DAO's first emission is used; it is stored on the item as is, and the item is
     * passed on. fetchArticleFromApi treats a null article as not found locally.
     */
    public final Observable<NotificationItem> fetchArticleFromDb(NotificationItem notificationItem) {
        return injector.articleDao.getArticleById(notificationItem.articleId)
                .first()
                .doOnNext((Action1<Article>) article -> notificationItem.article = article)
                .map(article -> notificationItem);
    }

    public final Observable<NotificationItem> fetchArticleFromApi(NotificationItem notificationItem) {
        // Emits the item immediately, like Observable.just, for the two cases that skip the
        // network.
        ScalarSynchronousObservable<NotificationItem> just = ScalarSynchronousObservable.create(notificationItem);
        if (notificationItem.article != null) {
            return just;
        }
        if (TextUtils.isEmpty(notificationItem.articleId)) {
            return just;
        }

        // The record is passed to updateArticle, then the item's article is replaced by what
        // insert emits. toBlocking().first() blocks the emitting thread until the insert produces
        // a value.
        return injector.apiInteractor
                .fetchArticleDetail(notificationItem.articleId)
                .doOnNext((Action1<ArticleDetailResponse>) response -> {
                    injector.articleDao.updateArticle(response.getRecord());
                    notificationItem.article = response.getRecord();
                    notificationItem.article = injector.articleDao.insert(response.getRecord()).toBlocking().first();
                })
                .map(response -> notificationItem);
    }

    /**
     * Chooses the primary image, falling back to the first image, and downloads it synchronously
     * with Picasso's get(), which must not run on the main thread. A missing image, an empty image
     * id or an IOException all emit a null bitmap, so the chain still goes on and only the picture
     * is left out.
     */
    public final Observable<NotificationItem> loadPrimaryImage(NotificationItem notificationItem) {
        ScalarSynchronousObservable<NotificationItem> just = ScalarSynchronousObservable.create(notificationItem);
        Article article = notificationItem.article;
        if (article == null) {
            return just;
        }
        return Observable.create((Observable.OnSubscribe<Bitmap>) subscriber -> {

            List<Image> images = article.getImages();
            Image primaryImage = null;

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
            // An image whose id is empty is handled as if there were no image.
            if (primaryImage != null && !TextUtils.isEmpty(primaryImage.getId())) {
                final String imageUrl = ImageUtils.buildFitWidthUrl(injector.application,
                        primaryImage.getId());

                try {
                    subscriber.onNext(Picasso.with(injector.application)
                            .load(imageUrl)
                            .get());
                    subscriber.onCompleted();
                } catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onNext((Bitmap) null);
                    subscriber.onCompleted();
                }
            } else {
                subscriber.onNext((Bitmap) null);
                subscriber.onCompleted();
            }
        }).doOnNext((Action1<Bitmap>) bitmap -> notificationItem.image = bitmap)
                .map(bitmap -> notificationItem);
    }

    /**
     * Builds the final notification inside the subscription. Lights blink in the accent color,
     * 1000 ms on and 3000 ms off. The sound is the Uri parsed from the string spInteractor
     * returns.
     */
    public final Observable<NotificationItem> generatePendingItem2(NotificationItem notificationItem) {
        return Observable.create((Observable.OnSubscribe<NotificationItem>) subscriber -> {
            int color = ContextCompat.getColor(injector.application, R.color.color_accent);
            Context applicationContext = getApplicationContext();
            NotificationCompat.Builder builder = new NotificationCompat.Builder(injector.application,
                    NotificationUtils.createChannel(applicationContext, "push_notification_channel_id",
                            applicationContext.getString(R.string.notification_push_notification_channel)))
                    .setSmallIcon(R.drawable.ic_notification)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setWhen(System.currentTimeMillis())
                    .setColor(color)
                    .setAutoCancel(true)
                    .setLights(color, 1000, 3000)
                    .setContentTitle(notificationItem.title)
                    .setContentText(notificationItem.text)
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setSound(Uri.parse(injector.spInteractor.getNotificationSound()));

            // The expanded big-picture view appears only when loadPrimaryImage produced a bitmap;
            // its summary repeats the body text.
            if (notificationItem.image != null) {
                NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
                style.bigPicture(notificationItem.image);
                style.setSummaryText(notificationItem.text);
                style.setBigContentTitle(notificationItem.title);
                builder.setStyle(style);
            }

            Article article = notificationItem.article;
            String notificationId = notificationItem.notificationId;
            int type = notificationItem.notificationType;
            String logMessage = "generatePendingItem() called with: article = [" + article + "], notificationId = ["
                    + notificationId + "], type = [" + type + "]";
            PendingIntent pendingIntent = null;

            // type 1 opens the main screen
            if (type == 1) {
                // The notification id from the payload becomes the argument of
                // MainPresenter.createNotificationBundle.
                pendingIntent = createMainPendingIntent(notificationId);
            } else {
                // Any type other than 1, including the default 2, opens the article detail only if
                // an article with a non-empty id was found. Otherwise it falls back to the main
                // screen.
                if (article != null && !TextUtils.isEmpty(article.getId())) {
                    TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(injector.application);
                    Bundle bundle = ArticleDetailPresenter.newArguments(article, true);
                    // The payload's notification id travels under "notification" next to the
                    // detail arguments.
                    bundle.putString("notification", notificationId);

                    Intent articleDetailIntent = BaseFragmentActivity.createIntentForClass(
                            injector.application,
                            ArticleDetailFragment.class.getName(),
                            bundle,
                            ArticleDetailActivity.class);
                    articleDetailIntent.setAction("com.tapmedia.tapito.action.FROM_NOTIFICATION");
                    taskStackBuilder.addNextIntent(articleDetailIntent);
                    // Because the request code comes from the article's hash, articles whose
                    // hashes differ get separate PendingIntents. FLAG_UPDATE_CURRENT then only
                    // refreshes the extras of notifications for the same article.
                    int requestCode = article.hashCode();
                    // getPendingIntent gives only the first intent the flags that clear the
                    // existing task and start the detail screen in a fresh one, with Back going to
                    // the home screen.
                    pendingIntent = taskStackBuilder.getPendingIntent(requestCode, PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    pendingIntent = createMainPendingIntent(notificationId);
                }
            }



            builder.setContentIntent(pendingIntent);
            // The built notification is stored on the item, which is emitted exactly once and then
            // completed.
            notificationItem.notification = builder.build();
            subscriber.onNext(notificationItem);
            subscriber.onCompleted();
        });
    }


    /**
     * Sets only the article and leaves the other fields untouched.
     */
    public static void withArticle(NotificationItem item, Article article) {
        item.article = article;
    }

    /**
     * Sets only the image; null is allowed and means no big picture.
     */
    public static void withBitmap(NotificationItem item, Bitmap bitmap) {
        item.image = bitmap;
    }

    /**
     * Takes the article from the response's record; the response itself must be non-null.
     */
    public static void withResponse(NotificationItem item, ArticleDetailResponse response) {
        item.article = response.getRecord();
    }

    /**
     * Runs on the main thread after observeOn. Each call posts under a new random id, so
     * notifications stack instead of replacing each other.
     */
    public final void showNotification(NotificationItem notificationItem) {
        NotificationManager mNotificationManager = (NotificationManager) injector.application.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(new Random().nextInt(), notificationItem.notification);
    }
}
