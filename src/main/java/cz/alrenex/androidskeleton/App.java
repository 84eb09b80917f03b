/*
 * Sets up the process at start-up: the Dagger component and injected fields, analytics and
 * attribution SDKs, a Picasso image loader on a custom OkHttp client, background services and the
 * tip list. attachBaseContext stores the static instance and builds a component early. onCreate
 * builds the component again, injects this object, and only after that uses spInteractor,
 * firebaseAnalyticsHelper and articleDao. Static fields such as appInstance, analyticsTracker and
 * leakWatcher expose shared objects, and getO2Version caches the version type in preferences after
 * its first call.
 */
package cz.alrenex.androidskeleton;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatDelegate;
import android.widget.Toast;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.stetho.Stetho;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.hannesdorfmann.sqlbrite.dao.DaoManager;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.squareup.picasso.Picasso;
import com.talsano.surveys.Talsano;
import com.talsano.surveys.traits.UserTrait;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.db.dao.ArticleDao;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.db.dao.WidgetSettingsDao;
import cz.alrenex.androidskeleton.di.AppComponent;
import cz.alrenex.androidskeleton.di.AppModule;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.model.LastModifiedManager;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.receiver.NetworkStatusReceiver;
import cz.alrenex.androidskeleton.service.ArticlesDownloadTimerService;
import cz.alrenex.androidskeleton.service.FirebaseDeviceRequestService;
import cz.alrenex.androidskeleton.service.O2InitUserService;
import cz.alrenex.androidskeleton.service.PowerButtonService;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.utils.ActivityWatcher;
import cz.alrenex.androidskeleton.utils.DeviceUuidFactory;
import cz.alrenex.androidskeleton.utils.ServiceUtils;
import cz.alrenex.androidskeleton.utils.Tip;
import cz.alrenex.androidskeleton.widget.WidgetProvider;
import cz.alrenex.useragent.UserAgent;

