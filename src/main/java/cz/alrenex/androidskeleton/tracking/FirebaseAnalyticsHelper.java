/*
 * Turns app actions into analytics events and user properties for Firebase Analytics and Talsano.
 * Most track methods put their arguments into a Bundle under fixed keys and pass it to logEvent.
 * Article-related events go through logArticleEvent first, which looks up parent categories in the
 * background before logging. updateUserProperties keeps one live subscription that recomputes the
 * user properties whenever the user record or the watched preferences change. trackAttribution and
 * trackScreen write straight to both services without going through logEvent.
 */
package cz.alrenex.androidskeleton.tracking;

import app.util.common.LogUtils;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import app.user.combine.UserCombineFunc;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.talsano.surveys.Talsano;
import com.talsano.surveys.traits.UserTrait;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.db.dao.ArticleDao;
import cz.alrenex.androidskeleton.db.dao.CategoryDao;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.domain.model.Ad;
import cz.alrenex.androidskeleton.domain.model.AdLifetime;
import cz.alrenex.androidskeleton.domain.model.Source;
import cz.alrenex.androidskeleton.domain.model.User;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.utils.DateUtils;
import cz.alrenex.androidskeleton.utils.Tip;
import cz.alrenex.androidskeleton.widget.WidgetProvider;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Functions;
import rx.schedulers.Schedulers;

/**
 * Every event goes through logEvent, which sends it to both Firebase Analytics and Talsano.
 * Talsano receives only the event name, never the bundle. Most user properties are written to
 * both under the same key.
 */
public class FirebaseAnalyticsHelper {
  /**
   * Obtained once in the constructor from the given context and used for every event, user
   * property and screen call.
   */
  public final FirebaseAnalytics firebaseAnalytics;
  public final UserDao userDao;
  /**
   * Source of preference values and the install variant, read both as reactive streams and
   * synchronously inside updateUserProperties.
   */
  public final SPInteractor spInteractor;
  /**
   * Used only by logArticleEvent to turn category ids into their parent ids.
   */
  public final CategoryDao categoryDao;
  /**
   * Its db handle is queried directly for the article row count in updateUserProperties.
   */
  public final ArticleDao articleDao;
  public final Context context;
  /**
   * Holds the current updateUserProperties subscription so that a later call can cancel it; null
   * until the first call.
   */
  public Subscription subscription;

  public FirebaseAnalyticsHelper(Context context, UserDao userDao, SPInteractor spInteractor,
                                 CategoryDao categoryDao,
                                 ArticleDao articleDao) {
    this.context = context;
    firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    this.userDao = userDao;
    this.spInteractor = spInteractor;
    this.categoryDao = categoryDao;
    this.articleDao = articleDao;
  }

  /**
   * The tip is identified by its enum constant name, the same way as in the other Digest_tip
   * events.
   */
  public void trackDigestTipAccepted(Tip tip) {
    Bundle bundle = new Bundle();
    bundle.putString("Tip_content", tip.name());
    logEvent("Digest_tip_accepted", bundle);
  }

  public void trackDigestTipCross(Tip tip) {
    Bundle bundle = new Bundle();
    bundle.putString("Tip_content", tip.name());
    logEvent("Digest_tip_cross", bundle);
  }

  /**
   * Connection state is stored as a boolean, but the logout flag is stored as the string "1" or
   * "0", so the two keys have different value types.
   */
  public void trackOfflineDialogShown(boolean isConnected, boolean showLogout) {
    Bundle bundle = new Bundle();
    bundle.putBoolean("Is_connected", isConnected);
    bundle.putString("Logout_shown", showLogout ? "1" : "0");
    logEvent("Offline_dialog_shown", bundle);
  }

  public void trackSourcesCategoryClicked(String id) {
    Bundle bundle = new Bundle();
    bundle.putString("Category_id", id);
    logEvent("Sources_category_clicked", bundle);
  }

