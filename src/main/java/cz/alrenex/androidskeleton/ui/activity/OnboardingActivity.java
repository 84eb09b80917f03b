/*
 * Runs a five-page onboarding pager whose backdrop is a scene of decor views that SparkleMotion
 * animates as the user scrolls. onCreate builds each decor in turn: it creates or inflates the
 * view, chooses the pages it shows on, queues animations keyed to single pages with
 * sparkleMotion.animate, then binds them with sparkleMotion.on. A few views also get one-off
 * ViewPropertyAnimator animations at launch. The boolean "info" intent extra changes button
 * labels, skip-button visibility and analytics. goToApp, reached from the skip button or the start
 * decor, stores show_onboarding as false, opens the next screen and finishes.
 */
package cz.alrenex.androidskeleton.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ifttt.sparklemotion.Animation;
import com.ifttt.sparklemotion.Decor;
import com.ifttt.sparklemotion.Page;
import com.ifttt.sparklemotion.SparkleMotion;
import com.ifttt.sparklemotion.SparkleViewPagerLayout;
import com.ifttt.sparklemotion.animations.RotationAnimation;
import com.ifttt.sparklemotion.animations.TranslationAnimation;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.tracking.GoogleAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.activity.base.BaseActivity;
import cz.alrenex.androidskeleton.ui.animation.ColorAnimation;
import cz.alrenex.androidskeleton.ui.animation.NonZeroTranslationAnimation;
import cz.alrenex.androidskeleton.utils.AnimationUtils;
import cz.alrenex.androidskeleton.utils.UiUtils;

import javax.inject.Inject;

/**
 * Onboarding Activity
 */
public class OnboardingActivity extends BaseActivity {
    /**
     * Hosts the ViewPager and the decors; it is also the parent used for inflating decors and the
     * scope searched for the dots, sky and ground.
     */
    @Bind(R.id.view_pager_layout)
    public SparkleViewPagerLayout mPagerLayout;

    /**
     * goToApp and onResume read the current item from this field, while the adapter and page
     * listener are set through mPagerLayout.getViewPager().
     */
    @Bind(R.id.view_pager_inside)
    public ViewPager mViewPager;

    /**
     * Its click runs goToApp; onCreate and the page listener set its visibility.
     */
    @Bind(R.id.btn_skip)
    public Button mBtnSkip;

    /**
     * This field is public because OnboardingForegroundAnimation0 to 3 tint this spacer's
     * background directly.
     */
    @Bind(R.id.space_status_bar)
    public View mStatusBarStub;

    /**
     * Set once in onCreate from UiUtils.getScreenSize (index 0 width, index 1 height) and used as
     * start or end points for off-screen translations.
     */
    public float screenWidth;
    public float screenHeight;
    /**
     * Read from onboarding_circle_cize; many decors enter or leave at circleSize plus half their
     * own width away from their rest position.
     */
    public float circleSize;

    /**
     * Collects animations through animate() and binds them to a decor through on(); created at the
     * start of the scene setup in onCreate.
     */
    public SparkleMotion sparkleMotion;

    /**
     * Filled by the Dagger members injector in onCreate, as is firebaseAnalyticsHelper; both are
     * null before that call.
     */
    @Inject
    public SPInteractor spInteractor;

    @Inject
    public FirebaseAnalyticsHelper firebaseAnalyticsHelper;

