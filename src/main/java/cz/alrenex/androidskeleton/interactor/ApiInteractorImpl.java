/*
 * Runs the app's REST calls as RxJava observables over ApiDescription, plus a direct OkHttp ping
 * and helpers for server-side JSON storage data. Most calls go through withCurrentUser, which
 * first waits for getCurrentUser. With a saved user id that emits at once; otherwise an anonymous
 * account is created and logged in, its credentials, user row and id are stored, and that login is
 * cached and shared. Most calls are also composed with rxOauthManaging.refreshOnUnauthorized(),
 * which is built in the constructor from the OAuthManager and this instance. Storage helpers
 * modify the given JSON object in place and send it back whole.
 */
package cz.alrenex.androidskeleton.interactor;

import android.os.Build;
import android.text.TextUtils;

import app.transform.BooleanValueFunc;
import app.transform.IntValueFunc;
import app.transform.MySourceSetter;
import app.transform.ObservableConstantFunc;
import app.transform.ResponseConsumer;
import app.transform.SourceStateSetter;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.domain.model.Ad;
import cz.alrenex.androidskeleton.domain.model.ArticleCategory;
import cz.alrenex.androidskeleton.domain.model.ArticleDetailResponse;
import cz.alrenex.androidskeleton.domain.model.Country;
import cz.alrenex.androidskeleton.domain.model.FeedCategory;
import cz.alrenex.androidskeleton.domain.model.FeedCategoryPopulated;
import cz.alrenex.androidskeleton.domain.model.KeywordGroup;
import cz.alrenex.androidskeleton.domain.model.OAuthCredentials;
import cz.alrenex.androidskeleton.domain.model.PushNotificationTime;
import cz.alrenex.androidskeleton.domain.model.Region;
import cz.alrenex.androidskeleton.domain.model.Source;
import cz.alrenex.androidskeleton.domain.model.Trend;
import cz.alrenex.androidskeleton.domain.model.User;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.domain.model.factory.FeedCategoryFactory;
import cz.alrenex.androidskeleton.domain.model.storage.TipsDisplay;
import cz.alrenex.androidskeleton.domain.request.AnonymousUserRequest;
import cz.alrenex.androidskeleton.domain.request.ArticleFeedback;
import cz.alrenex.androidskeleton.domain.request.LoginRequest;
import cz.alrenex.androidskeleton.domain.request.UpdateDeviceRequest;
import cz.alrenex.androidskeleton.domain.request.UpdateUserRequest;
import cz.alrenex.androidskeleton.domain.request.UserValidationRequest;
import cz.alrenex.androidskeleton.domain.response.LoginResponse;
import cz.alrenex.androidskeleton.domain.response.SearchResponse;
import cz.alrenex.androidskeleton.domain.rest.ApiDescription;
import cz.alrenex.androidskeleton.oauth.OAuthManager;
import cz.alrenex.androidskeleton.oauth.RxOauthManaging;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.utils.DateUtils;
import cz.alrenex.androidskeleton.utils.RetryWithDelay;
import cz.alrenex.androidskeleton.weather.OpenWeatherApiDescription;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Callable;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