  public void trackSourcesFollowAll(String id) {
    Bundle bundle = new Bundle();
    bundle.putString("Source_id", id);
    logEvent("Sources_follow_all", bundle);
  }

  public void trackSourcesFollowFavorites(String id) {
    Bundle bundle = new Bundle();
    bundle.putString("Source_id", id);
    logEvent("Sources_follow_favorites", bundle);
  }

  public void trackSourcesSubcategoryClicked(String id) {
    Bundle bundle = new Bundle();
    bundle.putString("Category_id", id);
    logEvent("Sources_subcategory_clicked", bundle);
  }

  public void trackDigestTipDeclined(Tip tip) {
    Bundle bundle = new Bundle();
    bundle.putString("Tip_content", tip.name());
    logEvent("Digest_tip_declined", bundle);
  }

  /**
   * Feed and lockscreen promo events share the Article_id key; only the lockscreen error event
   * also carries Error_message.
   */
  public void trackPromoArticleFeedSeen(String articleId) {
    Bundle bundle = new Bundle();
    bundle.putString("Article_id", articleId);
    logEvent("Promo_article_feed_seen", bundle);
  }

  public void trackPromoArticleFeedSeenError(String articleId) {
    Bundle bundle = new Bundle();
    bundle.putString("Article_id", articleId);
    logEvent("Promo_article_feed_seen_error", bundle);
  }

  public void trackRateDialog(int star) {
    Bundle bundle = new Bundle();
    bundle.putInt("Star", star);
    logEvent("Rate_dialog", bundle);
  }

  public void trackUserSourceAdd(String sourceName) {
    Bundle bundle = new Bundle();
    bundle.putString("Source_name", sourceName);
    logEvent("User_source_add", bundle);
  }

  public void trackUserOnboardingCategorySearch(String query) {
    Bundle bundle = new Bundle();
    bundle.putString("Query", query);
    logEvent("User_onboarding_category_search", bundle);
  }

  /**
   * The flag picks the event name, so follow and unfollow are separate events that share the
   * Category_id parameter.
   */
  public void trackOnboardingCategoryFollow(String categoryId, boolean follow) {
    logEvent(follow ? "User_onboarding_category_follow" : "User_onboarding_category_unfollow",
        LogUtils.createStringBundle("Category_id", categoryId));
  }

  public void trackOnboardingCategoryPin(String categoryId, boolean pin) {
    logEvent(pin ? "User_onboarding_category_pin" : "User_onboarding_category_unpin",
        LogUtils.createStringBundle("Category_id", categoryId));
  }

  /**
   * The feedback text goes into the bundle built by LogUtils, and the button label is added to
   * that same bundle.
   */
  public void trackRateDialogFeedback(String reason, boolean send) {
    Bundle bundle = LogUtils.createStringBundle("Text", reason);
    bundle.putString("Button", send ? "Send" : "Not now");
    logEvent("Rate_dialog_feedback", bundle);
  }

  public void trackInappStreamTab(String tabId) {
    Bundle bundle = new Bundle();
    bundle.putString("Tab", tabId);
    logEvent("Inapp_stream", bundle);
  }

  public void trackTutorialStep(int screenIdx) {
    Bundle bundle = new Bundle();
    // Maps the screen index to a step name, for example 1 gives "intro" and 4 gives "lockscreen";
    // any index outside 1 to 5 stores null under Tutorial_step.
    bundle.putString("Tutorial_step", screenIdx == 1 ? "intro" :
        screenIdx == 2 ? "category" :
            screenIdx == 3 ? "learn" :
                screenIdx == 4 ? "lockscreen" :
                    screenIdx == 5 ? "offline" : null);
    logEvent("Tutorial_step", bundle);
  }

  public void trackSearch(String search) {
    Bundle bundle = new Bundle();
    bundle.putString("Search_phrase", search);
    logEvent("Search", bundle);
  }

