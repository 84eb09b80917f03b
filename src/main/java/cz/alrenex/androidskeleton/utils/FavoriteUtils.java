/*
 * Adds and removes favorite categories, regions or sources optimistically. The local DAO is
 * changed first, then the server is called, and the local state is confirmed or rolled back from
 * the result. Both methods start the work themselves by subscribing, and they return a separate
 * Observable that only emits the entity id, so callers cannot observe success or failure. The
 * interactor must be an ApiInteractorImpl, since both methods cast it. On failure, categories and
 * regions undo the local change and post a snack, while sources are not rolled back.
 */
package cz.alrenex.androidskeleton.utils;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.db.dao.favorites.FavoriteDao;
import cz.alrenex.androidskeleton.domain.event.ShowSnackEvent;
import cz.alrenex.androidskeleton.domain.model.User;
import cz.alrenex.androidskeleton.domain.model.favorites.IFavoritable;
import cz.alrenex.androidskeleton.interactor.ApiInteractorImpl;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.tracking.AppsflyerHelper;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FavoriteUtils {

    public static Observable<String> addFavorite(IFavoritable favoritable, FavoriteDao dao, UserDao userDao, IApiInteractor api,
                                                 FavoriteType type) {
        // Each call records a preference change named after the type, plus an Appsflyer
        // customization event, before any other work.
        switch (type) {
            case CATEGORY:
                App.appInstance.getFirebaseAnalyticsHelper().trackPreferenceChange("category");
                break;
            case REGION:
                App.appInstance.getFirebaseAnalyticsHelper().trackPreferenceChange("region");
                break;
            case SOURCE:
                App.appInstance.getFirebaseAnalyticsHelper().trackPreferenceChange("source");
                break;
        }

        App application = App.appInstance;
        AppsflyerHelper.trackCustomized(application);

        // Captured once so that the lambdas after the network call use the same id.
        final String entityId = favoritable.getFavoriteEntityId();

        // subscribeOn applies to the whole chain wherever it sits, so the local insert and the API
        // call start on the io scheduler.
        Observable.just(favoritable.getFavoriteEntityId())
            .doOnNext((Action1<String>) id -> {
            })
            .subscribeOn(Schedulers.io())
            .doOnNext((Action1<String>) dao::insertFavorite)
            .doOnNext((Action1<String>) id -> {
            })
            .flatMap(id -> {
                ApiInteractorImpl impl = (ApiInteractorImpl) api;
                return impl.withCurrentUser(impl.apiDescription.addFavorite(type.value, entityId)).compose(impl.rxOauthManaging.refreshOnUnauthorized());
            })
            .doOnNext((Action1<User>) user -> {
            })
            .doOnNext((Action1<User>) user -> dao.setFavorite(entityId, true))
            .doOnNext((Action1<User>) user -> {
            })
            .flatMap(user -> {
                // Stores the returned user's favorites. If any are stored, the full set is then
                // pushed with updateFavorites and that response is stored again; otherwise the
                // user passes through unchanged.
                userDao.saveUserFavorites(user);

                if (userDao.hasFavorites()) {
                    User.Favorites favorites = userDao.getFavorites();
                    return api.updateFavorites(favorites)
                        .doOnNext((Action1<User>) updatedUser -> {
                        })
                        .subscribeOn(Schedulers.io())
                        .doOnNext((Action1<User>) userDao::saveUserFavorites);
                } else {
                    return Observable.just(user);
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((Action1<User>) user -> {
            }, throwable1 -> {
                throwable1.printStackTrace();
                // For sources, the failure only prints a stack trace, and the row inserted before
                // the request stays in place.
                if (type != FavoriteType.SOURCE) {
                    // zobrazit chyback
                    int stringRes;

                    switch (type) {
                        case CATEGORY:
                            stringRes = R.string.add_category_to_favorites_error;
                            break;
                        case REGION:
                            stringRes = R.string.add_region_to_favorites_error;
                            break;
                        default:
                            // Unreachable while FavoriteType has only these three values and
                            // SOURCE is filtered out above.
                            throw new RuntimeException("Bad favorite type");
                    }

                    // The rollback removes the locally inserted favorite, then shows the error
                    // with the favorite's name in quotes.
                    dao.deleteFavorite(favoritable.getFavoriteEntityId());
                    App.appInstance.rxBus.eventSubject.onNext(new ShowSnackEvent(String.format(App.appInstance.getString
                        (stringRes), "\"" + favoritable.getName() + "\"")));
                }
            });
        // A fresh Observable unrelated to the request above; it emits the id immediately, even if
        // the request later fails.
        return Observable.just(favoritable.getFavoriteEntityId());
    }

    public static Observable<String> removeFavorite(final IFavoritable favoritable, final FavoriteDao dao, final UserDao userDao,
                                                    final IApiInteractor api, final FavoriteType type) {
        switch (type) {
            case CATEGORY:
                App.appInstance.getFirebaseAnalyticsHelper().trackPreferenceChange("category");
                break;
            case REGION:
                App.appInstance.getFirebaseAnalyticsHelper().trackPreferenceChange("region");
                break;
            case SOURCE:
                App.appInstance.getFirebaseAnalyticsHelper().trackPreferenceChange("source");
                break;
        }

        App application = App.appInstance;
        AppsflyerHelper.trackCustomized(application);

        final String entityId = favoritable.getFavoriteEntityId();

        // The local removal happens before the server delete. On success, the entry is deleted
        // locally and the returned favorites are stored.
        Observable.just(favoritable.getFavoriteEntityId())
            .doOnNext((Action1<String>) dao::removeFavorite)
            .doOnNext((Action1<String>) id -> {
            })
            .flatMap(id -> {
                ApiInteractorImpl impl = (ApiInteractorImpl) api;
                return impl.withCurrentUser(impl.apiDescription.deleteFavorite(type.value, favoritable.getFavoriteEntityId()))
                    .compose(impl.rxOauthManaging.refreshOnUnauthorized());
            })
            .doOnNext((Action1<User>) user -> {
            })
            .subscribeOn(Schedulers.io())
            .doOnNext((Action1<User>) user -> dao.deleteFavorite(entityId))
            .doOnNext((Action1<User>) user -> {
            })
            .doOnNext((Action1<User>) userDao::saveUserFavorites)
            .doOnNext((Action1<User>) user -> {
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((Action1<User>) user -> {
            }, throwable1 -> {
                // Unlike in addFavorite, nothing is logged here, and failures for sources are
                // silent.
                if (type != FavoriteType.SOURCE) {
                    // zobrazit chyback
                    int stringRes;

                    switch (type) {
                        case CATEGORY:
                            stringRes = R.string.remove_category_from_favorites_error;
                            break;
                        case REGION:
                            stringRes = R.string.remove_region_from_favorites_error;
                            break;
                        default:
                            throw new RuntimeException("Bad favorite type");
                    }

                    // The rollback re-marks the entry as a favorite, undoing the earlier local
                    // removal.
                    dao.setFavorite(favoritable.getFavoriteEntityId(), true);
                    App.appInstance.rxBus.eventSubject.onNext(new ShowSnackEvent(String.format(App.appInstance.getString(stringRes), "\"" + favoritable.getName() + "\"")));
                }
            });

        // As in addFavorite, this emits the id without waiting for the request.
        return Observable.just(favoritable.getFavoriteEntityId());
    }

}
