/*
 * Builds the app's Dagger object graph and holds it. A Builder collects three modules, the
 * constructor passes the Builder to initialize, and initialize wires every provider and members
 * injector into fields in a single pass. Every provider field except the weather retriever is
 * wrapped in ScopedProvider, so its object is created lazily on the first get() and then shared by
 * every injector holding that provider. Where injectors are chained, injecting an object fills its
 * base-class part before its own fields. Each of the seven inject methods only hands its target to
 * the matching injector, so the component must be fully built before any of them is called.
 */
package cz.alrenex.androidskeleton.di;

import android.app.Application;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.hannesdorfmann.sqlbrite.dao.DaoManager;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.App_MembersInjector;
import cz.alrenex.androidskeleton.db.dao.AdDao;
import cz.alrenex.androidskeleton.db.dao.ArticleDao;
import cz.alrenex.androidskeleton.db.dao.ArticleImageDao;
import cz.alrenex.androidskeleton.db.dao.CategoryDao;
import cz.alrenex.androidskeleton.db.dao.CountryDao;
import cz.alrenex.androidskeleton.db.dao.KeywordGroupDao;
import cz.alrenex.androidskeleton.db.dao.LikedArticleDao;
import cz.alrenex.androidskeleton.db.dao.LockscreenDao;
import cz.alrenex.androidskeleton.db.dao.PromoSeenDao;
import cz.alrenex.androidskeleton.db.dao.RegionDao;
import cz.alrenex.androidskeleton.db.dao.SavedArticleDao;
import cz.alrenex.androidskeleton.db.dao.SeenArticleDao;
import cz.alrenex.androidskeleton.db.dao.SourceDao;
import cz.alrenex.androidskeleton.db.dao.TipsDisplayDao;
import cz.alrenex.androidskeleton.db.dao.TrendDao;
import cz.alrenex.androidskeleton.db.dao.UserCategoryDao;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.db.dao.WidgetItemDao;
import cz.alrenex.androidskeleton.db.dao.WidgetSettingsDao;
import cz.alrenex.androidskeleton.db.dao.favorites.CategoryFavoriteDao;
import cz.alrenex.androidskeleton.db.dao.favorites.RegionFavoriteDao;
import cz.alrenex.androidskeleton.db.dao.favorites.SourceFavoriteDao;
import cz.alrenex.androidskeleton.domain.model.FollowSourcesListener;
import cz.alrenex.androidskeleton.domain.model.LastModifiedManager;
import cz.alrenex.androidskeleton.domain.model.Pinner;
import cz.alrenex.androidskeleton.domain.rest.ApiDescription;
import cz.alrenex.androidskeleton.fcm.MessagingService;
import cz.alrenex.androidskeleton.fcm.MessagingService$Injector_MembersInjector;
import cz.alrenex.androidskeleton.interactor.ForceUpdateInteractor;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.interactor.ads.IAdsInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.AddSourcePresenter;
import cz.alrenex.androidskeleton.mvp.presenter.AddSourcePresenter_MembersInjector;
import cz.alrenex.androidskeleton.mvp.presenter.ArticleWebViewPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.ArticleWebViewPresenter_MembersInjector;
import cz.alrenex.androidskeleton.mvp.presenter.CategoryDetailPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.CategoryDetailPresenter_MembersInjector;
import cz.alrenex.androidskeleton.mvp.presenter.EditFeedCategoriesPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.EditFeedCategoriesPresenter_MembersInjector;
import cz.alrenex.androidskeleton.mvp.presenter.EditKeywordTabPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.EditKeywordTabPresenter_MembersInjector;
import cz.alrenex.androidskeleton.mvp.presenter.EditSourcePresenter;
import cz.alrenex.androidskeleton.mvp.presenter.EditSourcePresenter_MembersInjector;
import cz.alrenex.androidskeleton.mvp.presenter.FeedPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.FeedPresenterOld;
import cz.alrenex.androidskeleton.mvp.presenter.FeedPresenterOld_MembersInjector;
import cz.alrenex.androidskeleton.mvp.presenter.FeedPresenter_MembersInjector;
import cz.alrenex.androidskeleton.mvp.presenter.FeedSelectionPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.FeedSelectionPresenter_MembersInjector;
import cz.alrenex.androidskeleton.mvp.presenter.KeywordDetailPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.KeywordDetailPresenter_MembersInjector;
import cz.alrenex.androidskeleton.mvp.presenter.LockScreenPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.LockScreenPresenter_MembersInjector;
import cz.alrenex.androidskeleton.mvp.presenter.MainPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.MainPresenter_MembersInjector;
import cz.alrenex.androidskeleton.mvp.presenter.MoreArticlesPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.MoreArticlesPresenter_MembersInjector;
import cz.alrenex.androidskeleton.mvp.presenter.RegionDetailPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.RegionDetailPresenter_MembersInjector;
import cz.alrenex.androidskeleton.mvp.presenter.RegionsPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.RegionsPresenter_MembersInjector;
import cz.alrenex.androidskeleton.mvp.presenter.SavedArticlesPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.SavedArticlesPresenter_MembersInjector;
import cz.alrenex.androidskeleton.mvp.presenter.SearchPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.SearchPresenter_MembersInjector;
import cz.alrenex.androidskeleton.mvp.presenter.SettingsPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.SettingsPresenter_MembersInjector;
import cz.alrenex.androidskeleton.mvp.presenter.SourceCategoriesPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.SourceCategoriesPresenter_MembersInjector;
import cz.alrenex.androidskeleton.mvp.presenter.SourceDetailPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.SourceDetailPresenter_MembersInjector;
import cz.alrenex.androidskeleton.mvp.presenter.StaticAdPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.StaticAdPresenter_MembersInjector;
import cz.alrenex.androidskeleton.mvp.presenter.TrendDetailPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.TrendDetailPresenter_MembersInjector;
import cz.alrenex.androidskeleton.mvp.presenter.WeatherPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.WeatherPresenter_MembersInjector;
import cz.alrenex.androidskeleton.mvp.presenter.WidgetCategoriesPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.WidgetCategoriesPresenter_MembersInjector;
import cz.alrenex.androidskeleton.mvp.presenter.article.ApiArticlePagerPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.article.ArticleDetailPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.article.ArticleDetailPresenter_MembersInjector;
import cz.alrenex.androidskeleton.mvp.presenter.article.ArticlePagerPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.article.ArticlePagerPresenter_MembersInjector;
import cz.alrenex.androidskeleton.mvp.presenter.article.DbArticlePagerPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter_MembersInjector;
import cz.alrenex.androidskeleton.mvp.presenter.base.TipPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.base.TipPresenter_MembersInjector;
import cz.alrenex.androidskeleton.mvp.presenter.login.BaseLoginPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.login.BaseLoginPresenter_MembersInjector;
import cz.alrenex.androidskeleton.mvp.presenter.login.LocalLoginPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.login.LocalLoginPresenter_MembersInjector;
import cz.alrenex.androidskeleton.mvp.presenter.login.LoginPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.login.LoginPresenter_MembersInjector;
import cz.alrenex.androidskeleton.mvp.presenter.login.SignUpPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.login.SignUpPresenter_MembersInjector;
import cz.alrenex.androidskeleton.mvp.presenter.profile.EditProfilePresenter;
import cz.alrenex.androidskeleton.mvp.presenter.profile.EditProfilePresenter_MembersInjector;
import cz.alrenex.androidskeleton.mvp.presenter.profile.ProfilePresenter;
import cz.alrenex.androidskeleton.mvp.presenter.profile.ProfilePresenter_MembersInjector;
import cz.alrenex.androidskeleton.mvp.presenter.sources.CategoriesOnboardingPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.sources.CategoriesOnboardingPresenter_MembersInjector;
import cz.alrenex.androidskeleton.mvp.presenter.sources.CategoriesPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.sources.CategoriesPresenter_MembersInjector;
import cz.alrenex.androidskeleton.mvp.presenter.sources.MySourcesPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.sources.MySourcesPresenter_MembersInjector;
import cz.alrenex.androidskeleton.mvp.presenter.sources.SourcesPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.sources.SourcesPresenter_MembersInjector;
import cz.alrenex.androidskeleton.mvp.presenter.sources.WebsPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.sources.WebsPresenter_MembersInjector;
import cz.alrenex.androidskeleton.mvp.view.IAddSourceView;
import cz.alrenex.androidskeleton.mvp.view.IArticleWebviewView;
import cz.alrenex.androidskeleton.mvp.view.ICategoriesOnboardingView;
import cz.alrenex.androidskeleton.mvp.view.ICategoryDetailView;
import cz.alrenex.androidskeleton.mvp.view.IEditFeedCategoriesView;
import cz.alrenex.androidskeleton.mvp.view.IEditKeywordTabFragment;
import cz.alrenex.androidskeleton.mvp.view.IEditSourceView;
import cz.alrenex.androidskeleton.mvp.view.IFeedSelectionView;
import cz.alrenex.androidskeleton.mvp.view.IFeedView;
import cz.alrenex.androidskeleton.mvp.view.IKeywordDetailView;
import cz.alrenex.androidskeleton.mvp.view.ILockscreenView;
import cz.alrenex.androidskeleton.mvp.view.IRegionDetailView;
import cz.alrenex.androidskeleton.mvp.view.IRegionsView;
import cz.alrenex.androidskeleton.mvp.view.ISavedArticlesView;
import cz.alrenex.androidskeleton.mvp.view.ISearchView;
import cz.alrenex.androidskeleton.mvp.view.ISettingsView;
import cz.alrenex.androidskeleton.mvp.view.ISourceCategoriesView;
import cz.alrenex.androidskeleton.mvp.view.ISourceDetailView;
import cz.alrenex.androidskeleton.mvp.view.IStaticAdView;
import cz.alrenex.androidskeleton.mvp.view.ITrendDetailView;
import cz.alrenex.androidskeleton.mvp.view.IWeatherView;
import cz.alrenex.androidskeleton.mvp.view.IWidgetCategoriesView;
import cz.alrenex.androidskeleton.mvp.view.article.IArticleDetailView;
import cz.alrenex.androidskeleton.mvp.view.base.IBaseView;
import cz.alrenex.androidskeleton.mvp.view.article.IArticlePagerView;
import cz.alrenex.androidskeleton.mvp.view.login.ILocalLoginView;
import cz.alrenex.androidskeleton.mvp.view.login.ILoginView;
import cz.alrenex.androidskeleton.mvp.view.login.ISignUpView;
import cz.alrenex.androidskeleton.mvp.view.profile.IEditProfileView;
import cz.alrenex.androidskeleton.mvp.view.profile.IProfileView;
import cz.alrenex.androidskeleton.mvp.view.sources.ICategoriesView;
import cz.alrenex.androidskeleton.mvp.view.sources.IMySourcesView;
import cz.alrenex.androidskeleton.mvp.view.sources.ISourcesView;
import cz.alrenex.androidskeleton.mvp.view.sources.IWebView;
import cz.alrenex.androidskeleton.oauth.OAuthManager;
import cz.alrenex.androidskeleton.receiver.BootCompletedReceiver;
import cz.alrenex.androidskeleton.receiver.BootCompletedReceiver_MembersInjector;
import cz.alrenex.androidskeleton.receiver.NetworkStatusReceiver;
import cz.alrenex.androidskeleton.receiver.NetworkStatusReceiver_MembersInjector;
import cz.alrenex.androidskeleton.remoteconfig.RemoteConfigManager;
import cz.alrenex.androidskeleton.service.ArticlesDownloadIntentService;
import cz.alrenex.androidskeleton.service.ArticlesDownloadIntentService_MembersInjector;
import cz.alrenex.androidskeleton.service.ArticlesDownloadTimerService;
import cz.alrenex.androidskeleton.service.ArticlesDownloadTimerService_MembersInjector;
import cz.alrenex.androidskeleton.service.FirebaseDeviceRequestService;
import cz.alrenex.androidskeleton.service.FirebaseDeviceRequestService_MembersInjector;
import cz.alrenex.androidskeleton.service.FirebaseLogoutHelper;
import cz.alrenex.androidskeleton.service.FirebaseLogoutHelper_MembersInjector;
import cz.alrenex.androidskeleton.service.O2InitUserService;
import cz.alrenex.androidskeleton.service.O2InitUserService_MembersInjector;
import cz.alrenex.androidskeleton.service.PowerButtonService;
import cz.alrenex.androidskeleton.service.PowerButtonService$ScreenOffReceiver_MembersInjector;
import cz.alrenex.androidskeleton.service.PreferenceSynchronizationService;
import cz.alrenex.androidskeleton.service.PreferenceSynchronizationService_MembersInjector;
import cz.alrenex.androidskeleton.service.SavedArticlesSyncService;
import cz.alrenex.androidskeleton.service.SavedArticlesSyncService_MembersInjector;
import cz.alrenex.androidskeleton.service.WidgetDownloadService;
import cz.alrenex.androidskeleton.service.WidgetDownloadService_MembersInjector;
import cz.alrenex.androidskeleton.service.WidgetImageLoaderService;
import cz.alrenex.androidskeleton.service.WidgetImageLoaderService_MembersInjector;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.activity.LaunchActivity;
import cz.alrenex.androidskeleton.ui.activity.LaunchActivity_MembersInjector;
import cz.alrenex.androidskeleton.ui.activity.OnboardingActivity;
import cz.alrenex.androidskeleton.ui.activity.OnboardingActivity_MembersInjector;
import cz.alrenex.androidskeleton.ui.activity.base.BaseActivity;
import cz.alrenex.androidskeleton.ui.activity.base.BaseActivity$MyCrashManager_MembersInjector;
import cz.alrenex.androidskeleton.ui.activity.base.BaseActivity_MembersInjector;
import cz.alrenex.androidskeleton.ui.adapter.feed.mvp.ArticleHolderPresenter;
import cz.alrenex.androidskeleton.ui.adapter.feed.mvp.ArticleHolderPresenter_MembersInjector;
import cz.alrenex.androidskeleton.ui.adapter.feed.mvp.ArticlesHolderPresenter;
import cz.alrenex.androidskeleton.ui.adapter.feed.mvp.ArticlesHolderPresenter_MembersInjector;
import cz.alrenex.androidskeleton.ui.fragment.article.ArticleDetailFragment;
import cz.alrenex.androidskeleton.ui.fragment.article.ArticleDetailFragment_MembersInjector;
import cz.alrenex.androidskeleton.ui.fragment.base.BaseFragment;
import cz.alrenex.androidskeleton.ui.fragment.base.BaseFragment$Injector_MembersInjector;
import cz.alrenex.androidskeleton.ui.fragment.dialog.FontSizeDialogFragment;
import cz.alrenex.androidskeleton.ui.fragment.dialog.FontSizeDialogFragment_MembersInjector;
import cz.alrenex.androidskeleton.ui.fragment.dialog.LockscreenUpdateGPSDialogFragment;
import cz.alrenex.androidskeleton.ui.fragment.dialog.LockscreenUpdateGPSDialogFragment_MembersInjector;
import cz.alrenex.androidskeleton.ui.fragment.dialog.UpdateAppDialogFragment;
import cz.alrenex.androidskeleton.ui.fragment.dialog.UpdateAppDialogFragment_MembersInjector;
import cz.alrenex.androidskeleton.ui.fragment.preferences.PreferencesFragment;
import cz.alrenex.androidskeleton.ui.fragment.preferences.PreferencesFragment_MembersInjector;
import cz.alrenex.androidskeleton.utils.LoginOperator;
import cz.alrenex.androidskeleton.utils.LoginOperator_MembersInjector;
import cz.alrenex.androidskeleton.weather.OpenWeatherApiDescription;
import cz.alrenex.androidskeleton.weather.WeatherRetriever;
import cz.alrenex.androidskeleton.widget.WidgetProvider;
import cz.alrenex.androidskeleton.widget.WidgetProvider_MembersInjector;
import cz.alrenex.pushserver.PushServer;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Implements AppComponent with one field per provider or members injector, all assigned inside
 * initialize and reassigned by no method here. The unchecked casts come from passing a raw no-op
 * injector where a typed supertype injector is expected, and from retyping the pager injector.
 */