  public void trackPreferenceChange(String item) {
    Bundle bundle = new Bundle();
    bundle.putString("Change_type", item);
    logEvent("Preference_change", bundle);
  }

  /**
   * Recomputes all user properties each time the user record or a watched preference changes, and
   * pushes them to Firebase and Talsano. Call it again to restart tracking; the earlier stream is
   * cancelled first.
   */
  public void updateUserProperties() {
    // Drop the previous user-properties subscription before starting a new one.
    if (subscription != null && !subscription.isUnsubscribed()) {
      subscription.unsubscribe();
    }
    // Combines the user record with the signed-in flag, the background-download connection type
    // and the user id preferences. An emission from any one of these runs UserCombineFunc again,
    // so a preference change refreshes the properties even when the user row is unchanged.
    subscription = Observable.combineLatest(
        Arrays.asList(userDao.findUser(),
            spInteractor.rxPreferences
                .getBoolean("signed_user", false)
                .asObservable(),
            spInteractor.rxPreferences.getString(spInteractor.backgroundDownloadConnectionTypeKey,
                spInteractor.backgroundDownloadIntervalDefault).asObservable(),
            spInteractor.rxPreferences.getString("user_id", (String) null).asObservable()),
        Functions.fromFunc(UserCombineFunc.instance))
        .debounce(500, TimeUnit.MILLISECONDS)
        .filter(u -> u != null)
        .subscribeOn(Schedulers.io())
        .subscribe((Action1<User>) user -> {

          // App-client users get a fixed user id chosen by install variant: "o2Manual" gives
          // "O2_Manual", and anything else, including null, gives "O2". Only other users get a
          // Talsano user-id trait.
          if (user.isAppClientUser()) {
            if (spInteractor.getInstallVariant() != null && spInteractor.getInstallVariant()
                .equals("o2Manual")) {
              firebaseAnalytics.setUserId("O2_Manual");
            } else {
              firebaseAnalytics.setUserId("O2");
            }
          } else {
            // The stored user id is read synchronously from the interactor rather than taken from
            // the combined stream value.
            firebaseAnalytics.setUserId(spInteractor.getUserId());
            Talsano.setUserTrait(new UserTrait.UserId(spInteractor.getUserId()));
          }

          // Boolean states below are sent as the strings "1" or "0", and each value is written to
          // Firebase before Talsano.
          String lockscreenValue = user.isLockscreenOn() ? "1" : "0";
          firebaseAnalytics.setUserProperty("Lockscreen_user", lockscreenValue);
          Talsano.setUserTrait(new UserTrait("Lockscreen_user", lockscreenValue));

          String pushValue = user.isPushAllowed() ? "1" : "0";
          firebaseAnalytics.setUserProperty("Notified_user", pushValue);
          Talsano.setUserTrait(new UserTrait("Notified_user", pushValue));

          // The value is "1" when at least one WidgetProvider instance is placed, so two placed
          // widgets still give "1".
          String widgetValue = AppWidgetManager.getInstance(context).getAppWidgetIds(
              new ComponentName(context, WidgetProvider.class)).length > 0 ? "1" : "0";
          firebaseAnalytics.setUserProperty("Widget_user", widgetValue);
          Talsano.setUserTrait(new UserTrait("Widget_user", widgetValue));

          // Read synchronously from preferences; the same setting also feeds the combined stream,
          // so changing it triggers this update.
          String backgroundDownloadValue = spInteractor.getBackgroundDownloadConnectionType();
          firebaseAnalytics.setUserProperty("Background_download", backgroundDownloadValue);
          Talsano.setUserTrait(new UserTrait("Background_download", backgroundDownloadValue));

          // signed_user is also one of the combined streams, so logging in or out triggers a
          // refresh that reads it again here.
          String loggedUserValue =
              spInteractor.preferences.getBoolean("signed_user", false) ? "1" : "0";
          firebaseAnalytics.setUserProperty("Logged_user", loggedUserValue);
          Talsano.setUserTrait(new UserTrait("Logged_user", loggedUserValue));

          // An unset top category is reported as an empty string, not as null.
          String topCategoryValue =
              spInteractor.preferences.getString("user_top_category", "");
          firebaseAnalytics.setUserProperty("Top_user_content", topCategoryValue);
          Talsano.setUserTrait(new UserTrait("Top_user_content", topCategoryValue));

          // A COUNT query with no grouping always returns exactly one row, so moveToFirst followed
          // by getInt(0) reads the total. The cursor is closed before the value is used.
          Cursor cursor = articleDao.db
              .query(String.format("SELECT count(1)  FROM %s", "articles"), new String[] {});
          cursor.moveToFirst();
          int count = cursor.getInt(0);
          cursor.close();
          String dbCountValue = String.valueOf(count);
          firebaseAnalytics.setUserProperty("Articles_count_in_db", dbCountValue);
          Talsano.setUserTrait(new UserTrait("Articles_count_in_db", dbCountValue));

          // Size is reported in whole kilobytes by integer division, so 1,500,000 bytes gives
          // "1464". When the file does not exist, Db_size is not set in this run.
          File db = App.appInstance.getDatabasePath("tapito.db");
          if (db.exists()) {
            String dbSizeValue = String.valueOf(db.length() / 1024);
            firebaseAnalytics.setUserProperty("Db_size", dbSizeValue);
            Talsano.setUserTrait(new UserTrait("Db_size", dbSizeValue));
          }

          // The raw install variant is sent as it is; it may be null, as the null check above
          // allows.
          String o2OtaValue = spInteractor.getInstallVariant();
          firebaseAnalytics.setUserProperty("O2_user", o2OtaValue);
          Talsano.setUserTrait(new UserTrait("O2_user", o2OtaValue));
        });
  }

