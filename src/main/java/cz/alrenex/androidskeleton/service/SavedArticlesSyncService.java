/*
 * Reconciles the saved-article list with the backend on the IntentService worker thread, under a
 * foreground notification. startSync launches it. onHandleIntent does work only with a network and
 * only when saved_articles holds at least one row with synced = 0. It then fetches the article
 * queue, stores the returned id order through savedArticleDao, passes that result to
 * ApiFetchListFunc and purges deleted rows, blocking until done.
 */
package cz.alrenex.androidskeleton.service;

import android.app.IntentService;
import android.app.Notification;
import android.content.Intent;
import android.database.Cursor;

import app.service.actions.ApiFetchListFunc;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.db.dao.SavedArticleDao;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.utils.NetworkUtils;
import cz.alrenex.androidskeleton.utils.NotificationUtils;
import cz.alrenex.androidskeleton.utils.ServiceUtils;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;

/**
 * This Service synchronizes saved articles with the backend when some of them are not synced yet
 */
public class SavedArticlesSyncService extends IntentService {

    public static final String serviceName = SavedArticlesSyncService.class.getName();

    //region Injects

    @Inject
    public SavedArticleDao savedArticleDao;

    @Inject
    public IApiInteractor apiInteractor;

    //endregion

    public SavedArticlesSyncService() {
        super(serviceName);

        ((DaggerAppComponent) App.appInstance.appComponent).savedArticlesSyncServiceMembersInjector.injectMembers(this);
    }

    /**
     * Uses App.appInstance as the context, so it can be called without an Activity or Service at
     * hand.
     */
    public static void startSync() {
        Intent intent = new Intent(App.appInstance, SavedArticlesSyncService.class);
        ServiceUtils.startForegroundServiceCompat(App.appInstance, intent);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        Notification notification = NotificationUtils.createForegroundNotification(this, getString(R.string.notification_saved_articles_sync_title));
        startForeground(ServiceUtils.savedArticlesSyncServiceId, notification);
        if (NetworkUtils.isNetworkAvailable(this)) {
            // check if there are any unsynced articles in db
            // if so fetch saved articles from backend and store their order
            Cursor query = savedArticleDao.db.query("select * from " + "saved_articles" + " WHERE " + "synced" + " = 0", new String[0]);
            query.moveToFirst();
            // Only the row count is used, and the cursor is closed right away so it is not held
            // while the network chain runs.
            boolean unsyncedExists = query.getCount() > 0;
            query.close();

            if (unsyncedExists) {
                // Ids keep the order of the fetched articles; for example, articles 7, 3, 9 give
                // the list [7, 3, 9] for saveOrder. Errors are only printed, and stopForeground
                // still runs.
                apiInteractor.fetchArticleQueueWithProjection(Integer.MAX_VALUE, 1, "id")
                        .flatMap(articles -> Observable.from(articles)
                                .map(Article::getId)
                                .toList()
                        )
                        .map(savedArticleDao::saveOrder)
                        .flatMap(new ApiFetchListFunc(apiInteractor))
                        .doOnNext((Action1<Void>) o -> savedArticleDao.purgeDeleted())
                        .toBlocking()
                        .subscribe(o -> {}, (Action1<Throwable>) Throwable::printStackTrace);
            }
        }
        stopForeground(true);
    }
}
