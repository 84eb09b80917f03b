/*
 * Declares the REST endpoints as a Retrofit interface: each method maps an HTTP verb and path to a
 * call whose result arrives as an RxJava Observable, so nothing is sent until a caller subscribes.
 * Retrofit builds the implementation and fills path placeholders, query lists, query maps and
 * request bodies from each method's annotated parameters. Methods returning Observable<Void> carry
 * no response body, and those returning Response<...> also expose the HTTP status and headers.
 * Paths starting with "/" resolve from the host root, while the rest resolve against the base
 * URL's own path, so the two agree only when the base URL has no path.
 */
package cz.alrenex.androidskeleton.domain.rest;

import com.google.gson.JsonElement;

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
import cz.alrenex.androidskeleton.domain.request.AdClickedRequest;
import cz.alrenex.androidskeleton.domain.request.AdSeenRequest;
import cz.alrenex.androidskeleton.domain.request.AddSourceRequest;
import cz.alrenex.androidskeleton.domain.request.AnonymousUserRequest;
import cz.alrenex.androidskeleton.domain.request.AppFeedback;
import cz.alrenex.androidskeleton.domain.request.ArticleFeedback;
import cz.alrenex.androidskeleton.domain.request.LoginRequest;
import cz.alrenex.androidskeleton.domain.request.RegenerateRequest;
import cz.alrenex.androidskeleton.domain.request.RegisterRequest;
import cz.alrenex.androidskeleton.domain.request.RegistrationStepRequest;
import cz.alrenex.androidskeleton.domain.request.UpdateDeviceRequest;
import cz.alrenex.androidskeleton.domain.request.UpdateUserRequest;
import cz.alrenex.androidskeleton.domain.request.UserValidationRequest;
import cz.alrenex.androidskeleton.domain.response.AppConfiguration;
import cz.alrenex.androidskeleton.domain.response.LoginResponse;
import cz.alrenex.androidskeleton.domain.response.SearchResponse;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface ApiDescription {

    String TAG = ApiDescription.class.getName();

    /**
     * page and limit are ints, so they are always sent; object parameters such as Strings or Lists
     * are dropped from the URL by Retrofit when null.
     */
    @GET("/api/v1/users/me/articles")
    Observable<List<Article>> getSeenArticles(@Query("page") int page,
            @Query("limit") int limit);

    /**
     * Each element of categories and countries becomes its own repeated categories[]= or
     * countries[]= parameter, and a null list omits the parameter entirely. A null key or value
     * inside options makes Retrofit throw before anything is sent.
     */
    @GET("api/v2/articles")
    Observable<List<Article>> getArticles(@Query("categories[]") List<String> categories,
            @QueryMap Map<String, String> options, @Query("countries[]") List<String> countries);

    /**
     * The categoryId argument fills the trend's {id} segment; Retrofit URL-encodes it and rejects
     * null.
     */
    @GET("/api/v1/trends/{id}/articles")
    Observable<List<Article>> getArticlesForTrend(@Path("id") String categoryId,
            @QueryMap Map<String, String> options);

    @GET("/api/v1/countries/{countryId}/regions/{regionId}/articles")
    Observable<List<Article>> getRegionArticles(@Path("countryId") String countryId,
            @Path("regionId") String regionId, @Query("limit") int articleCount,
            @Query("page") int pageNumber);

    /**
     * publishedBefore is sent verbatim as published_lt, so the caller must supply the format the
     * server expects; live is rendered as true or false.
     */
    @GET("/api/v1/users/me/categories/{id}/articles")
    Observable<List<Article>> getOlderArticlesForCategoryThan(@Path("id") String categoryId,
            @Query("live") boolean live, @Query("published_lt") String publishedBefore);

    /**
     * Wrapping the list in Response hands the caller the HTTP status and headers alongside the
     * parsed body, and a non-2xx answer arrives as a value instead of an error.
     */
    @GET("api/v1/users/me/categories/{id}/articles")
    Observable<Response<List<Article>>> getArticlesForUserCategory(@Path("id") int categoryId);

    @GET("/api/v1/articles/{id}")
    Observable<ArticleDetailResponse> getArticleDetail(@Path("id") String id,
            @Query("ignore_last_modified") boolean ignoreLastModified);

    @GET("/api/v1/users/me/article-queue")
    Observable<List<Article>> getArticleQueue(@QueryMap Map<String, String> options);

    @POST("/api/v1/users/me/article-queue/{id}")
    Observable<Article> addArticleToQueue(@Path("id") String id);

    /**
     * Sends the whole id list as one PUT body, instead of one addArticleToQueue call per article.
     */
    @PUT("/api/v1/users/me/article-queue")
    Observable<Void> bulkInsertSavedArticles(@Body List<String> ids);

    @DELETE("/api/v1/users/me/article-queue/{id}")
    Observable<Void> removeArticleFromQueue(@Path("id") String id);

    @DELETE("/api/v1/users/me/article-queue/")
    Observable<Void> clearAllQueuedArticles();

    @GET("/api/v2/trends")
    Observable<List<Trend>> getTrends(@Query("enabled") boolean enabled,
            @Query("countries[]") List<String> countries);

    @GET("api/v1/users/me/categories")
    Observable<List<FeedCategory>> getUserCategories();

    @GET("api/v1/users/me")
    Observable<User> getUserSettings();

    @GET("api/v1/users/me/keywords")
    Observable<List<KeywordGroup>> getKeywordGroups();

    @GET("api/v1/keywords")
    Observable<List<String>> getKeywordSuggestions(@Query("suggest") String keyword);

    @POST("/api/v1/users/me/keywords")
    Observable<KeywordGroup> createKeywordGroup(@Body KeywordGroup keywordGroup);

    @PUT("/api/v1/users/me/keywords/{id}")
    Observable<KeywordGroup> updateKeywordGroup(@Path("id") String id,
            @Body KeywordGroup keywordGroup);

    @POST("/api/v1/users/me/categories")
    Observable<FeedCategory> createUserCategory(@Body FeedCategory category);

    /**
     * Answers with the updated User rather than nothing; unfollow rides along as a query flag on
     * the deletion.
     */
    @DELETE("/api/v1/users/me/categories/{id}")
    Observable<User> deleteUserCategory(@Path("id") int categoryId,
            @Query("unfollow") boolean unfollow);

    @DELETE("/api/v1/users/me/keywords/{id}")
    Observable<Void> deleteKeywordGroup(@Path("id") String id);

    /**
     * The fixed articles=true stays in the URL, and Retrofit appends each id[] value and the
     * projection parameter after it.
     */
    @GET("api/v1/users/me/categories?articles=true")
    Observable<List<FeedCategoryPopulated>> getUserCategoriesPopulated(
            @Query("id[]") List<Integer> ids,
            @Query("projection") String projection);

    @PUT("/api/v1/users/me/categories")
    Observable<List<FeedCategory>> updateUserCategories(@Body List<FeedCategory> categories);

    @PUT("/api/v1/users/me/categories/{id}")
    Observable<FeedCategory> updateUserCategory(@Body FeedCategory category, @Path("id") int id);

    @PATCH("/api/v1/users/me/categories/{id}")
    Observable<Void> regenerateArticles(@Path("id") int categoryId,
            @Body RegenerateRequest regenerateRequest);

    /**
     * The device id travels in the X-Device header; Retrofit leaves the header out when its value
     * is null.
     */
    @POST("/api/v1/sign-out")
    Observable<Void> signOut(@Header("X-Device") String deviceId);

    @GET("/api/v1/config")
    Observable<AppConfiguration> getAppConfiguration();

    @POST("/api/v2/sign-in")
    Observable<LoginResponse> login(@Body LoginRequest loginRequest);

    @POST("/api/v2/sign-up")
    Observable<User> register(@Body RegisterRequest registerRequest);

    @PATCH("api/v1/users/me")
    Observable<User> updateRegistrationStep(@Body RegistrationStepRequest stepRequest);

    /**
     * The part name embeds a filename into the Content-Disposition header, so the server sees
     * name="image"; filename="image.jpg" whatever the actual content; the media type comes from
     * the RequestBody.
     */
    @Multipart
    @PUT("api/v1/users/me/avatar")
    Observable<User> uploadAvatar(@Part("image\"; filename=\"image.jpg\"") RequestBody imageFile);

    /**
     * Overloaded with the next method: a User argument selects this PUT to users/me, while an
     * UpdateUserRequest selects the settings endpoint, which answers with an UpdateUserRequest.
     */
    @PUT("api/v1/users/me")
    Observable<User> updateUserSettings(@Body User data);

    @PUT("api/v1/users/me/settings")
    Observable<UpdateUserRequest> updateUserSettings(@Body UpdateUserRequest body);

    @POST("/api/v2/sign-up/anonymous")
    Observable<User> getAnonymousUser(@Body AnonymousUserRequest anonymousUserRequest);

    /**
     * fields[] lists which fields to check; because the body type is not wrapped in Response, a
     * non-2xx answer reaches subscribers as an error.
     */
    @POST("/api/v1/validators/user")
    Observable<Void> validateUser(@Query("fields[]") List<String> fields,
            @Body UserValidationRequest validationRequest);

    /**
     * The refresh token is sent as a query parameter of a GET rather than in a request body.
     */
    @GET("/api/v1/refresh-token")
    Observable<OAuthCredentials> refreshAccessToken(@Query("refresh_token") String refreshToken);

    @PUT("api/v1/articles/{id}/report")
    Observable<Void> reportArticle(@Path("id") String id);

    @GET("api/v1/countries/{country}/regions")
    Observable<List<Region>> getRegions(@Path("country") String countryId);

    @GET("api/v1/regions")
    Observable<List<Region>> getRegionsInCountries(@Query("countries[]") List<String> countries,
            @Query("ignore_last_modified") boolean ignoreLastModified);

    @GET("/api/v1/users/me/notifications/settings")
    Observable<List<PushNotificationTime>> getPushNotificationSettings();

    @PUT("/api/v1/users/me/notifications/settings")
    Observable<List<PushNotificationTime>> updatePushNotificationSettings(
            @Body List<PushNotificationTime> notificationSettings);

    @PUT("/api/v1/push-notifications/{id}")
    Observable<Void> putNotificationFeedback(@Path("id") String notificationId);

    @PUT("api/v1/users/me/articles/{articleId}/v/{versionId}")
    Observable<Void> putArticleFeedback(@Path("articleId") String articleId,
            @Path("versionId") String versionId, @Body ArticleFeedback feedback);

    @PUT("/api/v1/users/me/articles")
    Observable<Void> sendFeedbackBulk(@Body List<ArticleFeedback> feedbacks);

    /**
     * The lifetime query parameter takes the targetedSource argument; Response exposes the status
     * and headers together with the ad list.
     */
    @GET("/api/v2/ads")
    Observable<Response<List<Ad>>> getAds(@Query("lifetime") String targetedSource,
            @Query("ignore_last_modified") boolean ignoreLastModified);

    /**
     * Seen and clicked feedback share this POST URL with the next method; only the body type tells
     * the two requests apart.
     */
    @POST("/api/v1/ads/{adId}")
    Observable<Void> sendAdSeenFeedback(@Path("adId") String adId,
            @Body AdSeenRequest adSeenRequest);

    @POST("/api/v1/ads/{adId}")
    Observable<Void> sendAdClickedFeedback(@Path("adId") String adId,
            @Body AdClickedRequest adClickedRequest);

    @GET("api/v2/categories")
    Observable<List<ArticleCategory>> getArticleCategories(@Query("limit") int limit,
            @Query("countries[]") List<String> countries,
            @Query("ignore_last_modified") boolean ignoreLastModified);

    @GET("api/v2/search")
    Observable<SearchResponse> search(@QueryMap Map<String, String> searchOptions,
            @Query("countries[]") List<String> countries);

    @GET("/api/v2/resources")
    Observable<List<Source>> getSources(@QueryMap Map<String, String> options,
            @Query("countries[]") List<String> countries,
            @Query("ignore_last_modified") boolean ignoreLastModified);

    /**
     * type and id both fill path segments; adding and deleting a favorite each answer with the
     * User.
     */
    @POST("api/v1/users/me/favorites/{type}/{id}")
    Observable<User> addFavorite(@Path("type") String type, @Path("id") String id);

    @DELETE("api/v1/users/me/favorites/{type}/{id}")
    Observable<User> deleteFavorite(@Path("type") String type, @Path("id") String id);

    /**
     * The body is the nested User.Favorites type, not a whole User.
     */
    @PUT("api/v1/users/me/favorites")
    Observable<User> updateFavorites(@Body User.Favorites favorites);

    @GET("/api/v1/countries")
    Observable<List<Country>> getCountries(@Query("page") int page, @Query("limit") int limit,
            @Query("ignore_last_modified") boolean ignoreLastModified);

    /**
     * mark_received is sent as a flag; categoryId, being a String, is dropped from the URL when
     * null.
     */
    @GET("/api/v1/users/me/articles/opener")
    Observable<Article> getOpenerArticle(@Query("category_id") String categoryId,
            @Query("mark_received") boolean markReceived);

    @POST("api/v1/feedbacks")
    Observable<Void> createFeedback(@Body AppFeedback feedback);

    @GET("/api/v1/users/me/resources")
    Observable<List<Source>> getMySources();

    @POST("/api/v1/users/me/resources")
    Observable<Source> addMySource(@Body AddSourceRequest addSourceRequest);

    @DELETE("/api/v1/users/me/resources/{id}")
    Observable<Void> removeMySource(@Path("id") String id);

    @PUT("/api/v1/users/me/resources/{id}")
    Observable<Source> updateMySource(@Path("id") String id,
            @Body AddSourceRequest updateSourceRequest);

    /**
     * Storage is read and written as raw JsonElement trees, so no model class here fixes its
     * structure.
     */
    @GET("/api/v1/users/me/storage")
    Observable<JsonElement> getStorageData();

    @PUT("/api/v1/users/me/storage")
    Observable<Void> setStorageData(@Body JsonElement data);

    /**
     * deviceId fills the path segment, while the body carries the update itself.
     */
    @PUT("/api/v1/users/me/devices/{deviceId}")
    Observable<Void> updateDevice(@Path("deviceId") String deviceId, @Body UpdateDeviceRequest updateDeviceRequest);

}