  public void trackArticleTapview(List<Integer> categoryIds, String article, Source source) {
    logArticleEvent(new Bundle(), categoryIds, "Article_tapview", article, source);
  }

  public void trackNavigationAlternative(int articleSeen) {
    Bundle bundle = new Bundle();
    bundle.putInt("Article_position", articleSeen);
    logEvent("Navigation_alternative", bundle);
  }

  /**
   * Adds the opening origin and the article id; logArticleEvent then adds the category, medium and
   * title fields.
   */
  public void trackArticleWebviewDetail2(boolean fromLockscreen, List<Integer> categoryIds, String id, String article, Source source) {
    String message = "trackArticleWebviewDetail() called with: fromLockscreen = [" +
        fromLockscreen + "], categories = [" + categoryIds + "]";
    Bundle bundle = new Bundle();
    bundle.putString("Source", fromLockscreen ? "lockscreen" : "in-app");
    bundle.putString("ArticleId", id);
    logArticleEvent(bundle, categoryIds, "Article_detail", article, source);
  }

  public void trackNavigationInterest(int articleSeen) {
    Bundle bundle = new Bundle();
    bundle.putInt("Article_position", articleSeen);
    logEvent("Navigation_interest", bundle);
  }

  public void trackPushNotificationClick(String notificationText) {
    Bundle bundle = new Bundle();
    bundle.putString("Notification_text", notificationText);
    logEvent("Push_notification_click", bundle);
  }