@SuppressWarnings("unchecked")
public final class DaggerAppComponent implements AppComponent {
  /**
   * Root of the graph: the Application obtained from AppModule and cached after the first get().
   * Every BaseRxPresenter injector and several module factories take this provider, so it is the
   * first field assigned in initialize.
   */
  public Provider<Application> applicationProvider;
  /**
   * Shared SPInteractor. Its factory reads applicationProvider, and almost every other part of the
   * graph reads this provider, so it is assigned second.
   */
  public Provider<SPInteractor> sPInteractorProvider;
  public Provider<OAuthManager> oAuthManagerProvider;
  /**
   * The LastModifiedManager factory takes only AppModule. It is read by the API description
   * factory, which makes its first get() part of building the API description.
   */
  public Provider<LastModifiedManager> provideLastModifiedManagerProvider;
  public Provider<ApiDescription> apiDescriptionProvider;
  /**
   * Each DAO provider takes only AppModule, so fetching a DAO for the first time never pulls in
   * other graph nodes, and these fields can be assigned anywhere before their first consumer.
   */
  public Provider<UserDao> provideUserDaoProvider;
  public Provider<OpenWeatherApiDescription> provideWeatherApiProvider;
  public Provider<CategoryDao> provideCategoryDaoProvider;
  public Provider<ArticleDao> provideArticlesDaoProvider;
  /**
   * Analytics helper built from the user, SP, category and articles providers. It is an input to
   * the API interactor and the pinner, so it has to exist before both.
   */
  public Provider<FirebaseAnalyticsHelper> provideFirebaseAnalHelperProvider;
  /**
   * Separate OkHttpClient from ServiceModule with no inputs of its own. In this class it is passed
   * only to the API interactor factory.
   */
  public Provider<OkHttpClient> provideAdFormOkHttpClientProvider;
  /**
   * The central API interactor. Its first get() resolves seven providers: API description, OAuth
   * manager, user DAO, weather API, analytics helper, SP interactor and this OkHttpClient. Later
   * calls reuse the cached result.
   */
  public Provider<IApiInteractor> provideApiInteractorProvider;
  /**
   * Injector for the network status receiver. Its chain starts from a no-op, so it sets only the
   * receiver's own SP and API fields.
   */
  public MembersInjector<NetworkStatusReceiver> networkStatusReceiverMembersInjector;
  public MembersInjector<PreferenceSynchronizationService>
      preferenceSynchronizationServiceMembersInjector;
  /**
   * Each field named baseRxPresenterMembersInjector with a numeric suffix fills the
   * BaseRxPresenter part for one view type. There are 34 of them, from the unsuffixed one through
   * suffix 33, and every one starts from a no-op and uses only applicationProvider.
   */
  public MembersInjector<BaseRxPresenter<ILoginView>> baseRxPresenterMembersInjector;
  /**
   * Middle layer of the ILoginView chain. The ILocalLoginView chain needs its own copy with suffix
   * 1 because the two generic types differ.
   */
  public MembersInjector<BaseLoginPresenter<ILoginView>> baseLoginPresenterMembersInjector;
  public Provider<TipsDisplayDao> provideTipsDisplayDaoProvider;
  public Provider<ForceUpdateInteractor> provideForceUpdateInteractorProvider;
  public MembersInjector<LoginPresenter> loginPresenterMembersInjector;
  public MembersInjector<BaseRxPresenter<ILocalLoginView>>
      baseRxPresenterMembersInjector1;
  public MembersInjector<BaseLoginPresenter<ILocalLoginView>>
      baseLoginPresenterMembersInjector1;
  public MembersInjector<LocalLoginPresenter> localLoginPresenterMembersInjector;
  public MembersInjector<BaseRxPresenter<ISignUpView>> baseRxPresenterMembersInjector2;
  public MembersInjector<SignUpPresenter> signUpPresenterMembersInjector;
  public MembersInjector<BaseRxPresenter<IFeedSelectionView>> baseRxPresenterMembersInjector3;
  /**
   * Each tipPresenterMembersInjector, the unsuffixed one through suffix 5, wraps one
   * BaseRxPresenter injector and adds the tips DAO and API interactor for the TipPresenter layer.
   */
  public MembersInjector<TipPresenter<IFeedSelectionView>> tipPresenterMembersInjector;
  public Provider<UserCategoryDao> provideUserCategoryDaoProvider;
  public MembersInjector<FeedSelectionPresenter> feedSelectionPresenterMembersInjector;
  public MembersInjector<BaseRxPresenter<IRegionsView>> baseRxPresenterMembersInjector4;
  public Provider<RegionDao> provideRegionDaoProvider;
  public Provider<CountryDao> provideCountryDaoProvider;
  public Provider<RegionFavoriteDao> provideRegionFavoriteDaoProvider;
  public MembersInjector<RegionsPresenter> regionsPresenterMembersInjector;
  public MembersInjector<BaseRxPresenter<IEditFeedCategoriesView>>
      baseRxPresenterMembersInjector5;
  public MembersInjector<TipPresenter<IEditFeedCategoriesView>> tipPresenterMembersInjector1;
  public Provider<KeywordGroupDao> provideKeywordGroupDaoProvider;
  public Provider<SourceDao> provideSourceDaoProvider;
  public Provider<Pinner> providePinnerProvider;
  public MembersInjector<EditFeedCategoriesPresenter> editFeedCategoriesPresenterMembersInjector;
  public MembersInjector<BaseRxPresenter<ISourceCategoriesView>> baseRxPresenterMembersInjector6;
  public MembersInjector<SourceCategoriesPresenter> sourceCategoriesPresenterMembersInjector;
  public MembersInjector<BaseRxPresenter<ICategoriesOnboardingView>>
      baseRxPresenterMembersInjector7;
  public Provider<CategoryFavoriteDao> provideCategoryFavoriteDaoProvider;
  public MembersInjector<CategoriesOnboardingPresenter> categoriesOnboardingPresenterMembersInjector;
  public MembersInjector<BaseRxPresenter<ICategoryDetailView>>
      baseRxPresenterMembersInjector8;
  public MembersInjector<TipPresenter<ICategoryDetailView>> tipPresenterMembersInjector2;
  public Provider<SourceFavoriteDao> provideSourceFavoriteDaoProvider;
  public MembersInjector<CategoryDetailPresenter> categoryDetailPresenterMembersInjector;
  public MembersInjector<BaseRxPresenter<ISourceDetailView>> baseRxPresenterMembersInjector9;
  public MembersInjector<SourceDetailPresenter> sourceDetailPresenterMembersInjector;
  public MembersInjector<BaseRxPresenter<IEditProfileView>> baseRxPresenterMembersInjector10;
  public MembersInjector<EditProfilePresenter> editProfilePresenterMembersInjector;
  public MembersInjector<BaseRxPresenter<IMySourcesView>> baseRxPresenterMembersInjector11;
  public MembersInjector<MySourcesPresenter> mySourcesPresenterMembersInjector;
  public MembersInjector<BaseRxPresenter<IArticleDetailView>>
      baseRxPresenterMembersInjector12;
  public Provider<LikedArticleDao> provideLikedArticleDaoProvider;
  public Provider<SavedArticleDao> provideSavedArticleDaoProvider;
  public Provider<SeenArticleDao> provideSeenArticleDaoProvider;
  public MembersInjector<ArticleDetailPresenter> articleDetailPresenterMembersInjector;
  public Provider<TrendDao> provideTrendDaoProvider;
  public Provider<AdDao> provideAdDaoProvider;
  public Provider<IAdsInteractor> provideAdsInteractorProvider;
  public Provider<FollowSourcesListener> provideFollowSourcesListenerProvider;
  public MembersInjector<MainPresenter> mainPresenterMembersInjector;
  public MembersInjector<BaseRxPresenter<ISearchView>> baseRxPresenterMembersInjector13;
  public MembersInjector<SearchPresenter> searchPresenterMembersInjector;
  /**
   * Used as the base layer by both FeedPresenterOld and FeedPresenter, since both presenters are
   * parameterised with IFeedView.
   */
  public MembersInjector<BaseRxPresenter<IFeedView>> baseRxPresenterMembersInjector14;
  public MembersInjector<FeedPresenterOld> feedPresenterOldMembersInjector;
  public MembersInjector<BaseRxPresenter<IWebView>> baseRxPresenterMembersInjector15;
  public MembersInjector<WebsPresenter> websPresenterMembersInjector;
  public MembersInjector<BaseRxPresenter<IAddSourceView>> baseRxPresenterMembersInjector16;
  public MembersInjector<AddSourcePresenter> addSourcePresenterMembersInjector;
  public MembersInjector<BaseRxPresenter<IProfileView>> baseRxPresenterMembersInjector17;
  public MembersInjector<ProfilePresenter> profilePresenterMembersInjector;
  public MembersInjector<BaseRxPresenter<IArticlePagerView>>
      baseRxPresenterMembersInjector18;
  public MembersInjector<ArticlePagerPresenter> articlePagerPresenterMembersInjector;
  /**
   * Assigned the same object as the base pager injector, so injecting this subclass sets only the
   * fields that ArticlePagerPresenter_MembersInjector handles.
   */
  public MembersInjector<DbArticlePagerPresenter> dbArticlePagerPresenterMembersInjector;
  public MembersInjector<ApiArticlePagerPresenter> apiArticlePagerPresenterMembersInjector;
  public MembersInjector<BaseRxPresenter<IKeywordDetailView>>
      baseRxPresenterMembersInjector19;
  public MembersInjector<KeywordDetailPresenter> keywordDetailPresenterMembersInjector;
  public MembersInjector<BaseRxPresenter<IEditKeywordTabFragment>>
      baseRxPresenterMembersInjector20;
  public MembersInjector<EditKeywordTabPresenter> editKeywordTabPresenterMembersInjector;
  public MembersInjector<BaseRxPresenter<ITrendDetailView>>
      baseRxPresenterMembersInjector21;
  public MembersInjector<TrendDetailPresenter> trendDetailPresenterMembersInjector;
  public MembersInjector<BaseRxPresenter<ILockscreenView>>
      baseRxPresenterMembersInjector22;
  public MembersInjector<TipPresenter<ILockscreenView>> tipPresenterMembersInjector3;
  /**
   * The only provider field not wrapped in ScopedProvider, so this class does no caching for it.
   * Each get() by a consumer goes straight back to the factory and AppModule.
   */
  public Provider<WeatherRetriever> provideWeatherRetrieverProvider;
  public Provider<LockscreenDao> provideLockscreenDeaoProvider;
  public MembersInjector<LockScreenPresenter> lockScreenPresenterMembersInjector;
  public MembersInjector<LaunchActivity> launchActivityMembersInjector;
  public MembersInjector<BaseActivity> baseActivityMembersInjector;
  public MembersInjector<OnboardingActivity> onboardingActivityMembersInjector;
  public MembersInjector<PreferencesFragment> preferencesFragmentMembersInjector;
  public Provider<WidgetSettingsDao> provideWidgetSettingsDaoProvider;
  /**
   * DaoManager from AppModule. Only the App injector reads it here.
   */
  public Provider<DaoManager> provideDaoManagerProvider;
  public MembersInjector<App> appMembersInjector;
  public MembersInjector<BaseRxPresenter<ISavedArticlesView>>
      baseRxPresenterMembersInjector23;
  public MembersInjector<SavedArticlesPresenter> savedArticlesPresenterMembersInjector;
  public MembersInjector<BaseRxPresenter<IArticleWebviewView>>
      baseRxPresenterMembersInjector24;
  public MembersInjector<TipPresenter<IArticleWebviewView>> tipPresenterMembersInjector4;
  public MembersInjector<ArticleWebViewPresenter> articleWebViewPresenterMembersInjector;
  public MembersInjector<BaseRxPresenter<IEditSourceView>>
      baseRxPresenterMembersInjector25;
  public MembersInjector<EditSourcePresenter> editSourcePresenterMembersInjector;
  public MembersInjector<BaseRxPresenter<IRegionDetailView>>
      baseRxPresenterMembersInjector26;
  public MembersInjector<RegionDetailPresenter> regionDetailPresenterMembersInjector;
  public MembersInjector<BaseRxPresenter<IStaticAdView>>
      baseRxPresenterMembersInjector27;
  public MembersInjector<StaticAdPresenter> staticAdPresenterMembersInjector;
  public Provider<ArticleImageDao> provideImageDaoProvider;
  public Provider<FirebaseRemoteConfig> provideRemoteConfigProvider;
  public Provider<RemoteConfigManager> provideRemoteConfigManagerProvider;
  public MembersInjector<ArticlesDownloadIntentService> articlesDownloadIntentServiceMembersInjector;
  public MembersInjector<ArticlesDownloadTimerService> articlesDownloadTimerServiceMembersInjector;
  public MembersInjector<SavedArticlesSyncService> savedArticlesSyncServiceMembersInjector;
  public MembersInjector<UpdateAppDialogFragment> updateAppDialogFragmentMembersInjector;
  public MembersInjector<ArticleDetailFragment> articleDetailFragmentMembersInjector;
  public MembersInjector<FontSizeDialogFragment> fontSizeDialogFragmentMembersInjector;
  public MembersInjector<BaseRxPresenter<IBaseView>> baseRxPresenterMembersInjector28;
  public MembersInjector<MoreArticlesPresenter> moreArticlesPresenterMembersInjector;
  /**
   * Injector for the crash manager nested in BaseActivity. It starts from a no-op and sets only
   * the SP interactor.
   */
  public MembersInjector<BaseActivity.MyCrashManager>
      myCrashManagerMembersInjector;
  public MembersInjector<BaseRxPresenter<IWeatherView>>
      baseRxPresenterMembersInjector29;
  public MembersInjector<WeatherPresenter> weatherPresenterMembersInjector;
  public MembersInjector<BootCompletedReceiver> bootCompletedReceiverMembersInjector;
  public MembersInjector<LoginOperator> loginOperatorMembersInjector;
  public MembersInjector<O2InitUserService> o2InitUserServiceMembersInjector;
  public MembersInjector<BaseRxPresenter<ISourcesView>> baseRxPresenterMembersInjector30;
  public MembersInjector<SourcesPresenter> sourcesPresenterMembersInjector;
  public Provider<PushServer> providePushServerProvider;
  public MembersInjector<FirebaseDeviceRequestService> firebaseDeviceRequestServiceMembersInjector;
  public MembersInjector<BaseRxPresenter<ISettingsView>>
      baseRxPresenterMembersInjector31;
  public MembersInjector<SettingsPresenter> settingsPresenterMembersInjector;
  public MembersInjector<BaseRxPresenter<IWidgetCategoriesView>>
      baseRxPresenterMembersInjector32;
  public Provider<WidgetItemDao> provideWidgetItemDaoProvider;
  public MembersInjector<WidgetCategoriesPresenter> widgetCategoriesPresenterMembersInjector;
  public MembersInjector<WidgetProvider> widgetProviderMembersInjector;
  public MembersInjector<WidgetDownloadService> widgetDownloadServiceMembersInjector;
  public MembersInjector<WidgetImageLoaderService> widgetImageLoaderServiceMembersInjector;
  public Provider<PromoSeenDao> providePromoSeenDaoProvider;
  public MembersInjector<FeedPresenter> feedPresenterMembersInjector;
  public MembersInjector<ArticleHolderPresenter> articleHolderPresenterMembersInjector;
  public MembersInjector<ArticlesHolderPresenter> articlesHolderPresenterMembersInjector;
  public MembersInjector<BaseRxPresenter<ICategoriesView>> baseRxPresenterMembersInjector33;
  public MembersInjector<TipPresenter<ICategoriesView>> tipPresenterMembersInjector5;
  public MembersInjector<CategoriesPresenter> categoriesPresenterMembersInjector;
  public MembersInjector<FirebaseLogoutHelper> firebaseLogoutHelperMembersInjector;
  /**
   * Injector for the Injector class nested in MessagingService. It takes no supertype injector,
   * only five providers.
   */
  public MembersInjector<MessagingService.Injector> injectorMembersInjector;
  /**
   * Injector for the Injector class nested in BaseFragment. It sets only the analytics helper.
   */
  public MembersInjector<BaseFragment.Injector> injectorMembersInjector1;
  public MembersInjector<LockscreenUpdateGPSDialogFragment>
      lockscreenUpdateGPSDialogFragmentMembersInjector;
  /**
   * Injector for the screen-off receiver nested in PowerButtonService. It reads the SP interactor
   * and the remote config manager.
   */
  public MembersInjector<PowerButtonService.ScreenOffReceiver>
      screenOffReceiverMembersInjector;