import retrofit2.Response;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.internal.util.ScalarSynchronousObservable;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class ApiInteractorImpl implements IApiInteractor {
    public final ApiDescription apiDescription;
    /**
     * Supplies refreshOnUnauthorized(), which is composed onto most calls in this class.
     */
    public final RxOauthManaging rxOauthManaging;
    public final OAuthManager oAuthManager;
    public final SPInteractor spInteractor;
    public final UserDao userDao;
    /**
     * Used in this class only by pingUrlWithTimestamp, for requests that bypass ApiDescription.
     */
    public final OkHttpClient okHttpClient;
    public final FirebaseAnalyticsHelper firebaseAnalyticsHelper;

    /**
     * Gets a user loaded from the database in the constructor, and the error if the cached
     * anonymous login in getCurrentUser fails.
     */
    public PublishSubject<User> userSubject;
    /**
     * Assigned only in getCurrentUser, on the first call made without a stored user id, and reused
     * afterwards.
     */
    public Observable<User> userObservable;

    public final OpenWeatherApiDescription openWeatherApiDescription;

    /**
     * Holds the latest user emitted by userDao.findUser(); it is written on an io thread.
     */
    public User currentUser;

    public ApiInteractorImpl(ApiDescription apiDescription, UserDao userDao, OAuthManager oAuthManager,
                             OpenWeatherApiDescription openWeatherApiDescription, SPInteractor spInteractor,
                             FirebaseAnalyticsHelper firebaseAnalyticsHelper, OkHttpClient okHttpClient) {

        this.apiDescription = apiDescription;
        this.userDao = userDao;
        this.oAuthManager = oAuthManager;
        userSubject = PublishSubject.create();
        // The subscription stays open, so every later emission from findUser() replaces
        // currentUser, while userSubject receives the user only when currentUser was still null
        // before that emission.
        this.userDao.findUser()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(user -> {
                    String logMessage = "ApiInteractorImpl: " + user;

                    boolean sendUser = currentUser != null;
                    currentUser = user;

                    if (!sendUser) {
                        userSubject.onNext(currentUser);
                    }
                });

        // Must come after oAuthManager is assigned, because it reads that field.
        this.rxOauthManaging = new RxOauthManaging(this.oAuthManager, this);

        this.openWeatherApiDescription = openWeatherApiDescription;
        this.spInteractor = spInteractor;
        this.okHttpClient = okHttpClient;
        this.firebaseAnalyticsHelper = firebaseAnalyticsHelper;
    }

    @Override
    public Observable<LoginResponse> loginAnonymousUser(boolean newUser) {

        Integer signUpTrySwitch = null;
        if (newUser) {
            signUpTrySwitch = 1;
        }
        // The country is the first stored country, or "cz" when none is stored.
        AnonymousUserRequest anonymousUserRequest =
                new AnonymousUserRequest(signUpTrySwitch,
                        null,
                        spInteractor.getCountries().size() > 0 ? (String) spInteractor.getCountries().get(0) : "cz");

        // Chains two requests: the anonymous account is created first, then logged in with its
        // username and plain password. For each login response the credentials, then the user row,
        // then the record id are saved in that order, before subscribers see it.
        return apiDescription.getAnonymousUser(anonymousUserRequest).flatMap(anonymousUser -> {
            return apiDescription.login(LoginRequest.innerLoginRequest(anonymousUser.getUsername(), anonymousUser.getPasswordPlain()))
                    .doOnNext((Action1<LoginResponse>) loginResponse -> oAuthManager.saveCredentials(loginResponse.getCredentials()))
                    .doOnNext((Action1<LoginResponse>) loginResponse -> {
                        userDao.insert(anonymousUser);
                    })
                    .doOnNext((Action1<LoginResponse>) loginResponse -> {
                        saveLoginRecordId(loginResponse);
                    });
        });
    }

    public void saveLoginRecordId(LoginResponse login) {
        spInteractor.setUserId(login.getRecord().getId());
    }

    public void saveLoginRecordIdFromLogin(LoginResponse login) {
        spInteractor.setUserId(login.getRecord().getId());
    }

    @Override
    public void pingUrlWithTimestamp(final String url) {
        Random random = new Random();

        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < 15; i++) {
            stringBuilder.append(random.nextInt(10));
        }
        // Every "[timestamp]" placeholder is replaced with the same 15 random decimal digits, for
        // example "...?t=[timestamp]" becomes "...?t=482019375560213". HttpUrl.parse returns null
        // if the result is not a valid URL.
        final HttpUrl pingUrl = HttpUrl.parse(url.replace("[timestamp]", stringBuilder.toString()));

        // Nothing is returned to the caller: the request runs on an io thread, the response goes
        // to ResponseConsumer and any error is only printed.
        Observable.fromCallable((Callable<okhttp3.Response>) () -> {
            Request request = new Request.Builder().url(pingUrl).build();
            okhttp3.Response response = FirebasePerfOkHttpClient.execute(okHttpClient.newCall(request));
            return response;
        }).subscribeOn((Schedulers.io())).subscribe(ResponseConsumer.INSTANCE, Throwable::printStackTrace);
    }

    @Override
    public Observable<List<FeedCategory>> fetchUserCategories() {
        // retryWhen resubscribes to the whole chain, so a retry repeats the current-user wait and
        // the unauthorized-refresh step as well as the request.
        return withCurrentUser(apiDescription.getUserCategories())
                .compose(rxOauthManaging.refreshOnUnauthorized())
                .retryWhen(new RetryWithDelay(3, 1000));
    }

    @Override
    public Observable<List<Article>> fetchCategoryArticles(FeedCategory category) {
        // The raw Retrofit Response is kept here so headers can be read before only the body is
        // passed on.
        return withCurrentUser(apiDescription.getArticlesForUserCategory(category.getId()))
                .compose(rxOauthManaging.refreshOnUnauthorized())

                // track how the digest was generated, read from the X-Method header
                .map(listResponse -> {

                    // Only DIGEST categories are tracked. A missing or empty X-Method header
                    // counts as "cache", exactly "generito" counts as "generito", and any other
                    // value counts as "fallback".
                    if (category.getType().equals("DIGEST")) {
                        Headers headers = listResponse.headers();
                        String methodHeader = headers.get("X-Method");

                        String method;
                        if (TextUtils.isEmpty(methodHeader)) {
                            method = "cache";
                        } else if (methodHeader.equals("generito")) {
                            method = "generito";
                        } else {
                            method = "fallback";
                        }
                        firebaseAnalyticsHelper.trackDigestGenerated(method);
                    }
                    return listResponse.body();
                });
    }

    @Override
    public Observable<List<FeedCategoryPopulated>> fetchPopulatedFeedCategories(List<Integer> categoryIds) {
        final ArrayList<String> projection = new ArrayList<>();
        projection.add("id");
        projection.add("description");
        projection.add("text");
        projection.add("title");
        projection.add("published");
        projection.add("link");
        projection.add("source");
        projection.add("version");
        projection.add("has_youtube");
        projection.add("images");
        projection.add("categories");

        // Joined with single spaces, for example "id description text title ...", and sent as the
        // projection argument.
        final String projectionString = TextUtils.join(" ", projection);

        return withCurrentUser(apiDescription.getUserCategoriesPopulated(categoryIds, projectionString))
                .compose(rxOauthManaging.refreshOnUnauthorized())
                .retryWhen(new RetryWithDelay(3, 1000));

    }

    @Override
    public Observable<User> fetchUserSettings() {
        return withCurrentUser(apiDescription.getUserSettings()).compose(rxOauthManaging.refreshOnUnauthorized());
    }

    @Override
    public Observable<List<KeywordGroup>> fetchKeywordGroups() {
        return withCurrentUser(apiDescription.getKeywordGroups()).compose(rxOauthManaging.refreshOnUnauthorized());
    }

    @Override
    public Observable<JsonElement> fetchStorageData() {
        return withCurrentUser(apiDescription.getStorageData()).compose(rxOauthManaging.refreshOnUnauthorized());
    }

    @Override
    public void saveUserId(User user) {
        spInteractor.setUserId(user.getId());
    }

    @Override
    public Observable<User> updateUserSettings(final User user) {
        return withCurrentUser(apiDescription.updateUserSettings(user)).compose(rxOauthManaging.refreshOnUnauthorized());
    }

    @Override
    public Observable<LoginResponse> login(String username, String password) {
        // Unlike loginAnonymousUser, this stores only the record id, not the credentials or a user
        // row.
        return apiDescription.login(LoginRequest.innerLoginRequest(username, password)).doOnNext(this::saveLoginRecordIdFromLogin);
    }

    @Override
    public Observable<List<Article>> fetchArticlesPage(List<String> resourceIds, int size, int from, List<String> excludeIds) {
        // size is sent as limit and from is sent unchanged as page.
        final HashMap<String, String> query = new HashMap<>();
        query.put("limit", String.valueOf(size));
        query.put("page", String.valueOf(from));

        // fetchArticlesPublishedBefore adds published_lte to this same map before the request is
        // built.
        return withCurrentUser(fetchArticlesPublishedBefore(query, resourceIds, excludeIds))
                .compose(rxOauthManaging.refreshOnUnauthorized());
    }

    @Override
    public Observable<List<Article>> fetchArticlesByKeywordGroup(String keywordGroupId, int size, int from, List<String> excludeIds) {
        final HashMap<String, String> query = new HashMap<>();
        query.put("keyword_group_id", keywordGroupId);
        query.put("limit", String.valueOf(size));
        query.put("page", String.valueOf(from));

        return withCurrentUser(fetchFilteredArticles(query, excludeIds)).compose(rxOauthManaging.refreshOnUnauthorized());
    }

    public Observable<List<Article>> fetchArticlesForResource(final String resourceId, int size, int from) {
        final HashMap<String, String> query = new HashMap<>();
        query.put("resource_id", resourceId);
        query.put("limit", String.valueOf(size));
        query.put("page", String.valueOf(from));

        // Passes null exclude ids, which reach apiDescription.getArticles as they are.
        return withCurrentUser(fetchFilteredArticles(query, null)).compose(rxOauthManaging.refreshOnUnauthorized());
    }

    @Override
    public Observable<List<Article>> fetchFilteredArticles(Map<String, String> query, List<String> ids) {
        // Resource ids are always an empty list here, so only the query map and exclude ids vary.
        return fetchArticlesPublishedBefore(query, Collections.<String>emptyList(), ids);
    }

    @Override
    public Observable<List<Source>> fetchSources(List<String> regionIds, boolean isSelectedCountries) {
        HashMap<String, String> query = new HashMap<>();
        // The limit is the largest int, sent as "2147483647".
        query.put("limit", String.valueOf(Integer.MAX_VALUE));
        return withCurrentUser(apiDescription.getSources(query, regionIds, isSelectedCountries)).compose(rxOauthManaging.refreshOnUnauthorized());
    }

    @Override
    public Observable<OAuthCredentials> refreshAccessToken(String refreshToken) {
        return apiDescription.refreshAccessToken(refreshToken);
    }

    @Override
    public Observable<ArticleDetailResponse> fetchArticleDetail(String articleId) {
        return withCurrentUser(apiDescription.getArticleDetail(articleId, true)).compose(rxOauthManaging.refreshOnUnauthorized());
    }

    @Override
    public Observable<FeedCategory> createUserCategory(FeedCategory feedCategory) {
        return withCurrentUser(apiDescription.createUserCategory(feedCategory)).compose(rxOauthManaging.refreshOnUnauthorized());
    }

    @Override
    public Observable<User> deleteUserCategory(int categoryId, boolean isOriginCategory) {
        return withCurrentUser(apiDescription.deleteUserCategory(categoryId, isOriginCategory)).compose(rxOauthManaging.refreshOnUnauthorized());
    }

    @Override
    public Observable<List<ArticleCategory>> fetchArticleCategories(List<String> categoryIds, boolean forFilters) {
        return withCurrentUser(apiDescription.getArticleCategories(Integer.MAX_VALUE, categoryIds, forFilters)).compose(rxOauthManaging.refreshOnUnauthorized());
    }

    @Override
    public Observable<List<Article>> searchArticles(String keyword, int size, int from, List<String> excludeIds) {
        final HashMap<String, String> query = new HashMap<>();
        query.put("keyword", keyword);
        query.put("limit", String.valueOf(size));
        query.put("page", String.valueOf(from));

        return withCurrentUser(fetchFilteredArticles(query, excludeIds)).compose(rxOauthManaging.refreshOnUnauthorized());
    }

    @Override
    public Observable<User> uploadAvatar(File avatarFile) {
        final MediaType IMAGE = MediaType.parse("image/jpeg");
        if (avatarFile == null) {
            // A null file fails immediately with a NullPointerException thrown at call time, not
            // as an observable error.
            throw new NullPointerException("content == null");
        }
        return withCurrentUser(apiDescription.uploadAvatar(RequestBody.create(IMAGE, avatarFile))).compose(rxOauthManaging.refreshOnUnauthorized());
    }

    @Override
    public Observable<List<Source>> fetchMySources() {
        // Here the refresh step wraps only the raw request. The list is flattened so each Source
        // passes through MySourceSetter, SourceStateSetter and gets resourceId set to its id
        // before toList() gathers them again; an empty list emits an empty list.
        return withCurrentUser(apiDescription.getMySources()
                .compose(rxOauthManaging.refreshOnUnauthorized())
                .flatMap((Func1) (Func1<List, Observable>) Observable::from)
                .doOnNext(MySourceSetter.INSTANCE)
                .doOnNext(SourceStateSetter.INSTANCE)
                .doOnNext((Action1<Source>) mySource -> mySource.setResourceId(mySource.getId()))
                .toList());
    }

    @Override
    public Observable<List<Trend>> fetchTrends(boolean orderById, List<String> resourceIds) {
        return withCurrentUser(apiDescription.getTrends(orderById, resourceIds)).compose(rxOauthManaging.refreshOnUnauthorized());
    }

    @Override
    public Observable<List<Article>> fetchTrendArticles(String trendId, int size, int from) {
        final HashMap<String, String> query = new HashMap<>();
        query.put("limit", String.valueOf(size));
        query.put("page", String.valueOf(from));

        return withCurrentUser(apiDescription.getArticlesForTrend(trendId, query)).compose(rxOauthManaging.refreshOnUnauthorized());
    }

    /**
     * Stamps each ad in a successful response with a max age taken from Cache-Control and with the
     * current time. Example: "public, max-age = 600, private" loses its whitespace to
     * "public,max-age=600,private". The value starts one character past "max-age", skipping "=",
     * and ends at the next comma, giving 600. A missing header, no max-age or an unparseable value
     * each give 2000.
     */
    public static void applyAdMaxAge(Response listResponse) {
        // A failed response has no body; ResponseListExtractor turns it into an HttpException.
        if (!listResponse.isSuccessful()) {
            return;
        }
        int maxAge;
        Headers responseHeaders = listResponse.headers();
        if (responseHeaders != null) {
            String cacheControl = responseHeaders.get("Cache-Control");
            if (cacheControl != null && cacheControl.contains("max-age")) {
                cacheControl = cacheControl.replaceAll("\\s", "");

                int maxAgeStartIndex = cacheControl.indexOf("max-age") + "max-age".length() + 1;
                // When no comma follows, indexOf gives -1, Math.min keeps -1, and the ternary
                // below then uses the end of the string.
                int maxAgeEndIndex = Math.min(cacheControl.length(), cacheControl.indexOf(",", maxAgeStartIndex));
                String maxAgeString = cacheControl.substring(maxAgeStartIndex, maxAgeEndIndex == -1 ? cacheControl.length() : maxAgeEndIndex);

                try {
                    maxAge = Integer.parseInt(maxAgeString);
                } catch (Exception e) {
                    e.printStackTrace();
                    maxAge = 2000;
                }
            } else {
                maxAge = 2000;
            }
        } else {
            maxAge = 2000;
        }

        // The body is cast to List<Ad> and its objects are modified in place.
        for (Ad ad : (List<Ad>) listResponse.body()) {
            ad.setMaxAge(maxAge);
            ad.setDownloadDate(DateUtils.getNowDateTime());
        }
    }

    public static void logDownloadedAds(Response response) {
        if (!"release".equals("release".toLowerCase())) {
            App.appInstance.showToast("Downloaded ads");
        }
    }

    @Override
    public Observable<SearchResponse> searchContent(String query, int limit, int page, List<String> regionIds) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("query", query);
        map.put("limit", "" + limit);
        map.put("page", "" + page);
        return withCurrentUser(apiDescription.search(map, regionIds)).compose(rxOauthManaging.refreshOnUnauthorized());
    }

    @Override
    public Observable<Void> sendArticleFeedbackBulk(List<ArticleFeedback> feedbackBulk) {
        String logMessage = "sendFeedbackBulk() called with: feedbackBulk = [" + feedbackBulk + "]";

        return withCurrentUser(apiDescription.sendFeedbackBulk(feedbackBulk)).compose(rxOauthManaging.refreshOnUnauthorized());
    }

    @Override
    public Observable<Void> sendArticleFeedback(Article article, ArticleFeedback articleFeedback) {
        final String version;
        // An article without a version is sent with version "0".
        if (article.getVersion() == null) {
            version = "0";
        } else {
            version = article.getVersion();
        }
        return withCurrentUser(apiDescription.putArticleFeedback(article.getId(), version, articleFeedback)).compose(rxOauthManaging.refreshOnUnauthorized());
    }

    @Override
    public Observable<Void> sendNotificationFeedback(String id) {
        return withCurrentUser(apiDescription.putNotificationFeedback(id)).compose(rxOauthManaging.refreshOnUnauthorized());
    }

    @Override
    public Observable<List<Article>> fetchArticlesPublishedBefore(Map<String, String> query, List<String> resourceIds, List<String> excludeIds) {
        // ISODateTimeFormat.dateTime() prints the full date and the time with milliseconds and
        // zone offset, in the default time zone.
        final long instantMillis = System.currentTimeMillis();
        final DateTimeFormatter formatter = ISODateTimeFormat.dateTime();
        final StringBuilder buf = new StringBuilder(formatter.getPrinter().estimatePrintedLength());
        try {
            formatter.printTo((Appendable) buf, instantMillis);
        } catch (IOException e) {
            // appending to a StringBuilder does not fail
        }
        String date = buf.toString();

        // put replaces any published_lte already in the caller's map, and the map is changed in
        // place.
        query.put("published_lte", date);

        return apiDescription.getArticles(resourceIds, query, excludeIds);
    }

    @Override
    public Observable<User> updateFavorites(User.Favorites favorites) {
        return withCurrentUser(apiDescription.updateFavorites(favorites)).compose(rxOauthManaging.refreshOnUnauthorized());
    }

    @Override
    public Observable<Void> validateUser(String fullName, String username, String password) {
        // Lists the fields to validate: only non-null arguments are named, and a password adds
        // both password and password_repeat. All three values still go into the request body.
        List<String> validateParams = new ArrayList<>();
        if (fullName != null) {
            validateParams.add("full_name");
        }

        if (username != null) {
            validateParams.add("username");
        }

        if (password != null) {
            validateParams.add("password");
            validateParams.add("password_repeat");
        }
        UserValidationRequest request = new UserValidationRequest(fullName, username, password);
        return withCurrentUser(apiDescription.validateUser(validateParams, request)).compose(rxOauthManaging.refreshOnUnauthorized());
    }

    @Override
    public Observable<Article> fetchOpenerArticle(String articleId, boolean includeMockTaskId) {
        return withCurrentUser(apiDescription.getOpenerArticle(articleId, includeMockTaskId)).compose(rxOauthManaging.refreshOnUnauthorized());
    }

    @Override
    public Observable<List<Article>> fetchArticleQueue(int size, int limit) {
        final HashMap<String, String> query = new HashMap<>();
        query.put("limit", String.valueOf(size));
        // size is sent as limit and the second argument, named limit, is sent as page.
        query.put("page", String.valueOf(limit));

        return withCurrentUser(apiDescription.getArticleQueue(query)).compose(rxOauthManaging.refreshOnUnauthorized());
    }

    @Override
    public Observable<List<Region>> fetchRegionsInCountries(List<String> countryIds, boolean isSelectedCountry) {
        return withCurrentUser(apiDescription.getRegionsInCountries(countryIds, isSelectedCountry)).compose(rxOauthManaging.refreshOnUnauthorized());
    }

    @Override
    public Observable<List<Article>> fetchRegionArticles(String regionId, int size, int from) {
        // The country is fixed to "cz" for every call, whatever countries are stored.
        return withCurrentUser(apiDescription.getRegionArticles("cz", regionId, size, from)).compose(rxOauthManaging.refreshOnUnauthorized());
    }

    @Override
    public Observable<Void> removeSource(String sourceId) {
        return withCurrentUser(apiDescription.removeMySource(sourceId)).compose(rxOauthManaging.refreshOnUnauthorized());
    }

    @Override
    public Observable<Void> bulkInsertSavedArticles(List<String> articleIds) {
        return withCurrentUser(apiDescription.bulkInsertSavedArticles(articleIds)).compose(rxOauthManaging.refreshOnUnauthorized());
    }

    @Override
    public Observable<List<Article>> fetchArticleQueueWithProjection(int size, int from, String projection) {
        final HashMap<String, String> query = new HashMap<>();
        query.put("limit", String.valueOf(size));
        query.put("page", String.valueOf(from));
        query.put("projection", projection);

        return withCurrentUser(apiDescription.getArticleQueue(query)).compose(rxOauthManaging.refreshOnUnauthorized());
    }

    /**
     * Emits this device's Firebase token, or null while none has been issued.
     */
    public Observable<String> sendDeviceToken() {
        // getToken runs when the observable is subscribed, not when this method is called.
        return Observable.fromCallable(() -> FirebaseInstanceId.getInstance().getToken());
    }

    public static Boolean toBoolean(String token) {
        // True only for a non-null token.
        return token != null;
    }

    /**
     * Describes this device to the server under its token (PUT users/me/devices/{deviceId}). No
     * location is sent.
     */
    public Observable<Void> updateDeviceWithToken(boolean withLocation, String token) {
        // Manufacturer, model and OS release come from android.os.Build; the other three fields
        // are null.
        UpdateDeviceRequest request = new UpdateDeviceRequest(Build.MANUFACTURER, Build.MODEL, null,
                Build.VERSION.RELEASE, null, null);
        return withCurrentUser(apiDescription.updateDevice(token, request)).compose(rxOauthManaging.refreshOnUnauthorized());
    }

    /**
     * Synchronized so concurrent callers cannot both build an anonymous login. With a stored user
     * id it returns a single new User() without a request. Otherwise the first call builds and
     * caches the anonymous login observable, and every later call gets the same cached one.
     */
    public synchronized Observable<User> getCurrentUser() {

        String logMessage = "getUser: " + spInteractor.getUserId();
        if (spInteractor.getUserId() != null) {
            return Observable.just(new User());
        } else {
            if (userObservable == null) {
                // cache() makes the login run once, on first subscription, and replays its result
                // or error to later subscribers. Because userObservable is not cleared, a failed
                // login keeps replaying the same error. Errors are also pushed to userSubject.
                userObservable = loginAnonymousUser(false).map(loginResponse -> loginResponse.getRecord())
                        .doOnError((Action1<Throwable>) error -> userSubject.onError(error))
                        .cache();
                return userObservable;
            }
            return userObservable;
        }
    }

    /**
     * Returns the lockscreen_interaction integer from storage data, or 0 when the data or the key
     * is missing or JSON null. getAsJsonObject throws if the data is not a JSON object.
     */
    public static Integer getLockscreenInteraction(JsonElement storageData) {
        if (storageData != null) {
            JsonObject jsonObject = storageData.getAsJsonObject();
            if (jsonObject != null) {
                JsonElement je = jsonObject.get("lockscreen_interaction");
                if ((je != null) && !je.isJsonNull()) {
                    return je.getAsInt();
                }
            }
        }
        return 0;
    }

    @Override
    public Observable setLockscreenInteraction(final int value, JsonElement jsonElement) {
        // The storage object is changed in place and sent back whole, so it should hold the latest
        // storage data from fetchStorageData.
        if (jsonElement == null) {
            jsonElement = new JsonObject();
        }

        JsonObject jsonObject = jsonElement.getAsJsonObject();
        jsonObject.remove("lockscreen_interaction");
        jsonObject.addProperty("lockscreen_interaction", value);
        // Unlike most calls, refreshOnUnauthorized is applied inside withCurrentUser, to the
        // storage request only.
        Observable<Void> call = withCurrentUser(apiDescription.setStorageData(jsonObject).compose(rxOauthManaging.refreshOnUnauthorized()));
        return call.map(new IntValueFunc(value));
    }

    /**
     * Missing data, a missing key or JSON null all count as a new user, so the result is true.
     */
    public static Boolean isNewUser(JsonElement storageData) {
        if (storageData != null) {
            JsonObject jsonObject = storageData.getAsJsonObject();
            if (jsonObject != null) {
                JsonElement je = jsonObject.get("user_new");
                if ((je != null) && !je.isJsonNull()) {
                    return je.getAsBoolean();
                }
            }
        }
        return true;
    }

    @Override
    public Observable<?> setUserNew(final boolean isNew, JsonElement jsonElement) {
        if (jsonElement == null) {
            jsonElement = new JsonObject();
        }

        JsonObject jsonObject = jsonElement.getAsJsonObject();
        jsonObject.remove("user_new");
        jsonObject.addProperty("user_new", isNew);
        Observable<Void> call = withCurrentUser(apiDescription.setStorageData(jsonObject).compose(rxOauthManaging.refreshOnUnauthorized()));
        return call.map(new BooleanValueFunc(isNew));
    }

    @Override
    public Observable<Void> setTipDisplay(TipsDisplay tipsDisplay, JsonElement jsonElement) {
        if (jsonElement == null) {
            jsonElement = new JsonObject();
        }

        JsonObject jsonObject = jsonElement.getAsJsonObject();
        // Each tip is stored under a parent object named by getJsonParent, which is created if
        // absent. getAsJsonObject throws if that key holds a value that is not an object.
        JsonElement parentElement = jsonObject.get(tipsDisplay.getJsonParent());
        if (parentElement == null) {
            parentElement = new JsonObject();
            jsonObject.add(tipsDisplay.getJsonParent(), parentElement);
        }
        parentElement.getAsJsonObject().addProperty(tipsDisplay.getKey(), tipsDisplay.getValue());
        Observable<Void> call = withCurrentUser(apiDescription.setStorageData(jsonObject).compose(rxOauthManaging.refreshOnUnauthorized()));
        return call;
    }

    @Override
    public Observable<Void> setTipsDisplays(List<TipsDisplay> tipsDisplays, JsonElement jsonElement) {
        if (jsonElement == null) {
            jsonElement = new JsonObject();
        }

        JsonObject jsonObject = jsonElement.getAsJsonObject();
        JsonElement parentElement;
        // All tips are written into one object and sent in a single request. A later tip with the
        // same parent and key overwrites an earlier one, and an empty list still sends the object
        // unchanged.
        for (TipsDisplay tipsDisplay: tipsDisplays) {
            parentElement = jsonObject.get(tipsDisplay.getJsonParent());
            if (parentElement == null) {
                parentElement = new JsonObject();
                jsonObject.add(tipsDisplay.getJsonParent(), parentElement);
            }
            parentElement.getAsJsonObject().addProperty(tipsDisplay.getKey(), tipsDisplay.getValue());
        }

        Observable<Void> call = withCurrentUser(apiDescription.setStorageData(jsonObject).compose(rxOauthManaging.refreshOnUnauthorized()));
        return call;
    }

    @Override
    public Observable<List<TipsDisplay>> fetchTipsDisplays() {
        // Reads the tutorial section and then the tip section, turning each entry into a
        // TipsDisplay with its boolean value. A section that is not an object, or an entry that is
        // not a boolean, makes Gson throw, and the observable errors.
        return withCurrentUser(apiDescription.getStorageData().map(jsonElement -> {
            List<TipsDisplay> tipsDisplay = new ArrayList<>();

            if (jsonElement != null) {
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                if (jsonObject != null) {
                    JsonElement tutorial = jsonObject.getAsJsonObject("tutorial");
                    if (tutorial != null) {
                        JsonObject tutorialObject = tutorial.getAsJsonObject();
                        Set<Map.Entry<String, JsonElement>> entrySet = tutorialObject.entrySet();
                        for (Map.Entry<String, JsonElement> element : entrySet) {
                            tipsDisplay.add(new TipsDisplay(element.getKey(), element.getValue().getAsBoolean()));
                        }
                    }

                    JsonElement tip = jsonObject.getAsJsonObject("tip");
                    if (tip != null) {
                        JsonObject tipObject = tip.getAsJsonObject();
                        Set<Map.Entry<String, JsonElement>> entrySet = tipObject.entrySet();
                        for (Map.Entry<String, JsonElement> element : entrySet) {
                            tipsDisplay.add(new TipsDisplay(element.getKey(), element.getValue().getAsBoolean()));
                        }
                    }
                }
            }

            return tipsDisplay;
        }).compose(rxOauthManaging.refreshOnUnauthorized()));
    }

    @Override
    public Observable<List<Country>> fetchCountries() {
        // Not wrapped by withCurrentUser or the refresh step, so it does not wait for a user.
        return apiDescription.getCountries(1, Integer.MAX_VALUE, true);
    }

    @Override
    public Observable<UpdateUserRequest> updateUserCategories(List<FeedCategory> feedCategories, List<String> resourceIds) {

        // prepare favorites
        User.Favorites favorites = new User.Favorites();
        favorites.setCategories(resourceIds);

        // create digest
        FeedCategory digest = FeedCategoryFactory.createForDigest();
        // The digest always comes first with order 1; the given categories follow with their own
        // order values unchanged.
        digest.setOrder(1);

        // add digest to feed categories
        List<FeedCategory> updated = new ArrayList<>();
        updated.add(digest);
        updated.addAll(feedCategories);

        UpdateUserRequest updateUserRequest = new UpdateUserRequest(favorites, updated);
        return withCurrentUser(apiDescription.updateUserSettings(updateUserRequest).compose(rxOauthManaging.refreshOnUnauthorized()));
    }

    public <T> Observable<T> withCurrentUser(Observable<T> obs) {
        // Each wrapped call first subscribes to getCurrentUser, so with no saved user id the
        // anonymous login finishes, or fails, before the request. The user it emits goes through
        // an ObservableConstantFunc built from obs.
        return getCurrentUser().flatMap((Func1) new ObservableConstantFunc(obs));
    }
}