import io.branch.referral.Branch;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import net.danlew.android.joda.JodaTimeAndroid;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class App extends MultiDexApplication {

    /**
     * logTag holds the fully qualified class name.
     */
    public static final String logTag = App.class.getName();
    @Inject
    public UserDao userDao;
    @Inject
    public SPInteractor spInteractor;
    @Inject
    public WidgetSettingsDao widgetSettingsDao;
    @Inject
    public IApiInteractor apiInteractor;
    @Inject
    public FirebaseAnalyticsHelper firebaseAnalyticsHelper;
    @Inject
    public DaoManager daoManager;
    @Inject
    public ArticleDao articleDao;
    public AppComponent appComponent;
    public RxBus rxBus;
    public List<String> tags;
    public Trace startupTrace;

    public static App appInstance;

    /**
     * Returns the application version type, determined from the API flavour on the first call
     * and stored in the preferences.
     *
     * @return 1 - flavour contains "o2"
     * 2 - any other flavour
     * 3 - flavour contains "o2manual"
     */
    public static int getO2Version() {
        SharedPreferences preferences = appInstance.
                getSharedPreferences("installedVersion", MODE_PRIVATE);
        // Zero means no type is stored yet. Once a value is saved, later calls return it without
        // looking at the flavour string.
        int isO2app = preferences.getInt("isO2Version", 0);
        if (isO2app == 0) {
            final String lowerCaseFlavour = "prodApi".toLowerCase();
            // The o2manual test must come first, since any text containing it also contains o2.
            // With the flavour text here, prodapi holds neither, so 2 is chosen and stored.
            if (lowerCaseFlavour.contains("o2manual")) {
                isO2app = 3;
            } else if (lowerCaseFlavour.contains("o2")) {
                isO2app = 1;
            } else {
                isO2app = 2;
            }
            preferences.edit().putInt("isO2Version", isO2app).apply();
        }
        return isO2app;
    }

    public static Tracker analyticsTracker;
    public static ActivityWatcher activityWatcher;
    public static RefWatcher leakWatcher;
    /**
     * Created near the end of onCreate. showToast relies on it, so it can only be used after that
     * point.
     */
    public Handler mainHandler;

    public void showToast(final String text) {
        // Posting to the main looper lets showToast be called from any thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(App.appInstance, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * Creates downloader for picasso, which adds custom headers
     *
     * @return downloader for picasso
     */
    public final OkHttp3Downloader createPicassoDownloader() {
        // The device id is read once per downloader and captured by the interceptor. The user id
        // in the User-Agent is read again on every request.
        final DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(this);
        final String deviceUdid = deviceUuidFactory.getDeviceUuid().toString();
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder requestBuilder = chain.request().newBuilder();

                requestBuilder.header("User-Agent", UserAgent.getInstance(appInstance)
                        .getValidUserAgent("okhttp/3.9.0") + " " + "user: "
                        + spInteractor.getUserId());
                requestBuilder.header("X-Version", String.valueOf(2532));
                requestBuilder.header("X-DeviceId", deviceUdid);

                // retry the request up to four times while it fails with a server error
                Response response = chain.proceed(
                        requestBuilder.build());
                int tryCount = 0;

                // Any code below 200, or 500 and up, is retried at most four extra times, so a
                // request is tried up to five times. Example: 503, 503, 200 returns the third
                // response. A 404 returns at once. Five 5xx answers return the last of them.
                while ((response.code() < 200 || response.code() >= 500) && tryCount < 4) {
                    tryCount++;
                    // The failed response is closed before the next attempt so its body and
                    // connection are released.
                    response.close();
                    response = chain.proceed(requestBuilder.build());
                }
                return response;
            }
        });
        // As a network interceptor it sees the request after the application interceptor above has
        // added its headers.
        builder.addNetworkInterceptor(new StethoInterceptor());

        /*OkHttp client with disk cache and headers*/
        File cache = new File(getApplicationContext().getCacheDir(), "picasso-cache");
        if (!cache.exists()) {
            cache.mkdirs();
        }
        // 1024 * 1024 * 50 gives a 52,428,800-byte (50 MiB) disk cache in picasso-cache under the
        // app cache directory.
        Cache okCacheAsset = new Cache(cache, 1024 * 1024 * 50);
        builder.cache(okCacheAsset);

        OkHttpClient client = builder.build();
        return new OkHttp3Downloader(client);
    }

    public FirebaseAnalyticsHelper getFirebaseAnalyticsHelper() {
        return firebaseAnalyticsHelper;
    }

    public final void initAppsFlyer() {
        String appsFlyerDevKey = getResources().getString(R.string.appsflyer_key);
        AppsFlyerConversionListener appsFlyerConversionListener = new
                AppsFlyerConversionListener() {
                    @Override
                    public void onAppOpenAttribution(Map<String, String> map) {
                    }

                    @Override
                    public void onInstallConversionDataLoaded(Map<String, String> map) {
                        final String source = "Attribution_source";
                        // add attribution data
                        if (map.containsKey("af_status") && map.get("af_status").toLowerCase()
                                .equals("non-organic")) {
                            // Reached only when af_status exists and equals non-organic, ignoring
                            // case. A missing key or any other status falls to the organic branch,
                            // which writes the same Attribution_source value to both Firebase and
                            // Talsano.
                            firebaseAnalyticsHelper.trackAttribution(map);
                        } else {
                            firebaseAnalyticsHelper.firebaseAnalytics
                                    .setUserProperty(source, "organic");
                            Talsano.setUserTrait(new UserTrait(source, "organic"));
                        }
                    }

                    @Override
                    public void onInstallConversionFailure(String s) {
                    }

                    @Override
                    public void onAttributionFailure(String s) {
                    }
                };

        AppsFlyerLib.getInstance().init(appsFlyerDevKey, appsFlyerConversionListener, getApplicationContext());
        AppsFlyerLib.getInstance().setGCMProjectNumber("YOUR_GCM_SENDER_ID");
        AppsFlyerLib.getInstance().startTracking(this);
    }

    public final void initGoogleAnalytics() {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        // The comparison of two equal constants is always true, so dry run is off and hits are
        // sent. The local dispatch period below is in seconds, so 1800 is 30 minutes.
        analytics.setDryRun(!"release".toLowerCase().equals("release"));
        analytics.setLocalDispatchPeriod(1800);
        // Stored statically; it stays null until onCreate has run initGoogleAnalytics.
        analyticsTracker = analytics.newTracker(R.xml.ga_tracker);
    }

    public final void updateSecurityProvider() {
        try {
            ProviderInstaller.installIfNeeded(this);
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
            /* we continue with insecure communication */
        }
    }

    public final void startArticlesDownloadService() {
        ServiceUtils.startForegroundServiceCompat(this, new Intent(this,
                ArticlesDownloadTimerService.class));
    }

    /**
     * Receivers declared in the manifest can be created before onCreate, and they take their fields
     * from the component: the instance and the component are set up as soon as the app has a context.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        App.appInstance = this;
        appComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The trace is started here and not stopped in this class; getStartupTrace hands it out.
        startupTrace = FirebasePerformance.getInstance().newTrace("tapito_app_start");
        startupTrace.start();

        leakWatcher = LeakCanary.install(this);
        // Assigned again here although attachBaseContext already set it; both store this same
        // object.
        App.appInstance = this;

        Talsano.init(this, false);

        initGoogleAnalytics();

        App.activityWatcher = new ActivityWatcher();

        updateSecurityProvider();

        // This rebuild replaces the component made in attachBaseContext. injectApp must run before
        // any line below that touches spInteractor, firebaseAnalyticsHelper or articleDao.
        appComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
        ((DaggerAppComponent) appComponent).injectApp(this);

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(getString(R.string.roboto_regular))
                .setFontAttrId(R.attr.fontPath)
                .build());

        // rxBus stays null until this line, so code reading it must run after onCreate has reached
        // it.
        rxBus = new RxBus();

        // start PowerButtonService
        ServiceUtils.startForegroundServiceCompat(this, new Intent(this, PowerButtonService.class));

        NetworkStatusReceiver.registerNetworkStatus(this);

        if (!"release".toLowerCase().equals("release")) {
            Stetho.initializeWithDefaults(this);
        }

        JodaTimeAndroid.init(this);

        /*
         * Picasso
         */
        Picasso.Builder picassoBuilder = new Picasso.Builder(this);
        picassoBuilder.downloader(createPicassoDownloader());
        // Picasso accepts one singleton per process and throws if one is already set, so this call
        // must run only once.
        Picasso.setSingletonInstance(picassoBuilder.build());

        startArticlesDownloadService();

        /*
         * Facebook API init
         */
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        FacebookSdk.setIsDebugEnabled(false);

        /*
         * Branch init
         */
        Branch.getAutoInstance((Context) this);

        /*
         * Flurry SDK init
         */
        FlurryAgent.Builder flurryBuilder = new FlurryAgent.Builder()
                .withLogEnabled(false);
        flurryBuilder.build(this, "YOUR_FLURRY_API_KEY");

        // Only stored types 1 and 3 start the O2 path. With the flavour text used in getO2Version,
        // the stored value is 2 unless the preferences already hold another one.
        if (getO2Version() == 1 || getO2Version() == 3) {
            FlurryAgent.setVersionName("2.12.0-o2");
            // seeds the pre-installed user once; the service skips when first_o2_user is done
            ServiceUtils.startForegroundServiceCompat(this, new Intent(this, O2InitUserService.class));
        }

        // Each value emitted by observeCountries starts FirebaseDeviceRequestService again. Errors
        // only print a stack trace, and the subscription is never disposed.
        spInteractor.observeCountries().subscribe(
                regions -> FirebaseDeviceRequestService.start(App.this),
                (Action1<Throwable>) Throwable::printStackTrace);

        updateTipsState();

        final ComponentName widgetProviderComponentName =
                new ComponentName(this, WidgetProvider.class);
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(widgetProviderComponentName);
        final boolean widgetActive = appWidgetIds.length > 0;
        // updateTipsState above may add the widget tip first. Removing it here when any widget
        // instance exists makes an active widget win over that.
        if (widgetActive) {
            spInteractor.removeTip(Tip.WIDGET);
        }

        // The rate tip is removed on every start.
        spInteractor.removeTip(Tip.RATE);

        mainHandler = new Handler(Looper.getMainLooper());

        initAppsFlyer();

        firebaseAnalyticsHelper.updateUserProperties();

        // delete old articles
        Observable.just((Object) null)
                .subscribeOn(Schedulers.io())
                .doOnNext((Action1<Object>) ignored -> {
                    // subscribeOn(Schedulers.io()) runs this deletion on an I/O thread, so
                    // start-up does not wait for it.
                    articleDao.deleteOldArticles();
                }).subscribe();

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public Trace getStartupTrace() {
        return startupTrace;
    }

    public final void updateTipsState() {
        if (!spInteractor.isWidgetDismissed()) {
            spInteractor.addTip(Tip.WIDGET);
        }

        // Runs once for the key 1763. The first start without the flag sets it and calls clear on
        // a new LastModifiedManager; later starts skip the block.
        final boolean versionUpdatePerformed = spInteractor.isVersionUpdatePerformed(1763);
        if (!versionUpdatePerformed) {
            spInteractor.setVersionUpdatePerformed(1763);
            final LastModifiedManager lastModifiedManager = new LastModifiedManager(this);
            lastModifiedManager.clear();
        }
    }

    public void resetDatabase(String dbName) {
        if (getDatabasePath(dbName).exists()) {
            deleteDatabase(dbName);
        }
        // Only appComponent is rebuilt; the @Inject fields on this object keep the instances
        // injected in onCreate.
        appComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
    }

    public void setTags(String[] tags) {
        // Arrays.asList gives a fixed-size list backed by the passed array. Later writes to that
        // array show through getTags, and add or remove calls throw.
        this.tags = Arrays.asList(tags);
    }
}
