/*
 * Runs a lockscreen shown over the keyguard: it shows time and date, hourly weather and a
 * swipeable pager of articles mixed with ads, and reacts to icons chosen on an unlock ring. The
 * presenter drives the screen through showArticles, showHourlyWeather and the other view
 * callbacks, while onCreate, each DigestGeneratedEvent and onPause push the activity into the
 * presenter's viewEvents. ArticlePagerAdapter interleaves ads at fixed slot positions among the
 * articles, and its getPageType tells onPageSelected, onIconHighlighted and onIconUnlocked whether
 * the current page is an article or which kind of ad. Actions that leave the lockscreen either
 * open a pane in fragment_container or, for sharing, wait in a static receiver until the device is
 * unlocked.
 */
package cz.alrenex.androidskeleton.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding.view.RxView;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.domain.event.DigestGeneratedEvent;
import cz.alrenex.androidskeleton.domain.model.Ad;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.interactor.ads.AdsInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.ArticleWebViewPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.LockScreenPresenter;
import cz.alrenex.androidskeleton.mvp.view.ILockscreenView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.tracking.GoogleAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.activity.base.BaseNucleusActivity;
import cz.alrenex.androidskeleton.ui.fragment.article.ArticleWebviewFragment;
import cz.alrenex.androidskeleton.ui.fragment.article.WeatherFragment;
import cz.alrenex.androidskeleton.ui.fragment.dialog.LockscreenUpdateGPSDialogFragment;
import cz.alrenex.androidskeleton.ui.fragment.dialog.TipsDialogFragment;
import cz.alrenex.androidskeleton.ui.fragment.dialog.UpdateAppDialogFragment;
import cz.alrenex.androidskeleton.ui.view.IRingView;
import cz.alrenex.androidskeleton.ui.view.LockscreenArticlePageView;
import cz.alrenex.androidskeleton.ui.view.LockscreenStaticAdView;
import cz.alrenex.androidskeleton.ui.view.UnlockRing;
import cz.alrenex.androidskeleton.ui.view.tips.TipTargetView;
import cz.alrenex.androidskeleton.utils.ApiUtils;
import cz.alrenex.androidskeleton.utils.ArrayUtils;
import cz.alrenex.androidskeleton.utils.ArticleUtils;
import cz.alrenex.androidskeleton.utils.UiUtils;
import cz.alrenex.androidskeleton.weather.HourlyWeatherInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import nucleus.factory.RequiresPresenter;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

