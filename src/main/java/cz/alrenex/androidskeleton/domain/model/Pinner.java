/*
 * Pins and unpins feed categories for categories, keyword groups, sources, user sources and
 * regions, keeping the API and the local user-category table in step. Each pin method builds a
 * FeedCategory with FeedCategoryFactory and runs it through one chain: append locally, create
 * through FeedCategoryFetcher, then insert the returned user category. Each unpin method looks up
 * the local user category for the entity, deletes it through the API, then deletes the local row.
 * Every public method calls AppsflyerHelper.trackCustomized and reports a Firebase preference
 * change first.
 */
package cz.alrenex.androidskeleton.domain.model;

import app.feed.category.FeedCategoryFetcher;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.db.dao.UserCategoryDao;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.domain.model.factory.FeedCategoryFactory;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.tracking.AppsflyerHelper;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;

import rx.Observable;
import rx.functions.Action1;
import rx.internal.util.ScalarSynchronousObservable;

/**
 * Makes sure we make all needed API calls to make pinning feeds and keyword groups and categories
 * works fine on backend and frontend
 */

public class Pinner {

    public static final String TAG = Pinner.class.getName();

    public final IApiInteractor mApiInteractor;
    public final UserDao mUserDao;
    public final UserCategoryDao mUserCategoryDao;
    public final FirebaseAnalyticsHelper mFirebaseAnalHelper;

    public Pinner(IApiInteractor apiInteractor,
                  UserDao userDao,
                  UserCategoryDao userCategoryDao,
                  FirebaseAnalyticsHelper firebaseAnalHelper) {
        this.mApiInteractor = apiInteractor;
        this.mUserDao = userDao;
        this.mUserCategoryDao = userCategoryDao;
        this.mFirebaseAnalHelper = firebaseAnalHelper;
    }

    /**
     * Calls API, stores into DB and returns result.
     */
    private Observable<FeedCategory> getFeedCategoryObservable(FeedCategory feedCategory) {
        // store first to show locally
        return Observable.just(feedCategory)
                .flatMap(mUserCategoryDao::appendCategory)
                // create API request to create new UserCategory
                .flatMap(new FeedCategoryFetcher(mApiInteractor))
                // save to DB and return result
                .flatMap(userCategory -> Observable.just(mUserCategoryDao.insert(userCategory))
                        // emit the category instead of the inserted row id
                        .map(rowId -> userCategory));
    }

    /**
     * Observable that fetches FeedCategory, deletes API and database entity
     */
    private Observable<Integer> getUnpinCategoryObservable(FeedCategory feedCategory) {
        // The local row is deleted only after the API call emits, so an API error leaves it in
        // place; removeFavorite is passed as false here.
        return mApiInteractor.deleteUserCategory(feedCategory.getId(), false)
                .flatMap(user -> mUserCategoryDao.deleteById(feedCategory.getId()));
    }

    /**
     * Tracking runs as soon as this method is called, whether or not anyone subscribes; the
     * database and API work starts only when the returned Observable is subscribed.
     */
    public Observable<FeedCategory> pinCategory(ArticleCategory category) {
        AppsflyerHelper.trackCustomized(App.appInstance);
        mFirebaseAnalHelper.trackPreferenceChange("category");
        return getFeedCategoryObservable(FeedCategoryFactory.createForCategory(category));
    }

    /**
     * Pins by keyword group id only; the factory receives neither the title nor the keywords.
     */
    public Observable<FeedCategory> pinKeywordGroup(KeywordGroup keywordGroup) {
        AppsflyerHelper.trackCustomized(App.appInstance);
        mFirebaseAnalHelper.trackPreferenceChange("keyword_group");
        return getFeedCategoryObservable(FeedCategoryFactory.createForKeywords(keywordGroup.getId()));
    }

    public Observable<FeedCategory> pinMySource(Source mySource) {
        AppsflyerHelper.trackCustomized(App.appInstance);
        mFirebaseAnalHelper.trackPreferenceChange("user_source");
        return getFeedCategoryObservable(FeedCategoryFactory.createForMySource(mySource));
    }

    public Observable<FeedCategory> pinRegion(Region region) {
        AppsflyerHelper.trackCustomized(App.appInstance);
        mFirebaseAnalHelper.trackPreferenceChange("region");
        return getFeedCategoryObservable(FeedCategoryFactory.createForRegion(region));
    }

    public Observable<FeedCategory> pinSource(Source source) {
        AppsflyerHelper.trackCustomized(App.appInstance);
        mFirebaseAnalHelper.trackPreferenceChange("source");
        return getFeedCategoryObservable(FeedCategoryFactory.createForSource(source));
    }

    /**
     * The only unpin that can also remove the favorite and that saves the user's favorites from
     * the API response before the local delete. first() takes the first matching row and ends the
     * stream; if the lookup completes without a row, first() emits a NoSuchElementException error
     * instead.
     */
    public Observable<Object> unpinCategory(ArticleCategory category, boolean removeFavorite) {
        AppsflyerHelper.trackCustomized(App.appInstance);
        mFirebaseAnalHelper.trackPreferenceChange("category");
        return mUserCategoryDao.findByCategoryId(category.getId()).first()
                .flatMap(userCategory -> mApiInteractor.deleteUserCategory(userCategory.getId(), removeFavorite)
                        // refresh info about user
                        .doOnNext((Action1<User>) mUserDao::saveUserFavorites)
                        .flatMap(user -> mUserCategoryDao.deleteById(userCategory.getId())));
    }

    /**
     * Same flow as the region and source unpins: find the pinned row by keyword group id, then
     * delete it remotely and locally through getUnpinCategoryObservable.
     */
    public Observable<Object> unpinKeywordGroup(KeywordGroup keywordGroup) {
        AppsflyerHelper.trackCustomized(App.appInstance);
        mFirebaseAnalHelper.trackPreferenceChange("keyword_group");
        return mUserCategoryDao.findByKeywordGroupId(keywordGroup.getId()).first()
                .flatMap(this::getUnpinCategoryObservable);
    }

    public Observable<Object> unpinRegion(Region region) {
        AppsflyerHelper.trackCustomized(App.appInstance);
        mFirebaseAnalHelper.trackPreferenceChange("region");
        return mUserCategoryDao.findByRegionId(region.getId()).first()
                .flatMap(this::getUnpinCategoryObservable);
    }

    /**
     * Sources are matched by resource id here, whereas unpinUserSource matches by the source's own
     * id.
     */
    public Observable<Object> unpinSource(Source source) {
        AppsflyerHelper.trackCustomized(App.appInstance);
        mFirebaseAnalHelper.trackPreferenceChange("source");
        return mUserCategoryDao.findBySourceId(source.getResourceId()).first()
                .flatMap(this::getUnpinCategoryObservable);
    }

    public Observable<Object> unpinUserSource(Source source) {
        AppsflyerHelper.trackCustomized(App.appInstance);
        mFirebaseAnalHelper.trackPreferenceChange("user_source");
        return mUserCategoryDao.findByUserSourceId(source.getId()).first()
                .flatMap(this::getUnpinCategoryObservable);
    }
}