  public void trackNotificationTimeChange(List<String> selectedTimes) {
    // Encodes the times as slot numbers joined by "-" in the order DateUtils.sortTimes returns
    // them: 07:00 is 1, 12:00 is 2, 18:00 is 3 and 22:00 is 4. For example, 07:00 followed by
    // 18:00 gives "1-3". Other times are skipped, and an empty list gives "".
    List<String> ts = DateUtils.sortTimes(selectedTimes);
    Bundle bundle = new Bundle();
    StringBuilder sb = new StringBuilder();
    for (String time : ts) {
      if (time.equals("07:00")) {
        // A separator is written only when a number is already present, so the value never starts
        // with "-".
        if (sb.length() > 0) sb.append("-");
        sb.append("1");
      }
      if (time.equals("12:00")) {
        if (sb.length() > 0) sb.append("-");
        sb.append("2");
      }
      if (time.equals("18:00")) {
        if (sb.length() > 0) sb.append("-");
        sb.append("3");
      }
      if (time.equals("22:00")) {
        if (sb.length() > 0) sb.append("-");
        sb.append("4");
      }
    }
    bundle.putString("Notification_time", sb.toString());
    logEvent("Change_notification_time", bundle);
  }

  public void trackAdsDownloaded(AdLifetime lifetime, List<String> ids, int maxAge) {
    Bundle bundle = new Bundle();
    // Ad ids are joined with commas, so [a, b] gives "a,b"; the lifetime is stored by its enum
    // name.
    bundle.putString("Ads", TextUtils.join(",", ids));
    bundle.putInt("MaxAge", maxAge);
    bundle.putString("Lifetime", lifetime.name());
    logEvent("Ads_downloaded", bundle);
  }

  public void trackAdsDownloadError(AdLifetime lifetime, String errorType, int errorCode) {
    Bundle bundle = new Bundle();
    bundle.putString("Error_type", errorType);
    bundle.putInt("Error_code", errorCode);
    bundle.putString("Lifetime", lifetime.name());
    logEvent("Ads_download_error", bundle);
  }

  /**
   * Copies three attribution parameters to user properties on both services without logging an
   * event. A missing key gives null, which is passed on unchanged.
   */
  public void trackAttribution(Map<String, String> parameters) {
    String source = parameters.get("media_source");
    firebaseAnalytics.setUserProperty("Attribution_source", source);
    Talsano.setUserTrait(new UserTrait("Attribution_source", source));

    String campaign = parameters.get("campaign");
    firebaseAnalytics.setUserProperty("Attribution_campaign", campaign);
    Talsano.setUserTrait(new UserTrait("Attribution_campaign", campaign));

    String adset = parameters.get("adset");
    firebaseAnalytics.setUserProperty("Attribution_adset", adset);
    Talsano.setUserTrait(new UserTrait("Attribution_adset", adset));
  }

  public void trackArticlePerex(List<Integer> categoryIds, String id, Source source) {
    logArticleEvent(new Bundle(), categoryIds, "Article_perex", id, source);
  }

  public void trackReadOlder(String tabId) {
    Bundle bundle = new Bundle();
    bundle.putString("Tab", tabId);
    logEvent("Read_older", bundle);
  }

  public void trackYoutubeLinkParseError(String link) {
    Bundle bundle = new Bundle();
    bundle.putString("Link", link);
    logEvent("Youtube_link_parse_error", bundle);
  }

  public void trackStreamScroll(int pos, String tabId) {
    Bundle bundle = new Bundle();
    bundle.putInt("Articles_seen", pos);
    bundle.putString("Tab", tabId);
    logEvent("Stream_scroll", bundle);
  }

  public void trackDownloadAdRequest(boolean isTimeToDownload,
                                     boolean isForceDownload, AdLifetime lifetime) {
    Bundle bundle = new Bundle();
    bundle.putBoolean("Is_time_to_download", isTimeToDownload);
    bundle.putBoolean("Is_force_download", isForceDownload);
    bundle.putString("Lifetime", lifetime.name());
    logEvent("Download_ad_request", bundle);
  }