  /**
   * Does all the wiring at once. No dependency object is created here; only factories,
   * ScopedProvider wrappers and injectors are built. The Builder's three module fields must be
   * non-null, and build() ensures that before calling this.
   */
  public DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Entry point: set appModule on the returned Builder, then call build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assigns the fields in dependency order. Each factory or injector captures the provider objects
   * passed to it at construction, so a provider must be assigned before anything that takes it.
   * Moving a line above the assignment of one of its arguments would hand that argument null in
   * place of the provider.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // ScopedProvider.create makes the first get() ask the wrapped factory and every later get()
    // return that same object. The same holds for each ScopedProvider line below.
    this.applicationProvider = ScopedProvider.create(new AppModule_ProvideApplicationFactory(builder.appModule));
    // Takes applicationProvider, which is why the application provider is assigned first.
    this.sPInteractorProvider = ScopedProvider.create(new InteractorsModule_ProvideSPInteractorFactory(builder.interactorsModule, applicationProvider));
    // The OAuth manager also reads applicationProvider, and the API description and API interactor
    // both read this provider.
    this.oAuthManagerProvider = ScopedProvider.create(new AppModule_ProvideOauthManagerFactory(builder.appModule, applicationProvider));
    this.provideLastModifiedManagerProvider = ScopedProvider.create(new AppModule_ProvideLastModifiedManagerFactory(builder.appModule));
    // Worked trace: the first apiDescriptionProvider.get() builds the OAuthManager (and through it
    // the Application), the SPInteractor and the LastModifiedManager, then caches the result. A
    // second get() touches none of them.
    this.apiDescriptionProvider = ScopedProvider.create(new ServiceModule_ProvideApiDescriptionFactory(builder.serviceModule, oAuthManagerProvider, sPInteractorProvider, provideLastModifiedManagerProvider));
    this.provideUserDaoProvider = ScopedProvider.create(new AppModule_ProvideUserDaoFactory(builder.appModule));
    this.provideWeatherApiProvider = ScopedProvider.create(new ServiceModule_ProvideWeatherApiFactory(builder.serviceModule));
    this.provideCategoryDaoProvider = ScopedProvider.create(new AppModule_ProvideCategoryDaoFactory(builder.appModule));
    this.provideArticlesDaoProvider = ScopedProvider.create(new AppModule_ProvideArticlesDaoFactory(builder.appModule));
    // Its four inputs are all assigned above. Each one is a cached provider, so the helper shares
    // the same DAOs and SP interactor with every presenter.
    this.provideFirebaseAnalHelperProvider = ScopedProvider.create(
        new AppModule_ProvideFirebaseAnalHelperFactory(
            builder.appModule,
            provideUserDaoProvider,
            sPInteractorProvider,
            provideCategoryDaoProvider,
            provideArticlesDaoProvider));
    // Has no inputs. It is assigned here only because the API interactor, the next line, takes it.
    this.provideAdFormOkHttpClientProvider = ScopedProvider.create(new ServiceModule_ProvideAdFormOkHttpClientFactory(builder.serviceModule));
    // Must follow the analytics helper, the OkHttpClient and the API description, since it takes
    // all three plus four earlier providers. Everything below that depends on the API interactor
    // must come after it.
    this.provideApiInteractorProvider = ScopedProvider.create(
        new InteractorsModule_ProvideApiInteractorFactory(
            builder.interactorsModule,
            apiDescriptionProvider,
            oAuthManagerProvider,
            provideUserDaoProvider,
            provideWeatherApiProvider,
            provideFirebaseAnalHelperProvider,
            sPInteractorProvider,
            provideAdFormOkHttpClientProvider));
    // The raw no-op cast means no superclass part of the receiver is injected through this chain.
    // Only the SP interactor and API interactor are set.
    this.networkStatusReceiverMembersInjector =
        new NetworkStatusReceiver_MembersInjector(
        (MembersInjector) MembersInjectors.noOp(),
        sPInteractorProvider,
        provideApiInteractorProvider);
    // Same shape as the receiver injector: a no-op start, then the API interactor and SP
    // interactor. The argument order differs and must match the injector's constructor.
    this.preferenceSynchronizationServiceMembersInjector =
        new PreferenceSynchronizationService_MembersInjector(
        (MembersInjector) MembersInjectors.noOp(),
        provideApiInteractorProvider,
        sPInteractorProvider);
    // Start of the login chain: fills the BaseRxPresenter<ILoginView> part with the application
    // and nothing above it.
    this.baseRxPresenterMembersInjector =
        new BaseRxPresenter_MembersInjector<>(
        MembersInjectors.<BaseRxPresenter<ILoginView>>noOp(), applicationProvider);
    // Built through the static create method instead of new. It wraps the base injector, so base
    // fields are filled before the API interactor and SP interactor of the login layer.
    this.baseLoginPresenterMembersInjector =
        BaseLoginPresenter_MembersInjector.create(
        baseRxPresenterMembersInjector,
        provideApiInteractorProvider,
        sPInteractorProvider);
    // The tips DAO is used by many presenters and by the tip layer. Like the other DAOs, it needs
    // only AppModule.
    this.provideTipsDisplayDaoProvider = ScopedProvider.create(new AppModule_ProvideTipsDisplayDaoFactory(builder.appModule));
    // Reads the API interactor and SP interactor, so it must follow both. LoginPresenter,
    // MainPresenter and LockScreenPresenter read it.
    this.provideForceUpdateInteractorProvider = ScopedProvider.create(
        new InteractorsModule_ProvideForceUpdateInteractorFactory(
            builder.interactorsModule, provideApiInteractorProvider, sPInteractorProvider));
    // Worked count: injecting a LoginPresenter runs three layers, with one provider at the base,
    // two at the login layer and five of its own, eight in all, from the top of the class
    // hierarchy down.
    this.loginPresenterMembersInjector =
        new LoginPresenter_MembersInjector(
                baseLoginPresenterMembersInjector,
                oAuthManagerProvider,
                provideUserDaoProvider,
                provideTipsDisplayDaoProvider,
                provideForceUpdateInteractorProvider);
    // Second login base chain, for ILocalLoginView. It has the same shape as the ILoginView chain
    // but separate objects, because the injector is typed by the view parameter.
    this.baseRxPresenterMembersInjector1 =
        new BaseRxPresenter_MembersInjector<>(
        MembersInjectors.<BaseRxPresenter<ILocalLoginView>>noOp(), applicationProvider);
    // Wraps the ILocalLoginView base injector with the same two login-layer providers as its
    // ILoginView counterpart.
    this.baseLoginPresenterMembersInjector1 =
        BaseLoginPresenter_MembersInjector.create(
            baseRxPresenterMembersInjector1, provideApiInteractorProvider, sPInteractorProvider);
    // LocalLoginPresenter adds only the OAuth manager and user DAO, so its chain sets five
    // dependencies: one base, two login-layer and two of its own.
    this.localLoginPresenterMembersInjector =
        new LocalLoginPresenter_MembersInjector(
            baseLoginPresenterMembersInjector1, oAuthManagerProvider, provideUserDaoProvider);
    this.baseRxPresenterMembersInjector2 =
        new BaseRxPresenter_MembersInjector<>(
        MembersInjectors.<BaseRxPresenter<ISignUpView>>noOp(), applicationProvider);
    // SignUpPresenter chains straight from the BaseRxPresenter layer, with no login layer between.
    // It also lists applicationProvider at its own level, besides the one the base layer uses.
    this.signUpPresenterMembersInjector =
        new SignUpPresenter_MembersInjector(
            baseRxPresenterMembersInjector2,
            applicationProvider,
            provideApiInteractorProvider,
            sPInteractorProvider,
            oAuthManagerProvider,
            provideUserDaoProvider);
    this.baseRxPresenterMembersInjector3 =
        new BaseRxPresenter_MembersInjector<>(
        MembersInjectors.<BaseRxPresenter<IFeedSelectionView>>noOp(), applicationProvider);
    // TipPresenter layer for IFeedSelectionView: base fields first, then the tips DAO and API
    // interactor.
    this.tipPresenterMembersInjector =
        new TipPresenter_MembersInjector<>(
            baseRxPresenterMembersInjector3, provideTipsDisplayDaoProvider, provideApiInteractorProvider);
    // Assigned only now because its first consumer is the feed selection injector just below.
    this.provideUserCategoryDaoProvider = ScopedProvider.create(new AppModule_ProvideUserCategoryDaoFactory(builder.appModule));
    // Three-layer chain: base, tip, then seven providers of its own. The tips DAO and API
    // interactor appear at both the tip layer and this presenter's layer.
    this.feedSelectionPresenterMembersInjector =
        new FeedSelectionPresenter_MembersInjector(
            tipPresenterMembersInjector,
            provideCategoryDaoProvider,
            provideUserCategoryDaoProvider,
            sPInteractorProvider,
            provideTipsDisplayDaoProvider,
            provideApiInteractorProvider,
            provideFirebaseAnalHelperProvider);
    this.baseRxPresenterMembersInjector4 =
        new BaseRxPresenter_MembersInjector<>(
        MembersInjectors.<BaseRxPresenter<IRegionsView>>noOp(), applicationProvider);
    // Region, country and region favorite DAOs are assigned right before the regions injector,
    // their first consumer.
    this.provideRegionDaoProvider = ScopedProvider.create(new AppModule_ProvideRegionDaoFactory(builder.appModule));
    this.provideCountryDaoProvider = ScopedProvider.create(new AppModule_ProvideCountryDaoFactory(builder.appModule));
    this.provideRegionFavoriteDaoProvider =
        ScopedProvider.create(new AppModule_ProvideRegionFavoriteDaoFactory(builder.appModule));
    // RegionsPresenter skips the tip layer and takes seven providers of its own on top of the base
    // layer.
    this.regionsPresenterMembersInjector =
        new RegionsPresenter_MembersInjector(
            baseRxPresenterMembersInjector4,
            provideRegionDaoProvider,
            provideCountryDaoProvider,
            provideUserDaoProvider,
            provideRegionFavoriteDaoProvider,
            provideApiInteractorProvider,
            sPInteractorProvider);
    this.baseRxPresenterMembersInjector5 =
        new BaseRxPresenter_MembersInjector<>(
        MembersInjectors.<BaseRxPresenter<IEditFeedCategoriesView>>noOp(), applicationProvider);
    // TipPresenter layer for the edit-feed-categories view, the same shape as the other tip
    // injectors.
    this.tipPresenterMembersInjector1 =
        new TipPresenter_MembersInjector<>(
            baseRxPresenterMembersInjector5, provideTipsDisplayDaoProvider, provideApiInteractorProvider);
    this.provideKeywordGroupDaoProvider = ScopedProvider.create(new AppModule_ProvideKeywordGroupDaoFactory(builder.appModule));
    this.provideSourceDaoProvider = ScopedProvider.create(new AppModule_ProvideSourceDaoFactory(builder.appModule));
    // The pinner reads the API interactor, user DAO, user category DAO and analytics helper. It
    // must stay below the user category DAO, which is assigned only a few steps earlier.
    this.providePinnerProvider = ScopedProvider.create(
        new AppModule_ProvidePinnerFactory(
            builder.appModule,
            provideApiInteractorProvider,
            provideUserDaoProvider,
            provideUserCategoryDaoProvider,
            provideFirebaseAnalHelperProvider));
    // First consumer of the pinner, keyword group DAO and source DAO, which are assigned just
    // above it.
    this.editFeedCategoriesPresenterMembersInjector =
        new EditFeedCategoriesPresenter_MembersInjector(
            tipPresenterMembersInjector1,
            provideApiInteractorProvider,
            provideUserCategoryDaoProvider,
            provideKeywordGroupDaoProvider,
            provideSourceDaoProvider,
            provideTipsDisplayDaoProvider,
            provideUserDaoProvider,
            providePinnerProvider);
    this.baseRxPresenterMembersInjector6 =
        new BaseRxPresenter_MembersInjector<>(
        MembersInjectors.<BaseRxPresenter<ISourceCategoriesView>>noOp(), applicationProvider);
    // The smallest presenter chain here: the base layer plus the category DAO.
    this.sourceCategoriesPresenterMembersInjector =
        new SourceCategoriesPresenter_MembersInjector(
            baseRxPresenterMembersInjector6, provideCategoryDaoProvider);
    this.baseRxPresenterMembersInjector7 =
        new BaseRxPresenter_MembersInjector<>(
        MembersInjectors.<BaseRxPresenter<ICategoriesOnboardingView>>noOp(),
              applicationProvider);
    this.provideCategoryFavoriteDaoProvider =
        ScopedProvider.create(new AppModule_ProvideCategoryFavoriteDaoFactory(builder.appModule));
    // Ten providers of its own. The first eight match CategoriesPresenter's list in the same
    // order, plus the SP interactor and analytics helper, and this chain has no tip layer.
    this.categoriesOnboardingPresenterMembersInjector =
        new CategoriesOnboardingPresenter_MembersInjector(
            baseRxPresenterMembersInjector7,
            provideCategoryDaoProvider,
            provideCategoryFavoriteDaoProvider,
            provideUserDaoProvider,
            provideApiInteractorProvider,
            provideUserCategoryDaoProvider,
            applicationProvider,
            providePinnerProvider,
            provideTipsDisplayDaoProvider,
            sPInteractorProvider,
            provideFirebaseAnalHelperProvider);
    this.baseRxPresenterMembersInjector8 =
        new BaseRxPresenter_MembersInjector<>(
        MembersInjectors.<BaseRxPresenter<ICategoryDetailView>>noOp(), applicationProvider);
    this.tipPresenterMembersInjector2 =
        new TipPresenter_MembersInjector<>(
            baseRxPresenterMembersInjector8, provideTipsDisplayDaoProvider, provideApiInteractorProvider);
    this.provideSourceFavoriteDaoProvider =
        ScopedProvider.create(new AppModule_ProvideSourceFavoriteDaoFactory(builder.appModule));
    // Goes through the tip layer and then eleven providers. It is the first consumer of the source
    // favorite DAO, which is assigned right before it.
    this.categoryDetailPresenterMembersInjector =
        new CategoryDetailPresenter_MembersInjector(
            tipPresenterMembersInjector2,
            provideCategoryDaoProvider,
            provideSourceDaoProvider,
            provideArticlesDaoProvider,
            provideUserDaoProvider,
            provideApiInteractorProvider,
            sPInteractorProvider,
            provideCategoryFavoriteDaoProvider,
            provideSourceFavoriteDaoProvider,
            provideUserCategoryDaoProvider,
            provideTipsDisplayDaoProvider,
            providePinnerProvider);
    this.baseRxPresenterMembersInjector9 =
        new BaseRxPresenter_MembersInjector<>(
        MembersInjectors.<BaseRxPresenter<ISourceDetailView>>noOp(), applicationProvider);
    // Ten providers of its own on the base layer, including applicationProvider at this level as
    // well.
    this.sourceDetailPresenterMembersInjector =
        new SourceDetailPresenter_MembersInjector(
            baseRxPresenterMembersInjector9,
            provideArticlesDaoProvider,
            provideSourceFavoriteDaoProvider,
            provideUserCategoryDaoProvider,
            provideUserDaoProvider,
            provideApiInteractorProvider,
            sPInteractorProvider,
            applicationProvider,
            provideSourceDaoProvider,
            providePinnerProvider);
    this.baseRxPresenterMembersInjector10 =
        new BaseRxPresenter_MembersInjector<>(
        MembersInjectors.<BaseRxPresenter<IEditProfileView>>noOp(), applicationProvider);
    // The base layer plus the user DAO and API interactor.
    this.editProfilePresenterMembersInjector =
        new EditProfilePresenter_MembersInjector(
            baseRxPresenterMembersInjector10, provideUserDaoProvider, provideApiInteractorProvider);
    this.baseRxPresenterMembersInjector11 =
        new BaseRxPresenter_MembersInjector<>(
        MembersInjectors.<BaseRxPresenter<IMySourcesView>>noOp(), applicationProvider);
    // The base layer plus the source, user category, API and pinner providers.
    this.mySourcesPresenterMembersInjector =
        new MySourcesPresenter_MembersInjector(
            baseRxPresenterMembersInjector11,
            provideSourceDaoProvider,
            provideUserCategoryDaoProvider,
            provideApiInteractorProvider,
            providePinnerProvider);
    this.baseRxPresenterMembersInjector12 =
        new BaseRxPresenter_MembersInjector<>(
        MembersInjectors.<BaseRxPresenter<IArticleDetailView>>noOp(), applicationProvider);
    // The liked, saved and seen article DAOs are assigned just before the article detail injector,
    // which is the first to take them.
    this.provideLikedArticleDaoProvider = ScopedProvider.create(new AppModule_ProvideLikedArticleDaoFactory(builder.appModule));
    this.provideSavedArticleDaoProvider = ScopedProvider.create(new AppModule_ProvideSavedArticleDaoFactory(builder.appModule));
    this.provideSeenArticleDaoProvider = ScopedProvider.create(new AppModule_ProvideSeenArticleDaoFactory(builder.appModule));
    // Ten providers of its own, covering the interactors, the article and favorite DAOs and the
    // analytics helper.
    this.articleDetailPresenterMembersInjector =
        new ArticleDetailPresenter_MembersInjector(
            baseRxPresenterMembersInjector12,
            sPInteractorProvider,
            provideApiInteractorProvider,
            provideLikedArticleDaoProvider,
            provideSavedArticleDaoProvider,
            provideSeenArticleDaoProvider,
            provideSourceFavoriteDaoProvider,
            provideArticlesDaoProvider,
            provideUserDaoProvider,
            provideFirebaseAnalHelperProvider);
    // The trend and ad DAOs are assigned here because the ads interactor and MainPresenter, both
    // just below, need them.
    this.provideTrendDaoProvider = ScopedProvider.create(new AppModule_ProvideTrendDaoFactory(builder.appModule));
    this.provideAdDaoProvider = ScopedProvider.create(new AppModule_ProvideAdDaoFactory(builder.appModule));
    // Reads the API interactor, ad DAO and analytics helper. Several later consumers read it,
    // including MainPresenter, the pager, the lock screen, the static ad presenter, the article
    // download service and FeedPresenter.
    this.provideAdsInteractorProvider =
        ScopedProvider.create(new InteractorsModule_ProvideAdsInteractorFactory(
            builder.interactorsModule,
            provideApiInteractorProvider,
            provideAdDaoProvider,
            provideFirebaseAnalHelperProvider));
    // The follow-sources listener is built from the source favorite DAO, so it shares that DAO
    // with the presenters that read it directly.
    this.provideFollowSourcesListenerProvider =
        ScopedProvider.create(new AppModule_ProvideFollowSourcesListenerFactory(
            builder.appModule, provideSourceFavoriteDaoProvider));
    // Starts from a no-op, so no superclass part is injected through this chain. Its eighteen
    // providers form the longest list in this class.
    this.mainPresenterMembersInjector =
        new MainPresenter_MembersInjector(
            (MembersInjector) MembersInjectors.noOp(),
            oAuthManagerProvider,
            sPInteractorProvider,
            provideUserDaoProvider,
            provideCategoryDaoProvider,
            provideUserCategoryDaoProvider,
            provideRegionDaoProvider,
            provideCountryDaoProvider,
            provideSourceDaoProvider,
            provideKeywordGroupDaoProvider,
            provideTrendDaoProvider,
            provideSeenArticleDaoProvider,
            provideApiInteractorProvider,
            applicationProvider,
            provideTipsDisplayDaoProvider,
            provideAdsInteractorProvider,
            provideFollowSourcesListenerProvider,
            provideForceUpdateInteractorProvider,
            provideFirebaseAnalHelperProvider);
    this.baseRxPresenterMembersInjector13 =
        new BaseRxPresenter_MembersInjector<>(
        MembersInjectors.<BaseRxPresenter<ISearchView>>noOp(), applicationProvider);
    // The base layer plus eleven providers, among them the saved and seen article DAOs and both
    // favorite DAOs.
    this.searchPresenterMembersInjector =
        new SearchPresenter_MembersInjector(
            baseRxPresenterMembersInjector13,
            provideCategoryDaoProvider,
            provideSourceDaoProvider,
            provideCategoryFavoriteDaoProvider,
            provideSourceFavoriteDaoProvider,
            provideArticlesDaoProvider,
            provideUserDaoProvider,
            provideSeenArticleDaoProvider,
            provideSavedArticleDaoProvider,
            provideApiInteractorProvider,
            sPInteractorProvider,
            provideFirebaseAnalHelperProvider);
    this.baseRxPresenterMembersInjector14 =
        new BaseRxPresenter_MembersInjector<>(
        MembersInjectors.<BaseRxPresenter<IFeedView>>noOp(), applicationProvider);
    // Uses the IFeedView base injector, which FeedPresenter reuses later.
    this.feedPresenterOldMembersInjector =
        new FeedPresenterOld_MembersInjector(
            baseRxPresenterMembersInjector14,
            provideApiInteractorProvider,
            provideArticlesDaoProvider,
            provideTrendDaoProvider,
            provideSeenArticleDaoProvider,
            sPInteractorProvider,
            provideTipsDisplayDaoProvider);
    this.baseRxPresenterMembersInjector15 =
        new BaseRxPresenter_MembersInjector<>(
        MembersInjectors.<BaseRxPresenter<IWebView>>noOp(), applicationProvider);
    // The base layer plus eight providers, mixing the category and source DAOs with the source
    // favorite DAO and analytics helper.
    this.websPresenterMembersInjector =
        new WebsPresenter_MembersInjector(
            baseRxPresenterMembersInjector15,
            provideCategoryDaoProvider,
            provideSourceDaoProvider,
            sPInteractorProvider,
            provideApiInteractorProvider,
            provideSourceFavoriteDaoProvider,
            provideUserDaoProvider,
            provideFirebaseAnalHelperProvider);
    this.baseRxPresenterMembersInjector16 =
        new BaseRxPresenter_MembersInjector<>(
        MembersInjectors.<BaseRxPresenter<IAddSourceView>>noOp(), applicationProvider);
    // The base layer plus nine providers, including the pinner and both the source and user
    // category DAOs.
    this.addSourcePresenterMembersInjector =
        new AddSourcePresenter_MembersInjector(
            baseRxPresenterMembersInjector16,
            provideApiInteractorProvider,
            provideSourceDaoProvider,
            provideUserCategoryDaoProvider,
            provideSourceFavoriteDaoProvider,
            provideUserDaoProvider,
            providePinnerProvider,
            provideCategoryDaoProvider,
            provideFirebaseAnalHelperProvider);
    this.baseRxPresenterMembersInjector17 =
        new BaseRxPresenter_MembersInjector<>(
        MembersInjectors.<BaseRxPresenter<IProfileView>>noOp(), applicationProvider);
    // The base layer plus the API interactor, user DAO, article DAO and seen article DAO.
    this.profilePresenterMembersInjector =
        new ProfilePresenter_MembersInjector(
            baseRxPresenterMembersInjector17,
            provideApiInteractorProvider,
            provideUserDaoProvider,
            provideArticlesDaoProvider,
            provideSeenArticleDaoProvider);
    this.baseRxPresenterMembersInjector18 =
        new BaseRxPresenter_MembersInjector<>(
        MembersInjectors.<BaseRxPresenter<IArticlePagerView>>noOp(), applicationProvider);
    // Base pager chain. Both pager subclass fields are assigned this same object just below, so
    // their injection goes through these six providers.
    this.articlePagerPresenterMembersInjector =
        new ArticlePagerPresenter_MembersInjector(
            baseRxPresenterMembersInjector18,
            provideArticlesDaoProvider,
            provideApiInteractorProvider,
            sPInteractorProvider,
            provideAdsInteractorProvider,
            provideFirebaseAnalHelperProvider);
    // Both pager presenter subclasses reuse the base pager injector.
    this.dbArticlePagerPresenterMembersInjector =
        (MembersInjector<DbArticlePagerPresenter>)
            (MembersInjector) articlePagerPresenterMembersInjector;
    this.apiArticlePagerPresenterMembersInjector =
        (MembersInjector<ApiArticlePagerPresenter>)
            (MembersInjector) articlePagerPresenterMembersInjector;
    this.baseRxPresenterMembersInjector19 =
        new BaseRxPresenter_MembersInjector<>(
        MembersInjectors.<BaseRxPresenter<IKeywordDetailView>>noOp(), applicationProvider);
    // The base layer plus the API and SP interactors and the article, seen and saved article DAOs.
    this.keywordDetailPresenterMembersInjector =
        new KeywordDetailPresenter_MembersInjector(
            baseRxPresenterMembersInjector19,
            provideApiInteractorProvider,
            sPInteractorProvider,
            provideArticlesDaoProvider,
            provideSeenArticleDaoProvider,
            provideSavedArticleDaoProvider);
    this.baseRxPresenterMembersInjector20 =
        new BaseRxPresenter_MembersInjector<>(
        MembersInjectors.<BaseRxPresenter<IEditKeywordTabFragment>>noOp(),
              applicationProvider);
    // The base layer plus the API interactor, keyword group DAO, pinner and user category DAO.
    this.editKeywordTabPresenterMembersInjector =
        new EditKeywordTabPresenter_MembersInjector(
            baseRxPresenterMembersInjector20,
            provideApiInteractorProvider,
            provideKeywordGroupDaoProvider,
            providePinnerProvider,
            provideUserCategoryDaoProvider);
    this.baseRxPresenterMembersInjector21 =
        new BaseRxPresenter_MembersInjector<>(
        MembersInjectors.<BaseRxPresenter<ITrendDetailView>>noOp(), applicationProvider);
    // The same shape as the keyword detail chain without the SP interactor.
    this.trendDetailPresenterMembersInjector =
        new TrendDetailPresenter_MembersInjector(
            baseRxPresenterMembersInjector21,
            provideApiInteractorProvider,
            provideArticlesDaoProvider,
            provideSeenArticleDaoProvider,
            provideSavedArticleDaoProvider);
    this.baseRxPresenterMembersInjector22 =
        new BaseRxPresenter_MembersInjector<>(
        MembersInjectors.<BaseRxPresenter<ILockscreenView>>noOp(), applicationProvider);
    // TipPresenter layer for the lock screen view, which the lock screen injector wraps.
    this.tipPresenterMembersInjector3 =
        new TipPresenter_MembersInjector<>(
            baseRxPresenterMembersInjector22, provideTipsDisplayDaoProvider, provideApiInteractorProvider);
    // No ScopedProvider wrapper here. The lock screen and weather presenters both read this
    // provider, and each get() reaches AppModule again with the cached application and API
    // interactor.
    this.provideWeatherRetrieverProvider =
        new AppModule_ProvideWeatherRetrieverFactory(
            builder.appModule, applicationProvider, provideApiInteractorProvider);
    this.provideLockscreenDeaoProvider = ScopedProvider.create(new AppModule_ProvideLockscreenDeaoFactory(builder.appModule));
    // Three layers: base, tip, then twelve providers, including the unscoped weather retriever and
    // the lock screen DAO assigned just above.
    this.lockScreenPresenterMembersInjector =
        new LockScreenPresenter_MembersInjector(
            tipPresenterMembersInjector3,
            provideArticlesDaoProvider,
            provideSeenArticleDaoProvider,
            provideWeatherRetrieverProvider,
            provideApiInteractorProvider,
            applicationProvider,
            provideLockscreenDeaoProvider,
            sPInteractorProvider,
            provideAdsInteractorProvider,
            provideFirebaseAnalHelperProvider,
            provideForceUpdateInteractorProvider,
            provideUserDaoProvider);
    // Starts from a no-op rather than from the BaseActivity injector, so only LaunchActivity's own
    // SP field is set.
    this.launchActivityMembersInjector =
        new LaunchActivity_MembersInjector(
            (MembersInjector) MembersInjectors.noOp(), sPInteractorProvider);
    // Sets BaseActivity's SP field. It is used as the supertype injector for the onboarding
    // activity on the next line.
    this.baseActivityMembersInjector =
        new BaseActivity_MembersInjector((MembersInjector) MembersInjectors.noOp(), sPInteractorProvider);
    // Injecting an OnboardingActivity runs the BaseActivity injector first, then sets its own SP
    // interactor and analytics helper.
    this.onboardingActivityMembersInjector =
        new OnboardingActivity_MembersInjector(
            baseActivityMembersInjector, sPInteractorProvider, provideFirebaseAnalHelperProvider);
    // A no-op start plus nine providers: DAOs for users, countries, regions, sources, categories
    // and trends, and both interactors.
    this.preferencesFragmentMembersInjector =
        new PreferencesFragment_MembersInjector(
            (MembersInjector) MembersInjectors.noOp(),
            provideUserDaoProvider,
            provideCountryDaoProvider,
            provideRegionDaoProvider,
            provideSourceDaoProvider,
            provideCategoryDaoProvider,
            sPInteractorProvider,
            provideApiInteractorProvider,
            provideTrendDaoProvider);
    this.provideWidgetSettingsDaoProvider = ScopedProvider.create(new AppModule_ProvideWidgetSettingsDaoFactory(builder.appModule));
    this.provideDaoManagerProvider = ScopedProvider.create(new AppModule_ProvideDaoManagerFactory(builder.appModule));
    // Needs the widget settings DAO and DaoManager, which are assigned right before it, along with
    // six other shared providers.
    this.appMembersInjector =
        new App_MembersInjector(
            (MembersInjector) MembersInjectors.noOp(),
            provideUserDaoProvider,
            sPInteractorProvider,
            provideWidgetSettingsDaoProvider,
            provideApiInteractorProvider,
            provideFirebaseAnalHelperProvider,
            provideDaoManagerProvider,
            provideArticlesDaoProvider);
    this.baseRxPresenterMembersInjector23 =
        new BaseRxPresenter_MembersInjector<>(
        MembersInjectors.<BaseRxPresenter<ISavedArticlesView>>noOp(), applicationProvider);
    // The base layer plus the API interactor, article DAO and analytics helper.
    this.savedArticlesPresenterMembersInjector =
        new SavedArticlesPresenter_MembersInjector(
            baseRxPresenterMembersInjector23,
            provideApiInteractorProvider,
            provideArticlesDaoProvider,
            provideFirebaseAnalHelperProvider);
    this.baseRxPresenterMembersInjector24 =
        new BaseRxPresenter_MembersInjector<>(
        MembersInjectors.<BaseRxPresenter<IArticleWebviewView>>noOp(), applicationProvider);
    // TipPresenter layer for the article web view, wrapped by the web view presenter injector.
    this.tipPresenterMembersInjector4 =
        new TipPresenter_MembersInjector<>(
            baseRxPresenterMembersInjector24, provideTipsDisplayDaoProvider, provideApiInteractorProvider);
    // Three layers: base, tip, then seven providers. The tips DAO appears at both the tip layer
    // and this layer.
    this.articleWebViewPresenterMembersInjector =
        new ArticleWebViewPresenter_MembersInjector(
            tipPresenterMembersInjector4,
            provideApiInteractorProvider,
            provideArticlesDaoProvider,
            provideSeenArticleDaoProvider,
            sPInteractorProvider,
            provideTipsDisplayDaoProvider,
            provideFirebaseAnalHelperProvider);
    this.baseRxPresenterMembersInjector25 =
        new BaseRxPresenter_MembersInjector<>(
        MembersInjectors.<BaseRxPresenter<IEditSourceView>>noOp(), applicationProvider);
    // The base layer plus eight providers, the same set as AddSourcePresenter's except for the
    // analytics helper.
    this.editSourcePresenterMembersInjector =
        new EditSourcePresenter_MembersInjector(
            baseRxPresenterMembersInjector25,
            provideApiInteractorProvider,
            provideSourceDaoProvider,
            provideUserCategoryDaoProvider,
            provideSourceFavoriteDaoProvider,
            provideUserDaoProvider,
            provideCategoryDaoProvider,
            providePinnerProvider);
    this.baseRxPresenterMembersInjector26 =
        new BaseRxPresenter_MembersInjector<>(
        MembersInjectors.<BaseRxPresenter<IRegionDetailView>>noOp(), applicationProvider);
    // The base layer plus eleven providers, among them the pinner, both favorite DAOs and
    // applicationProvider again at this level.
    this.regionDetailPresenterMembersInjector =
        new RegionDetailPresenter_MembersInjector(
            baseRxPresenterMembersInjector26,
            provideUserCategoryDaoProvider,
            provideRegionFavoriteDaoProvider,
            provideRegionDaoProvider,
            providePinnerProvider,
            provideSourceFavoriteDaoProvider,
            provideUserDaoProvider,
            provideArticlesDaoProvider,
            provideSourceDaoProvider,
            provideApiInteractorProvider,
            applicationProvider);
    this.baseRxPresenterMembersInjector27 =
        new BaseRxPresenter_MembersInjector<>(
        MembersInjectors.<BaseRxPresenter<IStaticAdView>>noOp(), applicationProvider);
    // The base layer plus the API and ads interactors.
    this.staticAdPresenterMembersInjector =
        new StaticAdPresenter_MembersInjector(
            baseRxPresenterMembersInjector27, provideApiInteractorProvider, provideAdsInteractorProvider);
    // The image DAO and remote config providers are assigned here because the article download
    // service is their first consumer.
    this.provideImageDaoProvider = ScopedProvider.create(new AppModule_ProvideImageDaoFactory(builder.appModule));
    this.provideRemoteConfigProvider = ScopedProvider.create(new AppModule_ProvideRemoteConfigFactory(builder.appModule));
    // The remote config manager reads the remote config provider, so it must come after it.
    this.provideRemoteConfigManagerProvider =
        ScopedProvider.create(
            new AppModule_ProvideRemoteConfigManagerFactory(
                builder.appModule, provideRemoteConfigProvider));
    // A no-op start plus eight providers, including the image DAO and remote config manager from
    // just above.
    this.articlesDownloadIntentServiceMembersInjector =
        new ArticlesDownloadIntentService_MembersInjector(
            (MembersInjector) MembersInjectors.noOp(),
            provideApiInteractorProvider,
            provideArticlesDaoProvider,
            provideImageDaoProvider,
            provideUserDaoProvider,
            provideAdsInteractorProvider,
            provideUserCategoryDaoProvider,
            sPInteractorProvider,
            provideRemoteConfigManagerProvider);
    // Needs only the SP interactor and user DAO.
    this.articlesDownloadTimerServiceMembersInjector =
        new ArticlesDownloadTimerService_MembersInjector(
            (MembersInjector) MembersInjectors.noOp(),
            sPInteractorProvider,
            provideUserDaoProvider);
    // Reads the saved article DAO and API interactor.
    this.savedArticlesSyncServiceMembersInjector =
        new SavedArticlesSyncService_MembersInjector(
            (MembersInjector) MembersInjectors.noOp(),
            provideSavedArticleDaoProvider,
            provideApiInteractorProvider);
    // This injector and the next two each start from a no-op and set only the SP interactor.
    this.updateAppDialogFragmentMembersInjector =
        new UpdateAppDialogFragment_MembersInjector(
            (MembersInjector) MembersInjectors.noOp(), sPInteractorProvider);
    this.articleDetailFragmentMembersInjector =
        new ArticleDetailFragment_MembersInjector(
            (MembersInjector) MembersInjectors.noOp(), sPInteractorProvider);
    this.fontSizeDialogFragmentMembersInjector =
        new FontSizeDialogFragment_MembersInjector(
            (MembersInjector) MembersInjectors.noOp(), sPInteractorProvider);
    // Typed with IBaseView as the view, because MoreArticlesPresenter's base is parameterised that
    // way. It cannot reuse any of the view-specific base injectors.
    this.baseRxPresenterMembersInjector28 =
        new BaseRxPresenter_MembersInjector<>(
        MembersInjectors.<BaseRxPresenter<IBaseView>>noOp(), applicationProvider);
    // The base layer plus the API interactor.
    this.moreArticlesPresenterMembersInjector =
        new MoreArticlesPresenter_MembersInjector(
            baseRxPresenterMembersInjector28, provideApiInteractorProvider);
    // The nested crash manager's chain: a no-op start, then the SP interactor.
    this.myCrashManagerMembersInjector =
        new BaseActivity$MyCrashManager_MembersInjector(
            (MembersInjector) MembersInjectors.noOp(), sPInteractorProvider);
    this.baseRxPresenterMembersInjector29 =
        new BaseRxPresenter_MembersInjector<>(
        MembersInjectors.<BaseRxPresenter<IWeatherView>>noOp(), applicationProvider);
    // The base layer plus four providers. It shares the unscoped weather retriever with the lock
    // screen presenter.
    this.weatherPresenterMembersInjector =
        new WeatherPresenter_MembersInjector(
            baseRxPresenterMembersInjector29,
            provideWeatherRetrieverProvider,
            provideApiInteractorProvider,
            sPInteractorProvider,
            applicationProvider);
    // Same shape as the network status receiver: a no-op start, then the SP interactor and API
    // interactor.
    this.bootCompletedReceiverMembersInjector =
        new BootCompletedReceiver_MembersInjector(
            (MembersInjector) MembersInjectors.noOp(),
            sPInteractorProvider,
            provideApiInteractorProvider);
    // Takes no supertype injector argument, unlike most injectors here, so the chain is just these
    // seven providers.
    this.loginOperatorMembersInjector =
        new LoginOperator_MembersInjector(
            oAuthManagerProvider,
            sPInteractorProvider,
            provideUserDaoProvider,
            provideApiInteractorProvider,
            provideTipsDisplayDaoProvider,
            applicationProvider,
            provideFirebaseAnalHelperProvider);
    // A no-op start plus ten providers, including the OAuth manager and image DAO.
    this.o2InitUserServiceMembersInjector =
        new O2InitUserService_MembersInjector(
            (MembersInjector) MembersInjectors.noOp(),
            provideUserDaoProvider,
            provideCategoryDaoProvider,
            provideUserCategoryDaoProvider,
            provideArticlesDaoProvider,
            provideSourceDaoProvider,
            provideKeywordGroupDaoProvider,
            provideApiInteractorProvider,
            provideImageDaoProvider,
            sPInteractorProvider,
            oAuthManagerProvider);
    this.baseRxPresenterMembersInjector30 =
        new BaseRxPresenter_MembersInjector<>(
        MembersInjectors.<BaseRxPresenter<ISourcesView>>noOp(), applicationProvider);
    // The base layer plus the country DAO and SP interactor.
    this.sourcesPresenterMembersInjector =
        new SourcesPresenter_MembersInjector(
            baseRxPresenterMembersInjector30, provideCountryDaoProvider, sPInteractorProvider);
    // The push server provider, first read by the device request service below.
    this.providePushServerProvider = ScopedProvider.create(new AppModule_ProvidePushServerFactory(builder.appModule));
    // Reads the SP interactor and push server. The logout helper later shares the same cached push
    // server.
    this.firebaseDeviceRequestServiceMembersInjector =
        new FirebaseDeviceRequestService_MembersInjector(
            (MembersInjector) MembersInjectors.noOp(),
            sPInteractorProvider,
            providePushServerProvider);
    this.baseRxPresenterMembersInjector31 =
        new BaseRxPresenter_MembersInjector<>(
        MembersInjectors.<BaseRxPresenter<ISettingsView>>noOp(), applicationProvider);
    // The base layer plus nine providers, ending with the remote config manager.
    this.settingsPresenterMembersInjector =
        new SettingsPresenter_MembersInjector(
            baseRxPresenterMembersInjector31,
            sPInteractorProvider,
            provideApiInteractorProvider,
            provideUserDaoProvider,
            provideRegionDaoProvider,
            provideSourceDaoProvider,
            provideCategoryDaoProvider,
            provideTrendDaoProvider,
            provideFirebaseAnalHelperProvider,
            provideRemoteConfigManagerProvider);
    this.baseRxPresenterMembersInjector32 =
        new BaseRxPresenter_MembersInjector<>(
        MembersInjectors.<BaseRxPresenter<IWidgetCategoriesView>>noOp(),
              applicationProvider);
    // Assigned just before the widget categories injector, its first consumer.
    this.provideWidgetItemDaoProvider = ScopedProvider.create(new AppModule_ProvideWidgetItemDaoFactory(builder.appModule));
    // The base layer plus the user category, widget settings and widget item DAOs.
    this.widgetCategoriesPresenterMembersInjector =
        new WidgetCategoriesPresenter_MembersInjector(
            baseRxPresenterMembersInjector32,
            provideUserCategoryDaoProvider,
            provideWidgetSettingsDaoProvider,
            provideWidgetItemDaoProvider);
    // A no-op start, then the widget item and settings DAOs, SP interactor and analytics helper.
    this.widgetProviderMembersInjector =
        new WidgetProvider_MembersInjector(
            (MembersInjector) MembersInjectors.noOp(),
            provideWidgetItemDaoProvider,
            provideWidgetSettingsDaoProvider,
            sPInteractorProvider,
            provideFirebaseAnalHelperProvider);
    // The download and image loader services take identical provider lists in the same order, so
    // they share every widget dependency object.
    this.widgetDownloadServiceMembersInjector =
        new WidgetDownloadService_MembersInjector(
            (MembersInjector) MembersInjectors.noOp(),
            provideApiInteractorProvider,
            provideWidgetItemDaoProvider,
            provideUserDaoProvider,
            provideUserCategoryDaoProvider,
            sPInteractorProvider,
            provideWidgetSettingsDaoProvider);
    this.widgetImageLoaderServiceMembersInjector =
        new WidgetImageLoaderService_MembersInjector(
            (MembersInjector) MembersInjectors.noOp(),
            provideApiInteractorProvider,
            provideWidgetItemDaoProvider,
            provideUserDaoProvider,
            provideUserCategoryDaoProvider,
            sPInteractorProvider,
            provideWidgetSettingsDaoProvider);
    this.providePromoSeenDaoProvider = ScopedProvider.create(new AppModule_ProvidePromoSeenDaoFactory(builder.appModule));
    // Reuses the IFeedView base injector already built for FeedPresenterOld, then adds twelve
    // providers, including the promo seen DAO assigned just above.
    this.feedPresenterMembersInjector =
        new FeedPresenter_MembersInjector(
            baseRxPresenterMembersInjector14,
            applicationProvider,
            provideApiInteractorProvider,
            provideArticlesDaoProvider,
            sPInteractorProvider,
            provideSeenArticleDaoProvider,
            provideTipsDisplayDaoProvider,
            provideFollowSourcesListenerProvider,
            provideAdsInteractorProvider,
            provideFirebaseAnalHelperProvider,
            provideTrendDaoProvider,
            providePromoSeenDaoProvider);
    // This holder presenter and the next each start from a no-op and take only the articles DAO.
    this.articleHolderPresenterMembersInjector =
        new ArticleHolderPresenter_MembersInjector(
            (MembersInjector) MembersInjectors.noOp(), provideArticlesDaoProvider);
    this.articlesHolderPresenterMembersInjector =
        new ArticlesHolderPresenter_MembersInjector(
            (MembersInjector) MembersInjectors.noOp(), provideArticlesDaoProvider);
    this.baseRxPresenterMembersInjector33 =
        new BaseRxPresenter_MembersInjector<>(
        MembersInjectors.<BaseRxPresenter<ICategoriesView>>noOp(), applicationProvider);
    // Last TipPresenter layer, for the categories view, wrapped by the CategoriesPresenter
    // injector.
    this.tipPresenterMembersInjector5 =
        new TipPresenter_MembersInjector<>(
            baseRxPresenterMembersInjector33, provideTipsDisplayDaoProvider, provideApiInteractorProvider);
    // Three layers: base, tip, then eight providers, the same first eight that the onboarding
    // presenter uses, in the same order.
    this.categoriesPresenterMembersInjector =
        new CategoriesPresenter_MembersInjector(
            tipPresenterMembersInjector5,
            provideCategoryDaoProvider,
            provideCategoryFavoriteDaoProvider,
            provideUserDaoProvider,
            provideApiInteractorProvider,
            provideUserCategoryDaoProvider,
            applicationProvider,
            providePinnerProvider,
            provideTipsDisplayDaoProvider);
    // Takes only the push server, with no supertype injector.
    this.firebaseLogoutHelperMembersInjector =
        new FirebaseLogoutHelper_MembersInjector(providePushServerProvider);
    // Reads the articles DAO, application, both interactors and the analytics helper, with no
    // supertype injector.
    this.injectorMembersInjector =
        new MessagingService$Injector_MembersInjector(
            provideArticlesDaoProvider,
            applicationProvider,
            provideApiInteractorProvider,
            sPInteractorProvider,
            provideFirebaseAnalHelperProvider);
    this.injectorMembersInjector1 =
        new BaseFragment$Injector_MembersInjector(provideFirebaseAnalHelperProvider);
    // A no-op start, then the SP interactor.
    this.lockscreenUpdateGPSDialogFragmentMembersInjector =
        new LockscreenUpdateGPSDialogFragment_MembersInjector(
            (MembersInjector) MembersInjectors.noOp(), sPInteractorProvider);
    // A no-op start, then the SP interactor and remote config manager. This is the last
    // assignment, and no later line reads it.
    this.screenOffReceiverMembersInjector =
        new PowerButtonService$ScreenOffReceiver_MembersInjector(
            (MembersInjector) MembersInjectors.noOp(),
            sPInteractorProvider,
            provideRemoteConfigManagerProvider);
  }

  /**
   * Because the providers are cached, the App receives the same DAO and interactor objects that
   * every presenter injected later will get.
   */
  @Override
  public void injectApp(App app) {
    appMembersInjector.injectMembers(app);
  }

  /**
   * Delegates to the LoginOperator injector, which has no supertype layer.
   */
  @Override
  public void injectLoginOperator(LoginOperator loginOperator) {
    loginOperatorMembersInjector.injectMembers(loginOperator);
  }

  /**
   * This overload and the next four pick the injector by the static type of the argument. Passing
   * a subclass typed as its parent would run the parent's injector.
   */
  @Override
  public void inject(RegionsPresenter presenter) {
    regionsPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(RegionDetailPresenter presenter) {
    regionDetailPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(SourcesPresenter presenter) {
    sourcesPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(MySourcesPresenter presenter) {
    mySourcesPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(CategoriesPresenter presenter) {
    categoriesPresenterMembersInjector.injectMembers(presenter);
  }

  /**
   * Collects the three modules. Only appModule has a setter; serviceModule and interactorsModule
   * are public fields that build() fills with default instances when left null.
   */
  public static final class Builder {
    public AppModule appModule;

    public ServiceModule serviceModule;

    public InteractorsModule interactorsModule;

    public Builder() {
    }

    /**
     * Rejects null immediately with a NullPointerException naming the parameter, so this setter
     * never stores null.
     */
    public Builder appModule(AppModule appModule) {
      if (appModule == null) {
        throw new NullPointerException("appModule");
      }
      this.appModule = appModule;
      return this;
    }

    /**
     * Worked cases: builder().appModule(m).build() yields a component with new default
     * ServiceModule and InteractorsModule, while builder().build() throws IllegalStateException
     * because appModule was never set.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException("appModule must be set");
      }
      // Defaulting happens only when the field is null, so a module assigned directly to the
      // public field is kept.
      if (interactorsModule == null) {
        this.interactorsModule = new InteractorsModule();
      }
      if (serviceModule == null) {
        this.serviceModule = new ServiceModule();
      }
      // Passes the Builder itself, and initialize reads the module fields from it. Each call
      // returns a new component with its own set of cached providers.
      return new DaggerAppComponent(this);
    }
  }
}
