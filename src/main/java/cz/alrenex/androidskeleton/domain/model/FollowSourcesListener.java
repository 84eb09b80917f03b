/*
 * Turns changes to the favourite source ids into a stream of TRUE events that callers get from
 * listenForChange. The first emission of observeFavoriteIds is skipped. Later emissions pass only
 * while mEnabled is true, so setting it false mutes the signal without unsubscribing. Because
 * changeSubject is a PublishSubject, a caller sees only events sent after it subscribes. An error
 * from the DAO stream is printed and ends the subscription.
 */
package cz.alrenex.androidskeleton.domain.model;

import cz.alrenex.androidskeleton.db.dao.favorites.SourceFavoriteDao;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.internal.util.ScalarSynchronousObservable;
import rx.subjects.PublishSubject;

public class FollowSourcesListener {

    public static final String TAG = FollowSourcesListener.class.getName();

    public PublishSubject<Boolean> changeSubject = PublishSubject.create();

    public boolean mEnabled = true;

    public FollowSourcesListener(SourceFavoriteDao sourceFavoriteDao) {
        sourceFavoriteDao.observeFavoriteIds()
                         .skip(1)
                         .filter(ids -> {
                             return mEnabled;
                         })
                         .doOnNext((Action1<List<String>>) ids -> { })
                         .subscribe(ids -> changeSubject.onNext(Boolean.valueOf(Boolean.TRUE)), FollowSourcesListener::logError);
    }

    private static void logError(Throwable e) {
        e.printStackTrace();
    }

    public Observable<Boolean> listenForChange() {
        return this.changeSubject;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        this.mEnabled = enabled;
    }

    /**
     * The new value takes effect after 2000 ms, on RxJava's computation scheduler, so any change
     * arriving in the meantime is still filtered by the old setting.
     */
    public void setEnabledWithDelay(boolean enabled) {
        Observable.just(Boolean.TRUE)
                  .delay(2000L, TimeUnit.MILLISECONDS)
                  .subscribe(aBoolean -> setEnabled(enabled));
    }
}