@RequiresPresenter(LockScreenPresenter.class)
public class LockscreenActivity extends BaseNucleusActivity<LockScreenPresenter> implements
        UnlockRing.UnlockRingListener, ILockscreenView, ViewPager.OnPageChangeListener, TipsDialogFragment.OnTipsConfirmListener,
        TipsDialogFragment.OnTipsEditListener, LockscreenUpdateGPSDialogFragment.OnDismissListener {

    /**
     * Also used as the fragment tag when the tips dialog is shown.
     */
    public static final String tag = LockscreenActivity.class.getName();

    /**
     * These fields are filled by ButterKnife.bind in onCreate and are public so the view binder
     * can assign them directly.
     */
    @Bind(R.id.ring_unlock) public UnlockRing mUnlockRing;
    @Bind(R.id.txt_time) public TextView mTxtTime;
    @Bind(R.id.txt_date) public TextView mTxtDate;
    @Bind(R.id.img_weather) public ImageView mImgWeather;
    @Bind(R.id.txt_weather) public TextView mTxtWeather;
    @Bind(R.id.viewpager_articles) public ViewPager mViewPagerArticles;
    @Bind(R.id.layout_top_content) public RelativeLayout mTopContent;
    @Bind(R.id.layout_no_connection) public ViewGroup mLayoutNoConnection;
    @Bind(R.id.img_arrow) public View mImgArrow;
    @Bind(R.id.layout_weather) public LinearLayout mWeatherLayout;
    @Bind(R.id.txt_active_icon) public TextView mTxtActiveIcon;
    @Bind(R.id.img_ad_arrow) public ImageView mImgAdArrow;

    /**
     * Replaced on every showArticles call; onIconHighlighted treats a null adapter as an article
     * page.
     */
    public ArticlePagerAdapter adapter;

    /**
     * TIME_TICK is delivered only to receivers registered in code, once a minute, which is why
     * timeReceiver is registered at runtime in onResume.
     */
    public static final IntentFilter timeFilter = new IntentFilter();
    static {
        timeFilter.addAction("android.intent.action.TIME_TICK");
        timeFilter.addAction("android.intent.action.TIMEZONE_CHANGED");
        timeFilter.addAction("android.intent.action.TIME_SET");
    }

    /**
     * Refreshes the clock and date on each tick or time change while the activity is resumed.
     */
    public final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            refreshDateTime(LockscreenActivity.this);
        }
    };

    /**
     * Set by onNewIntent and consumed in onPause, where a pending new intent resets the swipe
     * arrow through hideRefresh.
     */
    public boolean newIntentPending = false;
    /**
     * False between onResume and onPause; the pre-draw listener in showNoArticles skips the arrow
     * animation when it is true.
     */
    public boolean arrowShown;

    /**
     * The no-connection text view that animateNoConnection fades.
     */
    public View noConnectionView;

    /**
     * Created once per activity instance in the constructor and reused for each tip that showTip
     * adds.
     */
    public TipsDialogFragment tipsDialog;
    /**
     * Delayed analytics subscription started in onResume and cancelled in onPause.
     */
    public Subscription screenLogSubscription;
    /**
     * Previous ViewPager scroll state, compared in onPageScrollStateChanged to detect a finished
     * swipe.
     */
    public int pagerScrollState;
    public Subscription digestSubscription;
    public Subscription tipSubscription;
    /**
     * Number of completed swipe arrow cycles; animateArrow stops once it reaches 3 and
     * showNoArticles resets it to 0.
     */
    public int arrowAnimationCount;
    /**
     * The ad arrow animation in progress; while it is non-null the end listeners in animateAdArrow
     * keep looping, and hideAdArrow nulls it to stop them.
     */
    public AnimatorSet arrowAnimatorSet;

    /**
     * The tips dialog is built up front with an is_lockscreen argument so showTip can add tips to
     * it later.
     */
    public LockscreenActivity() {
        tipsDialog = new TipsDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("is_lockscreen", true);
        tipsDialog.setArguments(args);
        tipsDialog.setTargetFragment(null, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tablets follow the sensor while phones stay in portrait, chosen by the tablet boolean
        // resource.
        setRequestedOrientation(getResources().getBoolean(R.bool.tablet)
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // FLAG_SHOW_WHEN_LOCKED lets this window appear above the keyguard and
        // FLAG_DISMISS_KEYGUARD dismisses a non-secure keyguard behind it.
        getWindow().addFlags(WindowManager.LayoutParams
                .FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        // requestWindowFeature must run before any content is set, otherwise Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        LayoutInflater inflater = getLayoutInflater();
        setContentView(inflater.inflate(R.layout.activity_lockscreen, null));
        // Binding must follow setContentView so the views exist; it fills the @Bind fields and
        // attaches the @OnClick handlers.
        ButterKnife.bind(this);

        // From Lollipop the top content is pushed down by the status bar height, e.g. a 16 px top
        // margin with a 72 px status bar becomes 88 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mTopContent
                    .getLayoutParams();
            int statusBarHeight = UiUtils.getStatusBarHeight(this);
            params.topMargin += statusBarHeight;
            mTopContent.setLayoutParams(params);
        }
        mViewPagerArticles.addOnPageChangeListener(this);
        mUnlockRing.setUnlockRingListener(this);
        // Not a bound field, so it is looked up here for animateNoConnection.
        noConnectionView = findViewById(R.id.txt_no_connection);

        // Notify the view events again every time a new digest is generated.
        getPresenter().viewEvents.onNext(this);
        // Delivered on the main thread so the presenter receives the view on the UI thread; the
        // subscription is released in onDestroy.
        digestSubscription = App.appInstance.rxBus.eventSubject.ofType(DigestGeneratedEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(digestGeneratedEvent -> {
                    getPresenter().viewEvents.onNext(this);
                });
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // The guard covers a subscription that is already gone; clearing the field keeps a
        // repeated call from unsubscribing twice.
        if (digestSubscription != null && !digestSubscription.isUnsubscribed()) {
            digestSubscription.unsubscribe();
            digestSubscription = null;
        }
    }

    /**
     * While the keyguard still restricts input, the intent is handed to the shared static receiver
     * and the activity finishes; otherwise it is started at once. The receiver is registered on
     * the application context because it must outlive this activity.
     */
    public final void startWhenUnlocked(Intent intent) {
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        if (keyguardManager.inKeyguardRestrictedInputMode()) {
            // Start the intent only after the device is unlocked
            ShareUnlockWaitReceiver receiver = shareUnlockReceiver;
            Context applicationContext = getApplicationContext();
            // Any earlier registration is undone first, so a second share before unlock replaces
            // the waiting intent; the registered flag keeps register and unregister calls paired.
            if (receiver.registered) {
                receiver.registered = false;
                applicationContext.unregisterReceiver(receiver);
            }
            receiver.intent = intent;
            if (!receiver.registered) {
                receiver.registered = true;
                // Both SCREEN_ON and USER_PRESENT are watched, but the receiver checks the
                // keyguard itself, so a screen turning on while still locked starts nothing.
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_SCREEN_ON);
                filter.addAction(Intent.ACTION_USER_PRESENT);
                applicationContext.registerReceiver(receiver, filter);
            }

            finish();
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only records the new intent; onPause acts on the flag.
        super.onNewIntent(intent);
        newIntentPending = true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Home acts as back, and every item is reported as handled by returning true.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    @Override
    public void onPause() {
        // Dropping the subscription means a pause within 200 ms of resuming sends no screen
        // analytics.
        if (screenLogSubscription != null) screenLogSubscription.unsubscribe();
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // catching it lets onPause run without a matching registration.
        try {
            unregisterReceiver(timeReceiver);
        } catch (IllegalArgumentException e) {
            // Receiver was not registered
        }
        // The presenter is notified only on a real pause, not while rotating or finishing.
        if (!isChangingConfigurations() && !isFinishing()) {
            // pending means that permission dialog is displayed
            if (!getPresenter().pending) {
                getPresenter().viewEvents.onNext(this);
            }
        }
        super.onPause();
        // A pending new intent resets the swipe arrow; the flag is then cleared so this happens
        // once per intent.
        if (newIntentPending) {
            hideRefresh();
        }
        newIntentPending = false;
        // Marking the arrow shown stops a pre-draw callback still queued from showNoArticles from
        // starting it after the pause; hideAdArrow stops the ad arrow loop.
        arrowShown = true;
        hideAdArrow();
    }

    @SuppressWarnings("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 123 is the request code sent by checkLocationPermission. A grant starts location updates
        // and clears pending; a denial tells the weather retriever and shows a snackbar. An empty
        // grantResults, which Android returns when the request is interrupted, matches neither
        // branch and leaves pending set.
        if (requestCode == 123) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LockScreenPresenter presenter = getPresenter();
                presenter.weatherRetriever.initLocationUpdates();
                presenter.weatherRetriever.locationGranted();
                presenter.pending = false;
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                LockScreenPresenter presenter = getPresenter();
                presenter.pending = false;
                presenter.weatherRetriever.locationDenied();
                String message = getString(R.string.lockscreen_error_location_forbidden);
                Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show();
            }
        }

    }

    @Override public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause so ticks arrive only while visible;
        // updateDateTime runs now because the next TIME_TICK can be up to a minute away.
        registerReceiver(timeReceiver, timeFilter);
        updateDateTime();

        LockScreenPresenter presenter = getPresenter();
        presenter.checkPlayServices();
        ILockscreenView view = (ILockscreenView) presenter.getView();
        if (view != null) {
            // With a positive Play Services error, the dialog appears only when at least
            // 86,400,000 ms have passed since the stored time and it was not already shown by this
            // presenter; inside that window the lockscreen finishes instead. Example: a time
            // stored 10 hours ago gives 36,000,000 ms, so finish is called; the default 0 always
            // passes. Without an error the view is attached to the weather retriever.
            if (presenter.playServicesError > 0) {
                // Show the play services dialog at most once per 24 hours
                long lastShown = presenter.spInteractor.preferences.getLong("gp_services_dialog_time", 0L);
                if (System.currentTimeMillis() - lastShown >= TimeUnit.HOURS.toMillis(24L)) {
                    if (!presenter.gpsDialogShown) {
                        view.showWeatherError(presenter.playServicesError);
                        presenter.gpsDialogShown = true;
                    }
                } else {
                    view.finish();
                }
            } else {
                presenter.weatherRetriever.attachWeatherScreen(view);
            }
        }
        // Runs on every resume, whichever branch was taken above.
        getPresenter().subscribeWeather();
        // Screen and session analytics are sent 200 ms after resume on the main thread; onPause
        // cancels this if it comes first.
        screenLogSubscription = Observable.just(null)
                .delay(200L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    GoogleAnalyticsHelper.sendScreen("Lockscreen");
                    App.appInstance.getFirebaseAnalyticsHelper().trackScreen(
                            FirebaseAnalyticsHelper.ScreenName.LOCKSCREEN, LockscreenActivity
                                    .this);
                    App.appInstance.getFirebaseAnalyticsHelper().logEvent(
                            "Lockscreen_session", (Bundle) null);
                });
        // Allows the pre-draw callback from showNoArticles to start the arrow again.
        arrowShown = false;
    }

    @Override public void onStop() {
        super.onStop();
        // While a permission request is still pending when the activity stops, the weather
        // retriever is told the system closed the dialog.
        if (getPresenter().pending) getPresenter().weatherRetriever.onSystemClosedPermissionDialog();
    }

    @Override public void showArticles(List<Article> articles, List<Ad> ads, boolean adFirst) {
        // Ring icons start as the article set; onPageSelected may switch them to ad icons.
        mUnlockRing.setIcons(UnlockRing.defaultIcons);
        mLayoutNoConnection.setVisibility(View.GONE);

        // A fresh adapter replaces the old one each time, and the lists are set after setAdapter,
        // so notifyDataSetChanged makes the pager recount its pages.
        adapter = new ArticlePagerAdapter(this, adFirst);
        mViewPagerArticles.setAdapter(adapter);
        adapter.articles = articles;
        adapter.ads = ads;
        adapter.notifyDataSetChanged();

        // ViewPager does not report the initial page through onPageSelected, so it is called by
        // hand; with no articles there are no pages to describe.
        if (!ArrayUtils.isEmpty(articles)) {
            // Set icons and tracking for the page that is shown first.
            onPageSelected(mViewPagerArticles.getCurrentItem());
        }
    }

    @Override public void showHourlyWeather(HourlyWeatherInfo weather) {
        mTxtWeather
                .setText(String.format(Locale.getDefault(), "%.0f \u00B0C", weather.getTemperature()));
        if (!TextUtils.isEmpty(weather.getIcon())) {
            // The icon name is resolved to a drawable resource in this package by name.
            int drawableId = getResources().getIdentifier(weather.getIcon(), "drawable", getPackageName());
            Drawable weatherDrawable = getResources().getDrawable(drawableId);
            // Wrapping and mutating gives a separate drawable, so tinting it white does not change
            // other users of the same resource.
            weatherDrawable = DrawableCompat.wrap(weatherDrawable).mutate();
            DrawableCompat.setTint(weatherDrawable, Color.WHITE);
            mImgWeather.setImageDrawable(weatherDrawable);
        }
    }

    @Override
    public void onBackPressed() {
        // Back only pops an open pane; with none open the ring ripples and flashes its Unlock icon
        // so the lockscreen stays.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            // Do not actually perform back action
            mUnlockRing.startRipple(0);
            mUnlockRing.flashIcon(UnlockRing.UnlockIcon.Unlock, 200);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onUnlockStart() {
        // Pages are tagged with their position in instantiateItem, which is how findViewWithTag
        // finds the current page.
        View currentView = mViewPagerArticles.findViewWithTag(mViewPagerArticles.getCurrentItem());
        if (currentView != null) {
            ((IRingView) currentView).setLoading(true);
        }
        // The no-connection text fades out while an unlock is in progress.
        animateNoConnection(false);
    }

    @Override
    public void onIconUnlocked(UnlockRing.UnlockIcon icon) {
        // The label is cleared first; the switch then acts on the icon's ordinal as named in each
        // case.
        mTxtActiveIcon.setText("");
        ArticlePagerAdapter articlePagerAdapter = (ArticlePagerAdapter) mViewPagerArticles.getAdapter();
        IRingView currentView = (IRingView) mViewPagerArticles.findViewWithTag(mViewPagerArticles.getCurrentItem());
        switch (icon.ordinal()) {
            case 2: { // share
                // Sharing needs at least one page; the article at the current position goes
                // through startWhenUnlocked.
                if (articlePagerAdapter != null && articlePagerAdapter.getCount() > 0) {
                    shareArticle(articlePagerAdapter.getArticle(mViewPagerArticles.getCurrentItem()));
                }
                break;
            }
            case 3: { // save
                // The counter is updated before the empty check, so it counts even with no pages.
                getPresenter().updateLockscreenCounter();
                if (articlePagerAdapter == null || articlePagerAdapter.getCount() == 0) break;
                getPresenter().toggleSave(articlePagerAdapter
                        .getArticle(mViewPagerArticles.getCurrentItem()));
                // saved is the negation of isSaved as read after toggleSave; updateSaveIcon shows
                // the matching icon and stores the value on the article.
                boolean saved = !((ArticlePagerAdapter) mViewPagerArticles.getAdapter())
                        .getArticle(mViewPagerArticles.getCurrentItem())
                        .isSaved();
                updateSaveIcon(saved);
                if (currentView != null) {
                    currentView.setLoading(false);
                }
                animateNoConnection(true);
                break;
            }
            case 1: { // read article
                // Only one pane may be open; if one is already on the back stack the gesture just
                // resets the page and the no-connection text.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    if (currentView != null) {
                        currentView.setLoading(false);
                    }
                    animateNoConnection(true);
                    return;
                }
                getPresenter().updateLockscreenCounter();
                if (articlePagerAdapter == null || articlePagerAdapter.getCount() == 0) break;
                Fragment fragment = null;
                int pageType = articlePagerAdapter.getPageType(mViewPagerArticles.getCurrentItem());
                // An article page (type 2) opens a webview fragment for the current article,
                // flagged as from the lockscreen and new.
                if (pageType == 2) {
                    boolean fromLockScreen = true, isNew = true;
                    fragment = ArticleWebviewFragment.newInstance(ArticleWebViewPresenter
                            .newInstance(
                                    articlePagerAdapter.getArticle(mViewPagerArticles.getCurrentItem()),
                                    fromLockScreen, isNew));
                }

                // The pane slides up into fragment_container and goes on the back stack so back
                // closes it; commitAllowingStateLoss avoids the IllegalStateException a plain
                // commit throws after state is saved.
                findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_up, R.anim.slide_up);
                transaction.replace(R.id.fragment_container, fragment, null);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();

                if (currentView != null) {
                    currentView.setLoading(false);
                }
                break;
            }
            case 6: { // read ad
                // Same one-pane rule as reading an article.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    if (currentView != null) {
                        currentView.setLoading(false);
                    }
                    animateNoConnection(true);
                    return;
                }
                if (articlePagerAdapter == null || articlePagerAdapter.getCount() == 0) break;
                Fragment fragment = null;
                int pageType = articlePagerAdapter.getPageType(mViewPagerArticles.getCurrentItem());
                // An article ad (type 1) opens the ad's article, not flagged as new; static ad
                // kinds (3 and 4) open the ad's URL. Both mark the ad clicked at the LOCKSCREEN
                // position first.
                if (pageType == 1) {
                    Ad ad = articlePagerAdapter.getAd(mViewPagerArticles.getCurrentItem());
                    ((AdsInteractor) getPresenter().adsInteractor).markAdAsClicked(ad, Ad.Position.LOCKSCREEN);

                    boolean fromLockScreen = true, isNew = false;
                    fragment = ArticleWebviewFragment.newInstance(ArticleWebViewPresenter
                            .newInstance(ad.getArticle(), fromLockScreen, isNew));
                } else if (pageType == 3 || pageType == 4) {
                    Ad ad = articlePagerAdapter.getAd(mViewPagerArticles.getCurrentItem());
                    ((AdsInteractor) getPresenter().adsInteractor).markAdAsClicked(ad, Ad.Position.LOCKSCREEN);

                    fragment = ArticleWebviewFragment.newInstance(ArticleWebViewPresenter.newLockscreenBundle(ad.getUrl()));
                }

                findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_up, R.anim.slide_up);
                transaction.replace(R.id.fragment_container, fragment, null);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();

                if (currentView != null) {
                    currentView.setLoading(false);
                }
                break;
            }
            case 5: { // unlock
                // Unlocking simply finishes the activity.
                finish();
                break;
            }
            case 4: { // camera
                // Above Jelly Bean, i.e. API 17 and up where it exists, the secure still-image
                // camera action is used. If no activity can handle the intent, startActivity
                // throws, a snackbar appears and the lockscreen stays open.
                Intent intent = new Intent(android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN ? MediaStore
                        .INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE : MediaStore
                        .INTENT_ACTION_STILL_IMAGE_CAMERA);
                try {
                    startActivity(intent);
                    finish();
                } catch (Throwable ex) {
                    String message = getString(R.string.lockscreen_error_failed_open_camera);
                    Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show();
                }
                break;
            }
            case 0: {
                // Ordinal 0 only clears the page's loading state and fades the no-connection text
                // back in.
                if (currentView != null) {
                    currentView.setLoading(false);
                }
                animateNoConnection(true);
                break;
            }
        }
    }

    public void shareArticle(Article article) {

        // The counter and article feedback happen before the chooser is built, even when the
        // chooser has to wait for unlock.
        getPresenter().updateLockscreenCounter();
        getPresenter().sendArticleFeedback(article);

        Intent intent = ArticleUtils.createShareIntent(article,
                FirebaseAnalyticsHelper.ScreenName.LOCKSCREEN);

        startWhenUnlocked(Intent.createChooser(intent, getString(R.string.share_article)));
    }

    /**
     * Plain-text share through the same unlock wait, using the share_article chooser title.
     */
    public void shareText(String text) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        startWhenUnlocked(Intent.createChooser(intent, getString(R.string.share_article)));
    }

    public void updateSaveIcon(boolean saved) {
        // Returns early when the ring has no Save icon view, leaving the article flag unchanged
        // too.
        if (mUnlockRing.findIconView(UnlockRing.UnlockIcon.Save) == null) return;
        ((ImageView) mUnlockRing.findIconView(UnlockRing.UnlockIcon.Save))
                .setImageResource(
                        saved ? R.drawable.ic_lockscreen_unbookmark :
                                R.drawable.ic_lockscreen_bookmark);

        // The saved value is copied onto the current article; getArticle gives null for an index
        // past the list end.
        ArticlePagerAdapter articlePagerAdapter = (ArticlePagerAdapter) mViewPagerArticles.getAdapter();
        if (articlePagerAdapter != null) {
            Article article = articlePagerAdapter.getArticle(mViewPagerArticles.getCurrentItem());
            if (article != null) {
                article.setSaved(saved);
            }
        }
    }

    /**
     * Static so it outlives the activity that registered it. On USER_PRESENT or SCREEN_ON with the
     * keyguard no longer restricting input, it starts the stored intent with
     * FLAG_ACTIVITY_NEW_TASK, which a non-activity context needs, and unregisters itself so the
     * intent starts only once.
     */
    public static ShareUnlockWaitReceiver shareUnlockReceiver = new ShareUnlockWaitReceiver() {
        @Override
        public void onReceive(Context context, Intent incoming) {
            String action = incoming.getAction();
            KeyguardManager mKeyguardManager = (KeyguardManager) context
                    .getSystemService(Context.KEYGUARD_SERVICE);
            if ((action.equals(Intent.ACTION_USER_PRESENT) || action
                    .equals(Intent.ACTION_SCREEN_ON))
                    && !mKeyguardManager.inKeyguardRestrictedInputMode()) {
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                Context applicationContext = context.getApplicationContext();
                if (registered) {
                    registered = false;
                    applicationContext.unregisterReceiver(this);
                }
            }
        }
    };

    /**
     * Holds an intent that is started once the device gets unlocked.
     */
    public abstract static class ShareUnlockWaitReceiver extends BroadcastReceiver {

        /**
         * Keeps register and unregister paired, since unregistering a receiver that is not
         * registered throws IllegalArgumentException.
         */
        public boolean registered = false;

        /**
         * The latest intent waiting for unlock; replaced on each startWhenUnlocked call.
         */
        public Intent intent = null;
    }

    /**
     * Static bridge used by timeReceiver.
     */
    public static void refreshDateTime(LockscreenActivity activity) {
        activity.updateDateTime();
    }

    public final void updateDateTime() {
        // The time follows the device's 12/24-hour setting through Android's DateFormat; the date
        // uses the default locale's SHORT style.
        java.text.DateFormat timeFormat = DateFormat.getTimeFormat(this.getApplicationContext());

        mTxtTime.setText(timeFormat.format(Calendar.getInstance().getTime()));

        java.text.DateFormat dateFormat = java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT);
        mTxtDate.setText(dateFormat.format(Calendar.getInstance().getTime()));
    }

    @Override public void onIconHighlighted(UnlockRing.UnlockIcon icon) {
        // 0 means no label; ordinals 0 and 6 leave it at 0, so the label text is not changed for
        // them.
        int articleText = 0;
        switch (icon.ordinal()) {
            case 5: {
                articleText = R.string.lockscreen_icon_unlock;
                break;
            }
            case 2: {
                articleText = R.string.lockscreen_icon_share;
                break;
            }
            case 1: {
                // The read label is used on article pages or when there is no adapter yet, the
                // read-ad label on any ad page.
                boolean article = adapter == null
                        || adapter.getPageType(this.mViewPagerArticles.getCurrentItem()) == 2;
                articleText = article ? R.string.lockscreen_icon_read : R.string.lockscreen_icon_read_ad;
                break;
            }
            case 3: {
                articleText = R.string.lockscreen_icon_save;
                break;
            }
            case 4: {
                articleText = R.string.lockscreen_icon_camera;
                break;
            }
        }
        if (articleText > 0) mTxtActiveIcon.setText(articleText);
    }

    @Override public void onNoIconHighlighted() {
        mTxtActiveIcon.setText("");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override public void onPageSelected(int position) {
        ArticlePagerAdapter adapter = (ArticlePagerAdapter) mViewPagerArticles.getAdapter();

        // The ad arrow is stopped on every page change before the new page decides whether to show
        // it again.
        hideAdArrow();
        switch (adapter.getPageType(position)) {
            case 1:
            case 3:
            case 4: {
                // Ad pages switch the ring to ad icons, mark the ad seen and start the ad arrow.
                mUnlockRing.setIcons(UnlockRing.adIcons);
                ((AdsInteractor) getPresenter().adsInteractor).markAdAsSeen(adapter.getAd(position),
                        Ad.Position.LOCKSCREEN);
                animateAdArrow(true);
                break;
            }
            case 2: {
                // Article pages restore the default icons and show this article's save state.
                mUnlockRing.setIcons(UnlockRing.defaultIcons);
                updateSaveIcon(adapter.getArticle(position).isSaved());
                final LockScreenPresenter presenter = getPresenter();
                final Article article = adapter.getArticle(position);
                // Marking the article seen waits for the presenter's view observable to supply the
                // view.
                presenter.view().subscribe(lockscreenView -> {
                    presenter.markArticleSeen(article, lockscreenView);
                });
                break;
            }
        }
    }

    /**
     * Static bridge used by the ad arrow's end listener to start the next pass.
     */
    public static void animateAdArrowOf(LockscreenActivity activity, boolean show) {
        activity.animateAdArrow(show);
    }

    @Override public void showTips(List<String> tips) {
        // Not implemented
    }

    @Override public void showTip(String tipId) {
        // Because tipSubscription stays non-null after unsubscribing, only the first showTip call
        // on this activity subscribes.
        if (tipSubscription == null) {
            tipSubscription = RxView.globalLayouts(findViewById(R.id.layout_content))
                    .subscribe(viewTreeObserver -> {
                        View placeholder = findViewById(R.id.tip_placeholder);
                        if (placeholder == null) return;
                        TipTargetView target = new TipTargetView(tipId, placeholder);
                        tipsDialog.addTip(target);
                        if (!(tipsDialog.isShowing)) {
                            tipsDialog.show(getSupportFragmentManager(), tag);
                            tipSubscription.unsubscribe();
                        }
                    });
        }
    }

    @Override public void onTipConfirm(String tipId) {
        // Hands the tip id to the presenter.
        getPresenter().syncTipDisplay(tipId);
    }

    @Override public void onTipEdit(String optionId) {
        // optionId is not read; any edit disables the lockscreen.
        getPresenter().disableLockscreen();
    }

    @Override public void onDialogDismissed() {
        // Lets onResume show the dialog again once its 24-hour check passes.
        getPresenter().gpsDialogShown = false;
    }

    @Override
    public void showWeatherError(int newError) {
        // newError is not passed on; the same GPS dialog is shown for any error.
        new LockscreenUpdateGPSDialogFragment()
                .show(getSupportFragmentManager(), LockscreenUpdateGPSDialogFragment.class.getName());
    }

    @Override
    public void checkLocationPermission() {
        // Only coarse location is requested. pending stays true until onRequestPermissionsResult,
        // which meanwhile stops onPause from notifying the presenter and makes onStop report a
        // system-closed dialog; when already granted nothing happens.
        int permissionCheck = ApiUtils.checkPermission(getApplicationContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

            getPresenter().pending = true;
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    123);
        }
    }

    @Override public void closeLockscreen() {
        finish();
    }

    @Override public void onScreenStarted() {
        // Placeholder until showHourlyWeather sets a temperature.
        mTxtWeather.setText("--");
    }

    @Override public void showResult(boolean success, String message, int errorCode) {
        // The tag lookup prevents stacking a second update dialog while one is in the fragment
        // manager.
        if (getSupportFragmentManager().findFragmentByTag(UpdateAppDialogFragment.class.getName()) == null) {
            UpdateAppDialogFragment.newInstance(success, message, errorCode)
                    .show(getSupportFragmentManager(), UpdateAppDialogFragment.class.getName());
        }
    }

    @Override public void showNoArticles() {
        // Resetting the count allows three more arrow cycles.
        arrowAnimationCount = 0;

        // resetArrowPosition and animateArrow offset the arrow by its width, so a width of 0 means
        // it is unmeasured and the animation waits for a pre-draw pass.
        if (mImgArrow.getWidth() == 0) {
            // Wait until the arrow is measured before animating it.
            mImgArrow.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        private LockscreenActivity activity = LockscreenActivity.this;

                        @Override
                        public boolean onPreDraw() {
                            // The listener removes itself so it runs only once, and returning
                            // false skips drawing this frame.
                            activity.mImgArrow.getViewTreeObserver()
                                    .removeOnPreDrawListener(this);

                            if (!activity.arrowShown) {
                                activity.showArrowWithDelay();
                            }

                            return false;
                        }
                    });
        } else {
            this.showArrowWithDelay();
        }
    }

    /**
     * Pages are the articles plus ads placed at slot positions from getAdPositions; every lookup
     * recomputes those slots from the current lists.
     */
    public static class ArticlePagerAdapter extends PagerAdapter {

        /**
         * Moves the first ad slot from position 2 to position 0.
         */
        public final boolean adFirst;
        public final LayoutInflater inflater;
        public List<Article> articles;
        public List<Ad> ads;

        public ArticlePagerAdapter(Context context, boolean adFirst) {
            this.inflater = LayoutInflater.from(context);
            this.adFirst = adFirst;
        }

        @Override public int getCount() {
            int count = 0;
            if (articles != null) count = articles.size();
            // E.g. 10 articles and 3 ads give slots [2, 7] and so 12 pages.
            return count + getAdPositions().size();
        }


        public final List<Integer> getAdPositions() {
            List<Integer> adPositions = new ArrayList<>();
            // Two or fewer articles, or no ads, give no slots.
            if (ArrayUtils.isEmpty(articles) || articles.size() <= 2 || ArrayUtils.isEmpty(ads)) {
                return adPositions; //We do not want to show ads in this case
            }

            // Candidates are 0 or 2, then 7, then 15, 23 and so on up to 143, so at most 19 ads
            // are placed.
            List<Integer> possibilities = new ArrayList<>(300);
            if (adFirst) {
                possibilities.add(0);
            } else {
                possibilities.add(2);
            }
            possibilities.add(7);
            for (int i = 15; i <= 150; i += 8) {
                possibilities.add(i);
            }
            int adIdx = 0;
            int expectedLen = articles.size();


            //Ad can only be placed on a position that has an article for it (so that indexes match)
            for (int possibility : possibilities) {
                // Each ad placed grows the page total by one, and a slot is used only while it is
                // below the total. Example with 5 articles, 3 ads, adFirst false: slot 2 is below
                // 5 so it is used (total 6), then 7 is not below 6, so only [2].
                if (adIdx == ads.size() || possibility >= expectedLen) {
                    break;
                }
                adIdx++;
                expectedLen++;
                adPositions.add(possibility);
            }

            return adPositions;
        }

        public final Ad getAd(int position) {
            // The ad's index is its slot's index, e.g. with slots [2, 7] position 7 gives
            // ads.get(1); a position that is not a slot throws.
            List<Integer> adPositions = getAdPositions();
            if (!adPositions.contains(position)) {
                throw new RuntimeException("Ad doesn't exist for position " + position);
            }
            return ads.get(adPositions.indexOf(position));
        }

        @Override public Object instantiateItem(ViewGroup container, int position) {
            View pageView;
            // Ad type ordinal 1 renders as an article page of the ad's article, 0 and 2 as a
            // static ad view, and any other ordinal throws.
            if (getAdPositions().contains(position)) {
                Ad ad = getAd(position);
                switch (ad.getType().ordinal()) {
                    case 1: {
                        pageView = new LockscreenArticlePageView(container.getContext());
                        ((LockscreenArticlePageView) pageView).bindArticle(ad.getArticle());
                        break;
                    }
                    case 0:
                    case 2: {
                        pageView = new LockscreenStaticAdView(container.getContext());
                        ((LockscreenStaticAdView) pageView).bindAd(ad);
                        break;
                    }
                    default: {
                        throw new RuntimeException("Invalid ad type " + ad.getType());
                    }
                }
            } else {
                Article article = articles.get(getArticleIndex(position));
                pageView = new LockscreenArticlePageView(this.inflater.getContext());
                ((LockscreenArticlePageView) pageView).bindArticle(article);
            }


            container.addView(pageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The position tag lets the activity find the current page with findViewWithTag.
            pageView.setTag(position);
            return pageView;
        }

        public int getArticleIndex(int position) {
            // Subtracts one for each ad slot before the position. With slots [2, 7]: position 5
            // passes slot 2 and stops at 7, giving article 4; position 9 passes both, giving
            // article 7.
            int index = position;
            if (!ArrayUtils.isEmpty(ads)) {
                for (int adPosition : getAdPositions()) {
                    if (adPosition >= position) {
                        return index;
                    }
                    index--;
                }
            }
            return index;
        }

        public Article getArticle(int position) {
            int articleIdx = getArticleIndex(position);
            // An index past the end of the list gives null.
            if (articleIdx >= articles.size()) return null;
            return articles.get(articleIdx);
        }

        /**
         * Returns 2 for an article page, 1 for an article ad and 3 or 4 for the other ad kinds.
         */
        public int getPageType(int position) {
            // Ad ordinal 0 maps to 3, 1 to 1 and 2 to 4; an ad of any other ordinal falls through
            // to 2.
            if (getAdPositions().contains(position)) {
                Ad ad = getAd(position);
                switch (ad.getType().ordinal()) {
                    case 0: {
                        return 3;
                    }
                    case 1: {
                        return 1;
                    }
                    case 2: {
                        return 4;
                    }
                }
            }
            return 2;
        }

        @Override public void destroyItem(ViewGroup container, int position, Object object) {
            // The view itself is the page key, which isViewFromObject matches by identity.
            container.removeView((View) object);
        }

        @Override public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @OnClick(R.id.layout_weather)
    public void onWeatherIconClicked() {
        // Ignored while weather data is missing.
        if (getPresenter().weatherMissing) return;
        Fragment fragment = new WeatherFragment();

        // Do not allow more than 1 pane on the stack.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            return;
        }

        View container = findViewById(R.id.fragment_container);
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Slide up on entry and slide down on exit, and the same pair again for pop animations, so
        // closing the pane slides it down.
        transaction.setCustomAnimations(R.anim.slide_up,
                R.anim.slide_down,
                R.anim.slide_up,
                R.anim.slide_down);
        transaction.replace(R.id.fragment_container, fragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
        // The no-connection text fades back in once the pane is open.
        animateNoConnection(true);
    }

    /**
     * Fades the no-connection text in or out while the no-connection layout is visible.
     * @param active whether the text is faded in.
     */
    public final void animateNoConnection(boolean active) {
        // Only animates while the no-connection layout is visible; otherwise the call does
        // nothing.
        if (mLayoutNoConnection.getVisibility() == View.VISIBLE) {
            noConnectionView.animate()
                    .alpha(active ? 1 : 0)
                    .start();
        }
    }

    @Override public void onPageScrollStateChanged(int state) {
        // A swipe counts when the pager comes to rest after settling; each one goes to Google
        // Analytics.
        if (pagerScrollState == ViewPager.SCROLL_STATE_SETTLING
                && state == ViewPager.SCROLL_STATE_IDLE) {
            GoogleAnalyticsHelper.sendEvent("General", "Lockscren swipe");
            LockScreenPresenter presenter = getPresenter();
            int index = mViewPagerArticles.getCurrentItem();
            // Log the swipe only when a page further than any before is reached
            if (index > presenter.maxSwipedPosition) {
                presenter.maxSwipedPosition = index;
                presenter.firebaseAnalyticsHelper.logEvent("Lockscreen_swipe", (Bundle) null);
            }
        }
        // Stored after the check so the next call compares against this state.
        pagerScrollState = state;
    }

    @OnClick(R.id.img_logo)
    public void onTapitoLogoClicked() {
        // Opens the launch activity and closes the lockscreen.
        Intent intent = new Intent(this, LaunchActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void hideRefresh() {
        // Cancelling fires onAnimationEnd, which would start the next arrow step, so the listener
        // is removed first.
        mImgArrow.animate()
                .setListener(null) /* In case the animation hasn't ended yet. */
                .cancel();
        resetArrowPosition();
    }

    public final void animateArrow(final boolean delay) {
        // One cycle: after an optional 1 s delay the arrow fades in while sliding from its offset
        // to 0 over 1 s, then fades out sliding to minus its width over 1 s. It then jumps back to
        // plus its width and starts the next cycle, ending after 3.
        if (arrowAnimationCount >= 3) {
            return;
        }

        mImgArrow.animate()
                .setStartDelay(delay ? 1000 : 0)
                .alpha(1f)
                .translationX(0)
                .setDuration(1000)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // mImgArrow is null once the views are unbound, so the chain stops there.
                        if (mImgArrow == null) {
                            return;
                        }

                        mImgArrow.animate()
                                .setStartDelay(0)
                                .alpha(0f)
                                .translationX(-mImgArrow.getWidth())
                                .setDuration(1000)
                                .setInterpolator(new AccelerateInterpolator())
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        // Counted before the null check, so every finished
                                        // fade-out counts toward the limit of 3.
                                        arrowAnimationCount++;
                                        if (mImgArrow == null) {
                                            return;
                                        }
                                        mImgArrow.setAlpha(0f);
                                        mImgArrow.setTranslationX(mImgArrow.getWidth());
                                        animateArrow(false);
                                    }
                                });
                    }
                });
    }

    public final void animateAdArrow(final boolean animateIn) {
        // Does nothing when called with animateIn false and no loop running. Each pass resets the
        // arrow and slides it 32 dp left while fading it in over 1 s, after a 200 ms delay when
        // animating in.
        if (arrowAnimatorSet != null || animateIn) {
            mImgAdArrow.setTranslationX(0);
            mImgAdArrow.setVisibility(View.VISIBLE);
            final AnimatorSet set = new AnimatorSet();

            ObjectAnimator moveLeft = ObjectAnimator.ofFloat(mImgAdArrow, View.TRANSLATION_X,
                    -UiUtils.dpToPx(this, 32));
            ObjectAnimator fade = ObjectAnimator.ofFloat(mImgAdArrow, View.ALPHA, 0, 1);
            if (animateIn) {
                int startDelay = 200;
                set.setStartDelay(startDelay);
            }
            int duration = 1000;
            set.setDuration(duration);
            set.playTogether(moveLeft, fade);
            set.start();
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // While the loop is still active, a second set fades the arrow out while
                    // moving it a further 32 dp, then calls animateAdArrowOf(false), which starts
                    // another pass because the field is still non-null.
                    if (arrowAnimatorSet != null) {
                        AnimatorSet set = new AnimatorSet();
                        float position = mImgAdArrow.getTranslationX();
                        ObjectAnimator moveLeft = ObjectAnimator.ofFloat(mImgAdArrow, View.TRANSLATION_X,
                                position - UiUtils.dpToPx(LockscreenActivity.this, 32));
                        ObjectAnimator fade = ObjectAnimator.ofFloat(mImgAdArrow, View.ALPHA, 1, 0);
                        int duration = 1000;
                        set.setDuration(duration);
                        set.playTogether(moveLeft, fade);
                        set.start();
                        set.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                animateAdArrowOf(LockscreenActivity.this, false);
                            }
                        });
                        // Stored so hideAdArrow can cancel the fade-out set as well.
                        arrowAnimatorSet = set;
                    }
                }
            });
            arrowAnimatorSet = set;
        }
    }

    public final void hideAdArrow() {
        if (arrowAnimatorSet != null) {
            // The field is nulled before cancel because cancelling fires onAnimationEnd, whose
            // null check then stops the loop from continuing.
            AnimatorSet set = arrowAnimatorSet;
            arrowAnimatorSet = null;
            set.cancel();
        }
        // The arrow is hidden and transparent, so the next pass starts invisible.
        mImgAdArrow.setVisibility(View.INVISIBLE);
        mImgAdArrow.setAlpha(0f);
    }

    public final void showArrowWithDelay() {
        // Starts from the hidden offset before the first delayed cycle.
        resetArrowPosition();
        animateArrow(true);
    }

    public void resetArrowPosition() {
        // Places the arrow one width to the right and transparent, where each cycle begins.
        mImgArrow.setTranslationX(mImgArrow.getWidth());
        mImgArrow.setAlpha(0f);
    }
}
