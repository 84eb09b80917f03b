/*
 * Declares the contract for talking to the API server: every method returns an RxJava Observable
 * carrying the parsed result, except pingUrlWithTimestamp and saveUserId, which return nothing for
 * a caller to observe. Models from the domain packages form the inputs and outputs, with Gson
 * JsonElement for raw storage data. AdsInteractor holds an instance of this type, calls
 * pingUrlWithTimestamp with an ad's counter URL, and casts it to ApiInteractorImpl to reach
 * further members.
 */
package cz.alrenex.androidskeleton.interactor;

import com.google.gson.JsonElement;

import cz.alrenex.androidskeleton.domain.model.ArticleCategory;
import cz.alrenex.androidskeleton.domain.model.ArticleDetailResponse;
import cz.alrenex.androidskeleton.domain.model.Country;
import cz.alrenex.androidskeleton.domain.model.FeedCategory;
import cz.alrenex.androidskeleton.domain.model.FeedCategoryPopulated;
import cz.alrenex.androidskeleton.domain.model.KeywordGroup;
import cz.alrenex.androidskeleton.domain.model.OAuthCredentials;
import cz.alrenex.androidskeleton.domain.model.Region;
import cz.alrenex.androidskeleton.domain.model.Source;
import cz.alrenex.androidskeleton.domain.model.Trend;
import cz.alrenex.androidskeleton.domain.model.User;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.domain.model.storage.TipsDisplay;
import cz.alrenex.androidskeleton.domain.request.ArticleFeedback;
import cz.alrenex.androidskeleton.domain.request.UpdateUserRequest;
import cz.alrenex.androidskeleton.domain.response.LoginResponse;
import cz.alrenex.androidskeleton.domain.response.SearchResponse;

import java.io.File;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * IApiInteractor.java
 * Interface for api server interactions.
 *
 */
public interface IApiInteractor {

    /**
     * newUser is the only input; the LoginResponse stream it yields has the same type as the one
     * from login with username and password.
     */
    Observable<LoginResponse> loginAnonymousUser(boolean newUser);

    /**
     * Returns void, so a caller has no stream on which to see success or failure;
     * AdsInteractor.markAdAsSeen calls it only when an ad's counter URL is not empty.
     */
    void pingUrlWithTimestamp(String url);

    Observable<List<FeedCategory>> fetchUserCategories();

    Observable<List<Article>> fetchCategoryArticles(FeedCategory category);

    Observable<List<FeedCategoryPopulated>> fetchPopulatedFeedCategories(List<Integer> categoryIds);

    Observable<User> fetchUserSettings();

    Observable<List<KeywordGroup>> fetchKeywordGroups();

    Observable<JsonElement> fetchStorageData();

    void saveUserId(User user);

    Observable<User> updateUserSettings(User user);

    Observable<LoginResponse> login(String username, String password);

    /**
     * Takes the size, from and excludeIds parameters that also appear in
     * fetchArticlesByKeywordGroup and searchArticles; fetchTrendArticles and fetchRegionArticles
     * take only size and from.
     */
    Observable<List<Article>> fetchArticlesPage(List<String> resourceIds, int size, int from, List<String> excludeIds);

    Observable<List<Article>> fetchArticlesByKeywordGroup(String keywordGroupId, int size, int from, List<String> excludeIds);

    Observable<List<Article>> fetchFilteredArticles(Map<String, String> query, List<String> ids);

    Observable<List<Source>> fetchSources(List<String> regionIds, boolean isSelectedCountries);

    Observable<OAuthCredentials> refreshAccessToken(String refreshToken);

    Observable<ArticleDetailResponse> fetchArticleDetail(String articleId);

    Observable<FeedCategory> createUserCategory(FeedCategory feedCategory);

    /**
     * Emits a User rather than Void, so a caller receives the user's state after the delete.
     */
    Observable<User> deleteUserCategory(int categoryId, boolean isOriginCategory);

    Observable<List<ArticleCategory>> fetchArticleCategories(List<String> categoryIds, boolean forFilters);

    Observable<List<Article>> searchArticles(String keyword, int size, int from, List<String> excludeIds);

    Observable<User> uploadAvatar(File avatarFile);

    Observable<List<Source>> fetchMySources();

    Observable<List<Trend>> fetchTrends(boolean orderById, List<String> resourceIds);

    Observable<List<Article>> fetchTrendArticles(String trendId, int size, int from);

    Observable<SearchResponse> searchContent(String query, int limit, int page, List<String> regionIds);

    /**
     * Observable<Void> here and in the other feedback and removal calls carries no usable value,
     * so subscribers can act only on an emission, on completion or on an error.
     */
    Observable<Void> sendArticleFeedbackBulk(List<ArticleFeedback> feedbackBulk);

    Observable<Void> sendArticleFeedback(Article article, ArticleFeedback articleFeedback);

    Observable<Void> sendNotificationFeedback(String id);

    Observable<List<Article>> fetchArticlesPublishedBefore(Map<String, String> query, List<String> resourceIds, List<String> excludeIds);

    Observable<User> updateFavorites(User.Favorites favorites);

    Observable<Void> validateUser(String fullName, String username, String password);

    Observable<Article> fetchOpenerArticle(String articleId, boolean includeMockTaskId);

    Observable<List<Article>> fetchArticleQueue(int size, int limit);

    Observable<List<Region>> fetchRegionsInCountries(List<String> countryIds, boolean isSelectedCountry);

    Observable<List<Article>> fetchRegionArticles(String regionId, int size, int from);

    Observable<Void> removeSource(String sourceId);

    Observable<Void> bulkInsertSavedArticles(List<String> articleIds);

    Observable<List<Article>> fetchArticleQueueWithProjection(int size, int from, String projection);

    /**
     * Declared with a raw Observable type, and setUserNew with Observable<?>, so callers get no
     * element type from the signature and must cast or ignore the emitted items.
     */
    Observable setLockscreenInteraction(int value, JsonElement jsonElement);

    Observable<?> setUserNew(boolean isNew, JsonElement jsonElement);

    /**
     * setLockscreenInteraction, setUserNew, setTipDisplay and setTipsDisplays all take a
     * JsonElement next to the value; fetchStorageData is the only method here that emits a
     * JsonElement.
     */
    Observable<Void> setTipDisplay(TipsDisplay tipsDisplay, JsonElement jsonElement);

    Observable<Void> setTipsDisplays(List<TipsDisplay> tipsDisplays, JsonElement jsonElement);

    Observable<List<TipsDisplay>> fetchTipsDisplays();

    Observable<List<Country>> fetchCountries();

    /**
     * Emits an UpdateUserRequest rather than a User, unlike updateUserSettings, updateFavorites
     * and deleteUserCategory.
     */
    Observable<UpdateUserRequest> updateUserCategories(List<FeedCategory> feedCategories, List<String> resourceIds);
}