    /**
     * Called from the skip button and, after the start decor sets a request flag, from the start
     * button.
     */
    @OnClick(R.id.btn_skip)
    public void goToApp() {
        // commit() writes the flag synchronously, so it is stored before the next activity is
        // started.
        spInteractor.persistentPreferences.edit().putBoolean("show_onboarding", false).commit();

        // hasUserInApp picks the destination: MainNavigationActivity when true, LoginActivity
        // otherwise.
        if (spInteractor.hasUserInApp()) {
            startActivity(new Intent(this, MainNavigationActivity.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }

        // Outside info mode every goToApp call sends this event, including the start button's; the
        // label carries the zero-based page index, so leaving from the third page sends index 2.
        if (!getIntent().getBooleanExtra("info", false)) {
            GoogleAnalyticsHelper.sendEvent("Preskocit onboarding", "Obrazovka " + String.valueOf(mViewPager.getCurrentItem()));
        }

        // finish() removes onboarding from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be applied before super.onCreate and setContentView, because views
        // inflated afterwards take their attributes from it.
        setTheme(R.style.AppTheme_Translucent);

        super.onCreate(savedInstanceState);

        ((DaggerAppComponent) App.appInstance.appComponent).onboardingActivityMembersInjector.injectMembers(this);

        // The injection just above has filled spInteractor and firebaseAnalyticsHelper.
        // ButterKnife.bind must come after setContentView because it looks the bound views up in
        // the content just set.
        setContentView(R.layout.activity_onboarding);
        ButterKnife.bind(this);
        // Below Lollipop the status-bar spacer is removed from layout; the foreground animations
        // still tint its background, but a GONE view is not drawn.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mStatusBarStub.setVisibility(View.GONE);
        }

        // getScreenSize is called once per component, index 0 for width and index 1 for height.
        screenWidth = UiUtils.getScreenSize(this)[0];
        screenHeight = UiUtils.getScreenSize(this)[1];
        // Dimension pixel size used across the scene as the distance by which decors enter and
        // leave.
        circleSize = getResources().getDimensionPixelSize(R.dimen.onboarding_circle_cize);

        // add sparkle motion
        sparkleMotion = SparkleMotion.with(mPagerLayout);

        // add sky
        View sky = LayoutInflater.from(mPagerLayout.getContext()).inflate(R.layout.decor_sky_onboarding, mPagerLayout, false);
        // setPage gives the pages on which the decor is shown
        Decor.Builder skyDecorBuilder = new Decor.Builder(sky);
        // Range 0 to 4 covers all five adapter pages, so the sky is shown on every page.
        skyDecorBuilder.setPage(Page.pageRange(0, 4));
        // Placed behind the pager pages, like every decor here except the start button.
        skyDecorBuilder.behindViewPage();
        skyDecorBuilder.withLayer();
        Decor skyDecor = skyDecorBuilder.build();

        // Page n blends sky color n into n+1, so adjacent pages share an end color, sky_1 ending
        // page 0 and starting page 1, and the color has no jump between pages.
        ColorAnimation skyAnimation0 = new ColorAnimation(Page.singlePage(0), ContextCompat.getColor(this, R.color.onboarding_sky_0), ContextCompat.getColor(this, R.color.onboarding_sky_1));
        ColorAnimation skyAnimation1 = new ColorAnimation(Page.singlePage(1), ContextCompat.getColor(this, R.color.onboarding_sky_1), ContextCompat.getColor(this, R.color.onboarding_sky_2));
        ColorAnimation skyAnimation2 = new ColorAnimation(Page.singlePage(2), ContextCompat.getColor(this, R.color.onboarding_sky_2), ContextCompat.getColor(this, R.color.onboarding_sky_3));
        ColorAnimation skyAnimation3 = new ColorAnimation(Page.singlePage(3), ContextCompat.getColor(this, R.color.onboarding_sky_3), ContextCompat.getColor(this, R.color.onboarding_sky_4));

        sparkleMotion.animate(skyAnimation0);
        sparkleMotion.animate(skyAnimation1);
        sparkleMotion.animate(skyAnimation2);
        sparkleMotion.animate(skyAnimation3);

        // on() binds the animations queued by animate() since the previous on(), here the four sky
        // blends, to this decor; every block below keeps this queue-then-bind order, so an
        // animate() call placed after a decor's on() would attach to the next decor instead.
        sparkleMotion.on(skyDecor);

        // add small cloud0
        FrameLayout.LayoutParams smallCloud0Layout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The small and big clouds are built in code with wrap-content params rather than
        // inflated.
        Drawable smallCloud0Drawable = ContextCompat.getDrawable(this, R.drawable.img_cloud_white_small);

        ImageView smallCloud0 = new ImageView(this);
        smallCloud0.setImageDrawable(smallCloud0Drawable);
        smallCloud0.setLayoutParams(smallCloud0Layout);
        // Before layout the view's top is 0, so setY sets translationY to this margin; the launch
        // animation below starts from that value.
        smallCloud0.setY(getResources().getDimensionPixelSize(R.dimen.onboarding_small_cloud_0_top_margin));
        // add big cloud0
        FrameLayout.LayoutParams bigCloud0Layout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Right gravity anchors the big cloud at the right side of its parent, so its translations
        // count from there.
        bigCloud0Layout.gravity = Gravity.RIGHT;

        Drawable bigCloud0Drawable = ContextCompat.getDrawable(this, R.drawable.img_cloud_white_big);

        ImageView bigCloud0 = new ImageView(this);
        bigCloud0.setImageDrawable(bigCloud0Drawable);
        bigCloud0.setLayoutParams(bigCloud0Layout);

        Decor.Builder smallCloudDecorBuilder = new Decor.Builder(smallCloud0);
        smallCloudDecorBuilder.setPage(Page.singlePage(0));
        smallCloudDecorBuilder.behindViewPage();
        smallCloudDecorBuilder.withLayer();
        Decor smallCloudDecor = smallCloudDecorBuilder.build();

        Decor.Builder bigCloudDecorBuilder = new Decor.Builder(bigCloud0);
        bigCloudDecorBuilder.setPage(Page.singlePage(0));
        bigCloudDecorBuilder.behindViewPage();
        bigCloudDecorBuilder.withLayer();
        Decor bigCloudDecor = bigCloudDecorBuilder.build();

        // Launch targets; e.g. with screenWidth 1080 and an x_trans of 200, smallCloudStartX is
        // 540 - 200 = 340.
        float smallCloudStartY = getResources().getDimensionPixelSize(R.dimen.onboarding_small_cloud_0_y);
        float smallCloudStartX = (screenWidth / 2) - getResources().getDimensionPixelSize(R.dimen.onboarding_small_cloud_0_x_trans);
        float bigCloudStartY = getResources().getDimensionPixelSize(R.dimen.onboarding_big_cloud_0_y);
        float bigCloudStartX = -(screenWidth / 2) + getResources().getDimensionPixelSize(R.dimen.onboarding_big_cloud_0_x_trans);
        // The big cloud's launch target is bigCloudStartX shifted right by its drawable's
        // intrinsic width.
        float bigCloudEndX = bigCloudStartX + bigCloud0Drawable.getIntrinsicWidth();

        // Start animation
        smallCloud0.animate()
                .translationX(smallCloudStartX)
                .translationY(smallCloudStartY)
                .setDuration(1400)
                .setInterpolator(new DecelerateInterpolator())
                .start();

        // Starts 300 ms after the small cloud with the same 1400 ms decelerating slide; both run
        // once at launch, apart from SparkleMotion.
        bigCloud0.animate()
                .translationX(bigCloudEndX)
                .translationY(bigCloudStartY)
                .setStartDelay(300)
                .setDuration(1400)
                .setInterpolator(new DecelerateInterpolator())
                .start();

        // As page 0 is scrolled the small cloud goes from its launch end point to minus its own
        // width, keeping its Y, so both animations share a point and no jump shows when the scroll
        // takes over.
        Animation smallCloudAnim0 = new NonZeroTranslationAnimation(Page.singlePage(0), smallCloudStartX, smallCloudStartY, -smallCloud0Drawable.getIntrinsicWidth(), smallCloudStartY, true);
        smallCloudAnim0.setInterpolator(new AccelerateInterpolator());
        sparkleMotion.animate(smallCloudAnim0);
        sparkleMotion.on(smallCloudDecor);

        // Also starts at bigCloudEndX, where the launch animation left the cloud, and ends at
        // -screenWidth minus the cloud's width.
        Animation bigCloudAnim0 = new NonZeroTranslationAnimation(Page.singlePage(0), bigCloudEndX, bigCloudStartY, -screenWidth - bigCloud0Drawable.getIntrinsicWidth(), bigCloudStartY, true);
        bigCloudAnim0.setInterpolator(new AccelerateInterpolator());
        sparkleMotion.animate(bigCloudAnim0);
        sparkleMotion.on(bigCloudDecor);

        // add storm clouds
        ImageView stormCloud0 = (ImageView) LayoutInflater.from(mPagerLayout.getContext()).inflate(R.layout.decor_storm_cloud_0, mPagerLayout, false);
        // The width comes from the inflated ImageView's drawable, so each storm-cloud layout must
        // set an image or getDrawable() returns null here.
        float cloud0Width = stormCloud0.getDrawable().getIntrinsicWidth();
        Decor.Builder stormCloud0DecorBuilder = new Decor.Builder(stormCloud0);
        // Storm clouds are shown on pages 3 and 4 only.
        stormCloud0DecorBuilder.setPage(Page.pageRange(3, 4));
        stormCloud0DecorBuilder.behindViewPage();
        stormCloud0DecorBuilder.withLayer();
        Decor stormCloud0Decor = stormCloud0DecorBuilder.build();

        // Rest X of cloud 0: -125 dp plus half its width; e.g. if dpToPx gives 250 and the
        // drawable is 200 px wide, -250 + 100 = -150.
        float cloud0StartX = -UiUtils.dpToPx(this, 125) + cloud0Width / 2;


        ImageView stormCloud1 = (ImageView) LayoutInflater.from(mPagerLayout.getContext()).inflate(R.layout.decor_storm_cloud_1, mPagerLayout, false);
        float cloud1Width = stormCloud1.getDrawable().getIntrinsicWidth();
        Decor.Builder stormCloud1DecorBuilder = new Decor.Builder(stormCloud1);
        stormCloud1DecorBuilder.setPage(Page.pageRange(3, 4));
        stormCloud1DecorBuilder.behindViewPage();
        stormCloud1DecorBuilder.withLayer();
        Decor stormCloud1Decor = stormCloud1DecorBuilder.build();

        float cloud1StartX = -UiUtils.dpToPx(this, 144) + cloud1Width / 2;

        ImageView stormCloud2 = (ImageView) LayoutInflater.from(mPagerLayout.getContext()).inflate(R.layout.decor_storm_cloud_2, mPagerLayout, false);
        float cloud2Width = stormCloud2.getDrawable().getIntrinsicWidth();
        Decor.Builder stormCloud2DecorBuilder = new Decor.Builder(stormCloud2);
        stormCloud2DecorBuilder.setPage(Page.pageRange(3, 4));
        stormCloud2DecorBuilder.behindViewPage();
        stormCloud2DecorBuilder.withLayer();
        Decor stormCloud2Decor = stormCloud2DecorBuilder.build();

        float cloud2StartX = -UiUtils.dpToPx(this, 115) + cloud2Width / 2;

        ImageView stormCloud3 = (ImageView) LayoutInflater.from(mPagerLayout.getContext()).inflate(R.layout.decor_storm_cloud_3, mPagerLayout, false);
        float cloud3Width = stormCloud3.getDrawable().getIntrinsicWidth();
        Decor.Builder stormCloud3DecorBuilder = new Decor.Builder(stormCloud3);
        stormCloud3DecorBuilder.setPage(Page.pageRange(3, 4));
        stormCloud3DecorBuilder.behindViewPage();
        stormCloud3DecorBuilder.withLayer();
        Decor stormCloud3Decor = stormCloud3DecorBuilder.build();

        // Clouds 3 and 5 rest to the right of their layout position; the other four rest to the
        // left.
        float cloud3StartX = UiUtils.dpToPx(this, 40) + cloud3Width / 2;

        ImageView stormCloud4 = (ImageView) LayoutInflater.from(mPagerLayout.getContext()).inflate(R.layout.decor_storm_cloud_4, mPagerLayout, false);
        float cloud4Width = stormCloud4.getDrawable().getIntrinsicWidth();
        Decor.Builder stormCloud4DecorBuilder = new Decor.Builder(stormCloud4);
        stormCloud4DecorBuilder.setPage(Page.pageRange(3, 4));
        stormCloud4DecorBuilder.behindViewPage();
        stormCloud4DecorBuilder.withLayer();
        Decor stormCloud4Decor = stormCloud4DecorBuilder.build();

        float cloud4StartX = -UiUtils.dpToPx(this, 15) + cloud4Width / 2;

        ImageView stormCloud5 = (ImageView) LayoutInflater.from(mPagerLayout.getContext()).inflate(R.layout.decor_storm_cloud_5, mPagerLayout, false);
        float cloud5Width = stormCloud5.getDrawable().getIntrinsicWidth();
        Decor.Builder stormCloud5DecorBuilder = new Decor.Builder(stormCloud5);
        stormCloud5DecorBuilder.setPage(Page.pageRange(3, 4));
        stormCloud5DecorBuilder.behindViewPage();
        stormCloud5DecorBuilder.withLayer();
        Decor stormCloud5Decor = stormCloud5DecorBuilder.build();

        float cloud5StartX = UiUtils.dpToPx(this, 41) + cloud5Width / 2;

        // Each storm cloud slides on page 3 from an entry offset to its rest X with Y at 0; clouds
        // 0 to 2 enter from circleSize plus half their width to the right, clouds 3 to 5 from the
        // same distance to the left. Interpolators vary per cloud, and clouds 2 and 3 get none set
        // here.
        TranslationAnimation stormCloud0Anim = new TranslationAnimation(Page.singlePage(3), circleSize + cloud0Width / 2, 0, cloud0StartX, 0, true);
        stormCloud0Anim.setInterpolator(new AccelerateInterpolator());
        sparkleMotion.animate(stormCloud0Anim);
        sparkleMotion.on(stormCloud0Decor);

        TranslationAnimation stormCloud1Anim = new TranslationAnimation(Page.singlePage(3), circleSize + cloud1Width / 2, 0, cloud1StartX, 0, true);
        stormCloud1Anim.setInterpolator(new DecelerateInterpolator());
        sparkleMotion.animate(stormCloud1Anim);
        sparkleMotion.on(stormCloud1Decor);

        TranslationAnimation stormCloud2Anim = new TranslationAnimation(Page.singlePage(3), circleSize + cloud2Width / 2, 0, cloud2StartX, 0, true);
        sparkleMotion.animate(stormCloud2Anim);
        sparkleMotion.on(stormCloud2Decor);

        // Negative entry offset: this cloud and the two after it come in from the left.
        TranslationAnimation stormCloud3Anim = new TranslationAnimation(Page.singlePage(3), -circleSize - cloud3Width / 2, 0, cloud3StartX, 0, true);
        sparkleMotion.animate(stormCloud3Anim);
        sparkleMotion.on(stormCloud3Decor);

        TranslationAnimation stormCloud4Anim = new TranslationAnimation(Page.singlePage(3), -circleSize - cloud4Width / 2, 0, cloud4StartX, 0, true);
        stormCloud4Anim.setInterpolator(new DecelerateInterpolator());
        sparkleMotion.animate(stormCloud4Anim);
        sparkleMotion.on(stormCloud4Decor);


        TranslationAnimation stormCloud5Anim = new TranslationAnimation(Page.singlePage(3), -circleSize - cloud5Width / 2, 0, cloud5StartX, 0, true);
        stormCloud5Anim.setInterpolator(new AccelerateInterpolator());
        sparkleMotion.animate(stormCloud5Anim);
        sparkleMotion.on(stormCloud5Decor);

        // add stands bg
        FrameLayout.LayoutParams standsBgLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        Drawable standsBgDrawable = ContextCompat.getDrawable(this, R.drawable.img_stand_bg);

        ImageView standsBg = new ImageView(this);
        standsBg.setImageDrawable(standsBgDrawable);
        standsBg.setLayoutParams(standsBgLayout);

        Decor.Builder standsBgDecorBuilder = new Decor.Builder(standsBg);
        // The stands background covers pages 0 and 1: it rises in on page 0 and sinks out on page
        // 1.
        standsBgDecorBuilder.setPage(Page.pageRange(0, 1));
        standsBgDecorBuilder.behindViewPage();
        standsBgDecorBuilder.withLayer();
        Decor standsBgDecor = standsBgDecorBuilder.build();

        float standsBgTopY = getResources().getDimensionPixelSize(R.dimen.onboarding_stands_bg_top_y);
        // X stays fixed in both animations; e.g. screenWidth 1080 and 140 dp at 420 px give 540 -
        // 420 = 120.
        float standsBgX = (screenWidth / 2) - UiUtils.dpToPx(this, 140);

        // Y goes from screenHeight, a full screen below, up to standsBgTopY with a decelerate
        // curve.
        TranslationAnimation standsBgAnimation0 = new TranslationAnimation(Page.singlePage(0), standsBgX, screenHeight, standsBgX, standsBgTopY, true);
        standsBgAnimation0.setInterpolator(new DecelerateInterpolator());

        sparkleMotion.animate(standsBgAnimation0);

        // Reverses the page-0 path, top Y back down to screenHeight, with an accelerate curve.
        TranslationAnimation standBgAnimation1 = new TranslationAnimation(Page.singlePage(1), standsBgX, standsBgTopY, standsBgX, screenHeight, true);
        standBgAnimation1.setInterpolator(new AccelerateInterpolator());

        sparkleMotion.animate(standBgAnimation1);

        sparkleMotion.on(standsBgDecor);

        // add trees
        FrameLayout.LayoutParams treesLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        Drawable treesDrawable = ContextCompat.getDrawable(this, R.drawable.img_trees);

        ImageView trees = new ImageView(this);
        trees.setImageDrawable(treesDrawable);
        trees.setLayoutParams(treesLayout);

        Decor.Builder treesDecorBuilder = new Decor.Builder(trees);
        // Trees are shown on pages 1 and 2.
        treesDecorBuilder.setPage(Page.pageRange(1, 2));
        treesDecorBuilder.behindViewPage();
        treesDecorBuilder.withLayer();
        Decor treesDecor = treesDecorBuilder.build();

        float treesX = (screenWidth / 2) - UiUtils.dpToPx(this, 148);
        float treesTopYIn = getResources().getDimensionPixelSize(R.dimen.onboarding_trees_y_in);
        float treesTopYOut = getResources().getDimensionPixelSize(R.dimen.onboarding_trees_y_out);

        // Page 1 brings the trees in from circleSize right of screen center to treesX, moving Y
        // from treesTopYOut to treesTopYIn; no interpolator is set on either trees animation.
        TranslationAnimation treesAnimation1 = new TranslationAnimation(Page.singlePage(1), (screenWidth / 2) + circleSize, treesTopYOut, treesX, treesTopYIn, true);

        sparkleMotion.animate(treesAnimation1);

        // Page 2 moves them left by their own intrinsic width and back to the out Y, starting
        // where page 1 ended.
        TranslationAnimation treesAnimation2 = new TranslationAnimation(Page.singlePage(2), treesX, treesTopYIn, treesX - treesDrawable.getIntrinsicWidth(), treesTopYOut, true);

        sparkleMotion.animate(treesAnimation2);

        sparkleMotion.on(treesDecor);

        // add ground
        View ground = LayoutInflater.from(mPagerLayout.getContext()).inflate(R.layout.decor_ground_onboarding, mPagerLayout, false);
        Decor.Builder groundDecorBuilder = new Decor.Builder(ground);
        // Ground spans all five pages, behind the other decors added after it only in the order
        // on() registers them.
        groundDecorBuilder.setPage(Page.pageRange(0, 4));
        groundDecorBuilder.behindViewPage();
        groundDecorBuilder.withLayer();
        Decor groundDecor = groundDecorBuilder.build();

        // Same chained scheme as the sky: ground_n blends into ground_n+1 on page n.
        ColorAnimation groundAnimation0 = new ColorAnimation(Page.singlePage(0), ContextCompat.getColor(this, R.color.onboarding_ground_0), ContextCompat.getColor(this, R.color.onboarding_ground_1));
        ColorAnimation groundAnimation1 = new ColorAnimation(Page.singlePage(1), ContextCompat.getColor(this, R.color.onboarding_ground_1), ContextCompat.getColor(this, R.color.onboarding_ground_2));
        ColorAnimation groundAnimation2 = new ColorAnimation(Page.singlePage(2), ContextCompat.getColor(this, R.color.onboarding_ground_2), ContextCompat.getColor(this, R.color.onboarding_ground_3));
        ColorAnimation groundAnimation3 = new ColorAnimation(Page.singlePage(3), ContextCompat.getColor(this, R.color.onboarding_ground_3), ContextCompat.getColor(this, R.color.onboarding_ground_4));

        sparkleMotion.animate(groundAnimation0);
        sparkleMotion.animate(groundAnimation1);
        sparkleMotion.animate(groundAnimation2);
        sparkleMotion.animate(groundAnimation3);

        // Y offsets reached at the ends of pages 1, 2 and 3; e.g. if dpToPx(-76) gives -152, the
        // ground rises 152 px.
        float mainYTranslationP2 = UiUtils.dpToPx(this, -76);
        float mainYTranslationP3 = UiUtils.dpToPx(this, -58);
        float mainYTranslationP4 = UiUtils.dpToPx(this, -40);

        // Page 0 goes from 0, 0 to 0, 0, which keeps the ground level while page 0 is scrolled.
        NonZeroTranslationAnimation groundAnimation4 = new NonZeroTranslationAnimation(Page.singlePage(0), 0, 0, 0, 0, true);
        sparkleMotion.animate(groundAnimation4);

        // Pages 1 to 3 chain Y through -76, -58 and -40 dp, each animation starting where the
        // previous one ended; X stays 0.
        NonZeroTranslationAnimation groundAnimation5 = new NonZeroTranslationAnimation(Page.singlePage(1), 0, 0, 0, mainYTranslationP2, true);
        sparkleMotion.animate(groundAnimation5);

        NonZeroTranslationAnimation groundAnimation6 = new NonZeroTranslationAnimation(Page.singlePage(2), 0, mainYTranslationP2, 0, mainYTranslationP3, true);
        sparkleMotion.animate(groundAnimation6);

        NonZeroTranslationAnimation groundAnimation7 = new NonZeroTranslationAnimation(Page.singlePage(3), 0, mainYTranslationP3, 0, mainYTranslationP4, true);
        sparkleMotion.animate(groundAnimation7);

        sparkleMotion.on(groundDecor);

        // add kiosk
        View kiosk = LayoutInflater.from(mPagerLayout.getContext()).inflate(R.layout.decor_kiosk, mPagerLayout, false);
        Decor.Builder kioskDecorBuilder = new Decor.Builder(kiosk);
        // The kiosk is shown on page 0 only.
        kioskDecorBuilder.setPage(Page.singlePage(0));
        kioskDecorBuilder.behindViewPage();
        kioskDecorBuilder.withLayer();
        Decor kioskDecor = kioskDecorBuilder.build();

        float kioskTopMargin = getResources().getDimensionPixelSize(R.dimen.onboarding_kiosk_kiosk_top_margin);

        // Rest to the left by circleSize plus half the kiosk background's width, so the kiosk
        // layout needs a background drawable. getIntrinsicWidth() / 2 is integer division, e.g.
        // 301 gives 150.
        float kioskX = -circleSize - kiosk.getBackground().getIntrinsicWidth() / 2;
        // Y stays at the kiosk top margin at both ends, so scrolling page 0 moves it only along X.
        TranslationAnimation kioskMove = new TranslationAnimation(Page.singlePage(0), 0, kioskTopMargin, kioskX, kioskTopMargin, true);
        sparkleMotion.animate(kioskMove);
        sparkleMotion.on(kioskDecor);

        // The awning is found inside the kiosk layout, so it moves with the kiosk decor; its own
        // launch animation lifts it 50 dp after a 600 ms delay.
        ImageView kioskAwning = kiosk.findViewById(R.id.img_marquise);

        kioskAwning.animate()
                .translationY(-UiUtils.dpToPx(this, 50))
                .setDuration(1200)
                .setStartDelay(600)
                .setInterpolator(new DecelerateInterpolator())
                .start();

        // add stand decors
        FrameLayout.LayoutParams standScienceLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        Drawable standScienceDrawable = ContextCompat.getDrawable(this, R.drawable.img_stand_science);

        ImageView standScience = new ImageView(this);
        standScience.setImageDrawable(standScienceDrawable);
        standScience.setLayoutParams(standScienceLayout);

        FrameLayout.LayoutParams standSportLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        Drawable standSportDrawable = ContextCompat.getDrawable(this, R.drawable.img_stand_sport);

        ImageView standSport = new ImageView(this);
        standSport.setImageDrawable(standSportDrawable);
        standSport.setLayoutParams(standSportLayout);

        Decor.Builder standScienceDecorBuilder = new Decor.Builder(standScience);
        // Both stands are shown on pages 0 and 1, like the stands background.
        standScienceDecorBuilder.setPage(Page.pageRange(0, 1));
        standScienceDecorBuilder.behindViewPage();
        standScienceDecorBuilder.withLayer();
        Decor standScienceDecor = standScienceDecorBuilder.build();

        Decor.Builder standSportDecorBuilder = new Decor.Builder(standSport);
        standSportDecorBuilder.setPage(Page.pageRange(0, 1));
        standSportDecorBuilder.behindViewPage();
        standSportDecorBuilder.withLayer();
        Decor standSportDecor = standSportDecorBuilder.build();

        float standScienceTopY = getResources().getDimensionPixelSize(R.dimen.onboarding_stand_science_top_y);
        // Rest X is screen center minus a per-stand dimension; each stand keeps its top Y in both
        // of its animations.
        float standScienceX = (screenWidth / 2) - getResources().getDimensionPixelSize(R.dimen.onboarding_stand_science_x_trans);

        float standSportTopY = getResources().getDimensionPixelSize(R.dimen.onboarding_stand_sport_top_y);
        float standSportX = (screenWidth / 2) - getResources().getDimensionPixelSize(R.dimen.onboarding_stand_sport_x_trans);

        // Science enters from x = screenWidth with a softened decelerate (factor 0.8) and on page
        // 1 leaves to minus its own width.
        TranslationAnimation standScienceAnimation0 = new TranslationAnimation(Page.singlePage(0), screenWidth, standScienceTopY, standScienceX, standScienceTopY, true);
        standScienceAnimation0.setInterpolator(new DecelerateInterpolator(0.8f));

        sparkleMotion.animate(standScienceAnimation0);

        TranslationAnimation standScienceAnimation1 = new TranslationAnimation(Page.singlePage(1), standScienceX, standScienceTopY, -standScienceDrawable.getIntrinsicWidth(), standScienceTopY, true);
        standScienceAnimation1.setInterpolator(new AccelerateInterpolator(0.8f));

        sparkleMotion.animate(standScienceAnimation1);

        sparkleMotion.on(standScienceDecor);

        // Sport enters from circleSize right of screen center with an accelerate curve and leaves
        // the same way as science.
        TranslationAnimation standSportAnimation0 = new TranslationAnimation(Page.singlePage(0), (screenWidth / 2) + circleSize, standSportTopY, standSportX, standSportTopY, true);
        standSportAnimation0.setInterpolator(new AccelerateInterpolator());

        sparkleMotion.animate(standSportAnimation0);

        TranslationAnimation standSportAnimation1 = new TranslationAnimation(Page.singlePage(1), standSportX, standSportTopY, -standSportDrawable.getIntrinsicWidth(), standSportTopY, true);
        standSportAnimation1.setInterpolator(new DecelerateInterpolator(0.8f));

        sparkleMotion.animate(standSportAnimation1);

        sparkleMotion.on(standSportDecor);

        // add mydog
        View myDog = LayoutInflater.from(mPagerLayout.getContext()).inflate(R.layout.decor_dog_onboarding, mPagerLayout, false);
        Decor.Builder myDogDecorBuilder = new Decor.Builder(myDog);
        // The dog layout is shown on pages 1 and 2.
        myDogDecorBuilder.setPage(Page.pageRange(1, 2));
        myDogDecorBuilder.behindViewPage();
        myDogDecorBuilder.withLayer();
        Decor myDogDecor = myDogDecorBuilder.build();

        // The bulb and rays are found inside the dog layout and handed to OnboardingDogAnimation,
        // which scales and fades them; the moving decor is the whole dog layout.
        ImageView dog = ButterKnife.findById(myDog, R.id.img_dog);
        ImageView bulb = ButterKnife.findById(myDog, R.id.img_bulb);
        ImageView rays = ButterKnife.findById(myDog, R.id.img_rays);

        // The dog rises from five times its own height below and settles at 0.
        // OnboardingDogAnimation also drives the bulb and rays from the same progress.
        TranslationAnimation myDogAnimation1 = new OnboardingDogAnimation(this, Page.singlePage(1), 0, dog.getDrawable().getIntrinsicHeight() * 5, 0, 0, true, bulb, rays);
        myDogAnimation1.setInterpolator(new DecelerateInterpolator());

        sparkleMotion.animate(myDogAnimation1);

        // Page 2 moves the dog layout left by circleSize plus half the dog drawable's width,
        // halved with integer division, starting from 0, 0, where page 1 ended.
        TranslationAnimation myDogAnimation2 = new TranslationAnimation(Page.singlePage(2), 0, 0, -circleSize - dog.getDrawable().getIntrinsicWidth() / 2, 0, true);
        myDogAnimation2.setInterpolator(new AccelerateInterpolator());

        sparkleMotion.animate(myDogAnimation2);

        sparkleMotion.on(myDogDecor);

        // add no wifi
        ImageView noWifi = (ImageView) LayoutInflater.from(mPagerLayout.getContext()).inflate(R.layout.decor_no_wifi, mPagerLayout, false);
        Decor.Builder noWifiDecorBuilder = new Decor.Builder(noWifi);
        // Shown on pages 3 and 4, like the storm clouds.
        noWifiDecorBuilder.setPage(Page.pageRange(3, 4));
        noWifiDecorBuilder.behindViewPage();
        noWifiDecorBuilder.withLayer();
        Decor noWifiDecor = noWifiDecorBuilder.build();

        // noWifi rises from 280 dp below to 0 on page 3; its start offset is a fixed size rather
        // than a drawable height.
        float noWifiHeight = UiUtils.dpToPx(this, 280);

        TranslationAnimation noWifiAnimation = new TranslationAnimation(Page.singlePage(3), 0, noWifiHeight, 0, 0, true);
        noWifiAnimation.setInterpolator(new DecelerateInterpolator());

        sparkleMotion.animate(noWifiAnimation);

        sparkleMotion.on(noWifiDecor);

        // add ok mobil
        ImageView okMobil = (ImageView) LayoutInflater.from(mPagerLayout.getContext()).inflate(R.layout.decor_ok_mobil, mPagerLayout, false);
        Decor.Builder okMobilDecorBuilder = new Decor.Builder(okMobil);
        okMobilDecorBuilder.setPage(Page.pageRange(3, 4));
        okMobilDecorBuilder.behindViewPage();
        okMobilDecorBuilder.withLayer();
        Decor okMobilDecor = okMobilDecorBuilder.build();

        // okMobil starts its own intrinsic height below its rest position and rises to 0.
        TranslationAnimation okMobilAnimation = new TranslationAnimation(Page.singlePage(3), 0, okMobil.getDrawable().getIntrinsicHeight(), 0, 0, true);
        okMobilAnimation.setInterpolator(new DecelerateInterpolator());

        sparkleMotion.animate(okMobilAnimation);

        sparkleMotion.on(okMobilDecor);

        // add newspaper top
        ImageView newspaperTop = (ImageView) LayoutInflater.from(mPagerLayout.getContext()).inflate(R.layout.decor_newspaper_top, mPagerLayout, false);
        Decor.Builder newspaperTopDecorBuilder = new Decor.Builder(newspaperTop);
        // Both newspaper halves are shown on pages 2 and 3.
        newspaperTopDecorBuilder.setPage(Page.pageRange(2, 3));
        newspaperTopDecorBuilder.behindViewPage();
        newspaperTopDecorBuilder.withLayer();
        Decor newspaperTopDecor = newspaperTopDecorBuilder.build();

        // The top half enters from the right on page 2, then on page 3 leaves upward by its height
        // plus circleSize.
        TranslationAnimation newspaperTopAnimation2 = new TranslationAnimation(Page.singlePage(2), circleSize + newspaperTop.getDrawable().getIntrinsicWidth() / 2, 0, 0, 0, true);
        newspaperTopAnimation2.setInterpolator(new DecelerateInterpolator());

        sparkleMotion.animate(newspaperTopAnimation2);

        TranslationAnimation newspaperTopAnimation3 = new TranslationAnimation(Page.singlePage(3), 0, 0, 0, -newspaperTop.getDrawable().getIntrinsicHeight() - circleSize, true);
        sparkleMotion.animate(newspaperTopAnimation3);

        sparkleMotion.on(newspaperTopDecor);

        // add newspaper bottom
        ImageView newspaperBottom = (ImageView) LayoutInflater.from(mPagerLayout.getContext()).inflate(R.layout.decor_newspaper_bottom, mPagerLayout, false);
        Decor.Builder newspaperBottomDecorBuilder = new Decor.Builder(newspaperBottom);
        newspaperBottomDecorBuilder.setPage(Page.pageRange(2, 3));
        newspaperBottomDecorBuilder.behindViewPage();
        newspaperBottomDecorBuilder.withLayer();
        Decor newspaperBottomDecor = newspaperBottomDecorBuilder.build();

        // The bottom half mirrors the top one: it enters from the left and leaves downward.
        TranslationAnimation newspaperBottomAnimation2 = new TranslationAnimation(Page.singlePage(2), -circleSize - newspaperBottom.getDrawable().getIntrinsicWidth() / 2, 0, 0, 0, true);
        newspaperBottomAnimation2.setInterpolator(new DecelerateInterpolator());

        sparkleMotion.animate(newspaperBottomAnimation2);

        TranslationAnimation newspaperBottomAnimation3 = new TranslationAnimation(Page.singlePage(3), 0, 0, 0, newspaperBottom.getDrawable().getIntrinsicHeight() + circleSize, true);
        sparkleMotion.animate(newspaperBottomAnimation3);

        sparkleMotion.on(newspaperBottomDecor);

        // add hand
        ImageView hand = (ImageView) LayoutInflater.from(mPagerLayout.getContext()).inflate(R.layout.decor_hand_with_phone, mPagerLayout, false);
        Decor.Builder handDecorBuilder = new Decor.Builder(hand);
        handDecorBuilder.setPage(Page.pageRange(2, 3));
        handDecorBuilder.behindViewPage();
        handDecorBuilder.withLayer();
        Decor handDecor = handDecorBuilder.build();

        // restX joins the hand's two pages: page 2 ends there and page 3 starts there.
        float restX = UiUtils.dpToPx(this, 28);

        // Rotation and translation run together on page 2: the hand turns from 30 to 0 degrees
        // while sliding from the right and 16 dp above its rest to restX, 0.
        RotationAnimation handRotateAnimation2 = new RotationAnimation(Page.singlePage(2), 30f, 0f);
        handRotateAnimation2.setInterpolator(new DecelerateInterpolator());

        sparkleMotion.animate(handRotateAnimation2);

        TranslationAnimation handTranslateAnimation2 = new TranslationAnimation(Page.singlePage(2), circleSize + hand.getDrawable().getIntrinsicWidth() / 2, -UiUtils.dpToPx(this, 16), restX, 0, true);
        handTranslateAnimation2.setInterpolator(new DecelerateInterpolator());

        sparkleMotion.animate(handTranslateAnimation2);

        // Page 3 turns the hand on to -60 degrees, with no interpolator set.
        RotationAnimation handRotateAnimation3 = new RotationAnimation(Page.singlePage(3), 0f, -60f);

        sparkleMotion.animate(handRotateAnimation3);

        // Moves from restX, 0 to the left by circleSize plus half its width and 166 dp down.
        sparkleMotion.animate(new TranslationAnimation(Page.singlePage(3), restX, 0, -circleSize - hand.getDrawable().getIntrinsicWidth() / 2, UiUtils.dpToPx(this, 166), true));

        sparkleMotion.on(handDecor);

        // add foreground
        View foreground = LayoutInflater.from(mPagerLayout.getContext()).inflate(R.layout.decor_foreground_onboarding, mPagerLayout, false);

        // Background colors bg_0 to bg_4 drive both the foreground decor and the status-bar spacer
        // in the foreground animations.
        int color0 = ContextCompat.getColor(this, R.color.onboarding_bg_0);
        int color1 = ContextCompat.getColor(this, R.color.onboarding_bg_1);
        int color2 = ContextCompat.getColor(this, R.color.onboarding_bg_2);
        int color3 = ContextCompat.getColor(this, R.color.onboarding_bg_3);
        int color4 = ContextCompat.getColor(this, R.color.onboarding_bg_4);

        // Selected color for each dot; dotSelectedTo is the unselected color shared by all five.
        int dotSelectedFrom0 = ContextCompat.getColor(this, R.color.onboarding_dot_0);
        int dotSelectedFrom1 = ContextCompat.getColor(this, R.color.onboarding_dot_1);
        int dotSelectedFrom2 = ContextCompat.getColor(this, R.color.onboarding_dot_2);
        int dotSelectedFrom3 = ContextCompat.getColor(this, R.color.onboarding_dot_3);
        int dotSelectedFrom4 = ContextCompat.getColor(this, R.color.onboarding_dot_4);
        int dotSelectedTo = ContextCompat.getColor(this, R.color.black_10_alpha);

        // Converted to HSV because AnimationUtils.interpolateHsvColor takes HSV arrays.
        float[] dotFrom0 = new float[3];
        Color.colorToHSV(dotSelectedFrom0, dotFrom0);

        float[] dotFrom1 = new float[3];
        Color.colorToHSV(dotSelectedFrom1, dotFrom1);

        float[] dotFrom2 = new float[3];
        Color.colorToHSV(dotSelectedFrom2, dotFrom2);

        float[] dotFrom3 = new float[3];
        Color.colorToHSV(dotSelectedFrom3, dotFrom3);

        float[] dotFrom4 = new float[3];
        Color.colorToHSV(dotSelectedFrom4, dotFrom4);

        float[] to = new float[3];
        // colorToHSV drops alpha, so the unselected color's alpha is read separately and passed as
        // the unselected end alpha, while selected ends use 255.
        int alpha = Color.alpha(dotSelectedTo);
        Color.colorToHSV(dotSelectedTo, to);

        // Found in the pager layout and captured by the foreground animations, which repaint their
        // backgrounds.
        final View dot0 = mPagerLayout.findViewById(R.id.view_dot_0);
        final View dot1 = mPagerLayout.findViewById(R.id.view_dot_1);
        final View dot2 = mPagerLayout.findViewById(R.id.view_dot_2);
        final View dot3 = mPagerLayout.findViewById(R.id.view_dot_3);
        final View dot4 = mPagerLayout.findViewById(R.id.view_dot_4);

        // Progress 1 selects the unselected end, so all five dots start as unselected; the
        // foreground animations then repaint the current and the next dot as pages scroll.
        UiUtils.setDrawableColor(dot0.getBackground(), AnimationUtils.interpolateHsvColor(dotFrom0, to, 255, alpha, 1));
        UiUtils.setDrawableColor(dot1.getBackground(), AnimationUtils.interpolateHsvColor(dotFrom0, to, 255, alpha, 1));
        UiUtils.setDrawableColor(dot2.getBackground(), AnimationUtils.interpolateHsvColor(dotFrom0, to, 255, alpha, 1));
        UiUtils.setDrawableColor(dot3.getBackground(), AnimationUtils.interpolateHsvColor(dotFrom0, to, 255, alpha, 1));
        UiUtils.setDrawableColor(dot4.getBackground(), AnimationUtils.interpolateHsvColor(dotFrom0, to, 255, alpha, 1));

        Decor.Builder foregroundDecorBuilder = new Decor.Builder(foreground);
        // The foreground spans all five pages.
        foregroundDecorBuilder.setPage(Page.pageRange(0, 4));
        foregroundDecorBuilder.behindViewPage();
        foregroundDecorBuilder.withLayer();
        Decor foregroundDecor = foregroundDecorBuilder.build();

        // Sky and ground get their page-0 colors up front so they are right before the first
        // scroll-driven update.
        UiUtils.setDrawableColor(mPagerLayout.findViewById(R.id.sky).getBackground(), ContextCompat.getColor(this, R.color.onboarding_sky_0));
        UiUtils.setDrawableColor(mPagerLayout.findViewById(R.id.ground).getBackground(), ContextCompat.getColor(this, R.color.onboarding_ground_0));

        // Animation n runs on page n with background n to n+1 for both the decor and the status
        // bar, fades dot n from its color to unselected, and brings dot n+1 from unselected to its
        // own color; the last one ends on dot 4.
        OnboardingForegroundAnimation0 foregroundAnimation0 = new OnboardingForegroundAnimation0(this, Page.singlePage(0), color0, color1, color0, color1, dot0, dotFrom0, to, alpha, dot1, dotFrom1);
        OnboardingForegroundAnimation1 foregroundAnimation1 = new OnboardingForegroundAnimation1(this, Page.singlePage(1), color1, color2, color1, color2, dot1, dotFrom1, to, alpha, dot2, dotFrom2);
        OnboardingForegroundAnimation2 foregroundAnimation2 = new OnboardingForegroundAnimation2(this, Page.singlePage(2), color2, color3, color2, color3, dot2, dotFrom2, to, alpha, dot3, dotFrom3);
        OnboardingForegroundAnimation3 foregroundAnimation3 = new OnboardingForegroundAnimation3(this, Page.singlePage(3), color3, color4, color3, color4, dot3, dotFrom3, to, alpha, dot4, dotFrom4);

        sparkleMotion.animate(foregroundAnimation0);
        sparkleMotion.animate(foregroundAnimation1);
        sparkleMotion.animate(foregroundAnimation2);
        sparkleMotion.animate(foregroundAnimation3);

        sparkleMotion.on(foregroundDecor);

        // add start button
        View buttonStart = LayoutInflater.from(mPagerLayout.getContext()).inflate(R.layout.decor_button_start, mPagerLayout, false);
        Decor.Builder buttonStartDecorBuilder = new Decor.Builder(buttonStart);
        buttonStartDecorBuilder.setPage(Page.pageRange(3, 4));
        // No behindViewPage here, so unlike every other decor the start button is not placed
        // behind the pager pages.
        buttonStartDecorBuilder.withLayer();
        Decor buttonStartDecor = buttonStartDecorBuilder.build();

        // Sets the onboarding request flag and then calls goToApp; the skip button calls goToApp
        // without setting it.
        buttonStart.setOnClickListener(v -> {
            spInteractor.setOnboardingCeventRequested(true);
            goToApp();
        });

        // Slides in on page 3 from x = screenWidth to 0.
        TranslationAnimation buttonStartAnimation = new TranslationAnimation(Page.singlePage(3), screenWidth, 0, 0, 0, true);
        sparkleMotion.animate(buttonStartAnimation);

        sparkleMotion.on(buttonStartDecor);

        // In info mode the start button stays hidden on pages 3 and 4.
        if (getIntent().getBooleanExtra("info", false)) {
            buttonStart.setVisibility(View.GONE);
        }

        // The adapter's five pages match the 0 to 4 page ranges used by the decors.
        mPagerLayout.getViewPager().setAdapter(new ViewPagerAdapter());
        mPagerLayout.getViewPager().addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Steps are one-based: page index 0 is reported as step 1.
                firebaseAnalyticsHelper.trackTutorialStep(position + 1);

                if (getIntent().getBooleanExtra("info", false)) {
                    // In info mode the skip button hides only on the last page, index 4 with a
                    // count of 5; otherwise it also hides on page 0.
                    mBtnSkip.setVisibility(position == mPagerLayout.getViewPager().getAdapter().getCount() - 1 ? View.GONE : View.VISIBLE);
                } else {
                    mBtnSkip.setVisibility(position == 0 || position == mPagerLayout.getViewPager().getAdapter().getCount() - 1 ? View.GONE : View.VISIBLE);
                }
            }
        });

        // onPageSelected does not fire for the initial page, so the starting skip-button state is
        // set here: shown with the end label in info mode, hidden otherwise to match page 0.
        if (getIntent().getBooleanExtra("info", false)) {
            ((TextView) findViewById(R.id.btn_skip)).setText(R.string.onboarding_end);
            ((TextView) findViewById(R.id.btn_start)).setText(R.string.onboarding_end);
            GoogleAnalyticsHelper.sendScreen("Tutorial");
        } else {
            mBtnSkip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        // Each resume logs the tutorial screen through the app-wide helper and the current
        // one-based step through the injected one, so returning to the activity reports the step
        // again.
        super.onResume();
        App.appInstance.getFirebaseAnalyticsHelper().trackScreen(FirebaseAnalyticsHelper.ScreenName.TUTORIAL, this);
        firebaseAnalyticsHelper.trackTutorialStep(mViewPager.getCurrentItem() + 1);
    }


    /**
     * The count of 5 must match the decor page ranges 0 to 4 set in onCreate.
     */
    public static class ViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity check
            // matches them.
            return view == object;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching and added to the container below; positions outside 0 to
            // 4 would keep the layout's own texts, but a count of 5 never yields them.
            View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.onboarding_page, container, false);
            TextView textView = ButterKnife.findById(itemView, R.id.txt_text);
            TextView titleView = ButterKnife.findById(itemView, R.id.txt_title);

            switch (position) {
                case 0:
                    titleView.setText(R.string.onboarding_0_title);
                    textView.setText(R.string.onboarding_0_text);
                    break;
                case 1:
                    titleView.setText(R.string.onboarding_1_title);
                    textView.setText(R.string.onboarding_1_text);
                    break;
                case 2:
                    titleView.setText(R.string.onboarding_2_title);
                    textView.setText(R.string.onboarding_2_text);
                    break;
                case 3:
                    titleView.setText(R.string.onboarding_3_title);
                    textView.setText(R.string.onboarding_3_text);
                    break;
                case 4:
                    titleView.setText(R.string.onboarding_4_title);
                    textView.setText(R.string.onboarding_4_text);
                    break;
            }

            // Adding the view is this method's job in a PagerAdapter; destroyItem removes the same
            // object.
            container.addView(itemView);
            return itemView;
        }

        // removes the page view from the container
        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