  /**
   * Takes the first emission of parent ids, fills the bundle and logs on the main thread once it
   * arrives, so the event is sent after this method has returned. The caller's bundle is changed
   * inside that callback.
   */
  public final void logArticleEvent(Bundle bundle, List<Integer> categoryIds, String eventName,
                               String article, Source source) {
    categoryDao.getParentIds(categoryIds).first()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(parentIds -> {
          // Parent ids go through a HashSet to remove duplicates, so two subcategories under one
          // parent list that parent once; the order is not fixed.
          bundle.putString("Category", TextUtils.join(",", new HashSet<>(parentIds)));
          // Subcategory keeps the given ids in their order, including any duplicates.
          bundle.putString("Subcategory", TextUtils.join(",", categoryIds));
          if (source != null) {
            bundle.putString("Medium", source.getName());
            bundle.putString("Medium_id", source.getId());
          }
          if (article != null)
            bundle.putString("Article_name", article.substring(0, Math.min(article.length(), 100)));
          logEvent(eventName, bundle);
        });
  }

  public void trackLockscreenTipConfirmed(boolean disabledLockscreen) {
    Bundle bundle = new Bundle();
    bundle.putBoolean("Disable_lockscreen", disabledLockscreen);
    logEvent("Lockscreen_tip_confirmed", bundle);
  }

  public void trackDigestTip(Tip tip) {
    Bundle bundle = new Bundle();
    bundle.putString("Tip_content", tip.name());
    logEvent("Digest_tip", bundle);
  }

  /**
   * Subscribes to the given observable and logs one event for each list it emits. Details are
   * recorded for at most the first four ads, under keys Ad_0_ to Ad_3_, while Ads_count holds the
   * full size; six ads give four detail groups and Ads_count 6.
   */
  public void trackEmptyAdsRetrieved(Ad.Position position, Observable<List<Ad>> o) {
    o.subscribe(ads -> {
      Bundle bundle = new Bundle();
      bundle.putString("Ads_position", position.name());
      for (int i = 0; i < Math.min(4, ads.size()); i++) {
        Ad ad = ads.get(i);
        bundle.putString("Ad_" + i + "_id", ad.getId());
        bundle.putString("Ad_" + i + "_downloaded", ad.getDownloadDate());
        bundle.putInt("Ad_" + i + "_maxAge", ad.getMaxAge());
        bundle.putBoolean("Ad_" + i + "_seen", ad.isSeen());
        bundle.putString("Ad_" + i + "_positions", ad.getDisplayPositions().toString());
      }
      bundle.putInt("Ads_count", ads.size());
      logEvent("Empty_ads_retrieved", bundle);
    });
  }

  /**
   * Passes no title or source, so only the Category and Subcategory fields are added.
   */
  public void trackFavoriteOpen(List<Integer> categories) {
    logArticleEvent(new Bundle(), categories, "Favorite_open", null, null);
  }

  public void trackWidgetSwipe(boolean left) {
    Bundle bundle = new Bundle();
    bundle.putString("Direction", left ? "left" : "right");
    logEvent("Widget_swipe", bundle);
  }

  public void trackShare(ScreenName screenName, List<Integer> categories) {
    Bundle bundle = new Bundle();
    // The screen is recorded as its enum toString in lower case.
    bundle.putString("Source", screenName.toString().toLowerCase());
    logArticleEvent(bundle, categories, "Share", null, null);
  }

  public void trackFavoriteAdd(boolean fromLockscreen, List<Integer> categories) {
    Bundle bundle = new Bundle();
    bundle.putString("Source", fromLockscreen ? "lockscreen" : "in-app");
    logArticleEvent(bundle, categories, "Favorite_add", null, null);
  }

  public void trackOnboardingPrefilled(List<String> prefilledCategories) {
    String message = "trackUserOnboardingCategoryPrefilled() called with: categories = [" +
        prefilledCategories + "]";
    Bundle bundle = new Bundle();
    bundle.putString("Categories", TextUtils.join(",", prefilledCategories));
    logEvent("User_onboarding_prefilled", bundle);
  }

  public void trackDigestGenerated(String source) {
    Bundle bundle = new Bundle();
    bundle.putString("Method", source);
    logEvent("Digest_generated", bundle);
  }

  public void trackPromoArticleLockscreenSeenSuccess(String articleId) {
    Bundle bundle = new Bundle();
    bundle.putString("Article_id", articleId);
    logEvent("Promo_article_lockscreen_seen_success", bundle);
  }

  public void trackPromoArticleLockscreenSeen(String articleId) {
    Bundle bundle = new Bundle();
    bundle.putString("Article_id", articleId);
    logEvent("Promo_article_lockscreen_seen", bundle);
  }

  public void trackPromoArticleLockscreenSeenError(String articleId, String reason) {
    Bundle bundle = new Bundle();
    bundle.putString("Article_id", articleId);
    bundle.putString("Error_message", reason);
    logEvent("Promo_article_lockscreen_seen_error", bundle);
  }

  public void trackAdImpression(Ad.Position position) {
    Bundle bundle = new Bundle();
    String pos = null;
    // The placement is chosen by the position's ordinal: ordinals 0 to 3 map in order to the four
    // labels, and any other ordinal leaves Ad_placement null.
    switch (position.ordinal()) {
      case 0:
        pos = "Lockscreen";
        break;
      case 1:
        pos = "Stream";
        break;
      case 2:
        pos = "Detail";
        break;
      case 3:
        pos = "Swipe";
        break;
    }
    bundle.putString("Ad_placement", pos);
    logEvent("Ad_impression", bundle);
  }

  public void trackPushNotificationDisplay(String notificationText) {
    Bundle bundle = new Bundle();
    bundle.putString("Notification_text", notificationText);
    logEvent("Push_notification_display", bundle);
  }

  public void trackScreen(ScreenName name, Activity activity) {
    if (activity == null) {
      String message = "null activity for " + name;
    }
    // Firebase gets the enum name as the screen name and toString as the class override, then
    // Talsano enters the same name.
    firebaseAnalytics.setCurrentScreen(activity, name.name(), name.toString());
    Talsano.enterScreen(name.name());
  }

  /**
   * This is the single sink for events: both Firebase and Talsano are notified in this order.
   */
  public final void logEvent(String eventName, Bundle bundle) {
    String message = "trackEvent() called with: eventName = [" + eventName + "], bundle = [" + bundle + "]";
    firebaseAnalytics.logEvent(eventName, bundle);
    Talsano.invokeEvent(eventName);
  }

  public void trackDigestLoadTime(long diff) {
    Bundle bundle = new Bundle();
    bundle.putLong("Time_diff", diff);
    logEvent("Digest_load_time", bundle);
  }

  /**
   * Screen identifiers for trackScreen, which uses name() and toString(), and for trackShare,
   * which uses the lowercased toString().
   */
  public enum ScreenName {
    ADD_SOURCE,
    ADD_SOURCE_CATEGORIES,
    DONT_TRACK,
    ARTICLE_AD,
    ARTICLE_WEBVIEW,
    SIMILAR_ARTICLES,
    WEATHER,
    USER_ONBOARDING,
    SUBCATEGORY_DETAIL,
    CROP_PHOTO,
    EDIT_KEYWORD_GROUP,
    EDIT_USER_SOURCE,
    EDIT_TABS,
    INAPP_STREAM,
    FOLLOWED_SOURCES,
    ABOUT,
    KEYWORD_DETAIL,
    LOGIN_EMAIL,
    LOGIN_SOCIAL,
    SIGNUP_FIRST_STEP,
    SIGNUP,
    SIGNUP_SECOND_STEP,
    WIDGET_SETTINGS,
    EDIT_PROFILE,
    PROFILE,
    REGION_DETAIL,
    REGIONS_LIST,
    SAVED_ARTICLES,
    SEARCH,
    CATEGORIES,
    MY_SOURCES,
    SOURCE_DETAIL,
    WEBS,
    AD,
    TREND_DETAIL,
    LOCKSCREEN,
    TUTORIAL,
    SETTINGS,
    ARTICLE_DETAIL,
  }
}
