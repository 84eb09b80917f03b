/*
 * Hosts the app's main screen: a navigation drawer whose primary items swap fragments in one
 * container, and whose secondary items open settings or the info screen, or sign out. onCreate
 * builds the drawer menu and header from the sign-in state, adds the feed fragment only on a fresh
 * start, and hands notification intents to the presenter. A drawer selection closes the drawer and
 * posts the fragment switch 250 ms later. switchFragment reuses a fragment of the requested class
 * that the manager already lists, or creates one, and records each switch on the back stack. Back
 * returns to the feed, or finishes when the feed is showing. The IMainView methods let the
 * presenter show errors, the profile, update results and login.
 */
package cz.alrenex.androidskeleton.ui.activity;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.User;
import cz.alrenex.androidskeleton.mvp.presenter.MainPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.login.LoginPresenter;
import cz.alrenex.androidskeleton.mvp.view.IMainView;
import cz.alrenex.androidskeleton.tracking.GoogleAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.activity.base.BaseFragmentActivity;
import cz.alrenex.androidskeleton.ui.activity.base.BaseNucleusActivity;
import cz.alrenex.androidskeleton.ui.fragment.InfoFragment;
import cz.alrenex.androidskeleton.ui.fragment.SavedArticlesFragment;
import cz.alrenex.androidskeleton.ui.fragment.article.WeatherFragment;
import cz.alrenex.androidskeleton.ui.fragment.dialog.OfflineDialogFragment;
import cz.alrenex.androidskeleton.ui.fragment.dialog.UpdateAppDialogFragment;
import cz.alrenex.androidskeleton.ui.fragment.feed.FeedSelectionFragment;
import cz.alrenex.androidskeleton.ui.fragment.preferences.PreferencesFragment;
import cz.alrenex.androidskeleton.ui.fragment.profile.MyProfileFragment;
import cz.alrenex.androidskeleton.ui.fragment.region.RegionsFragment;
import cz.alrenex.androidskeleton.ui.fragment.sources.SourcesFragment;
import cz.alrenex.androidskeleton.utils.action.Action0;

import nucleus.factory.RequiresPresenter;

/**
 * Nucleus creates a MainPresenter for this view, which getPresenter() returns throughout.
 */
@RequiresPresenter(MainPresenter.class)
public class MainNavigationActivity extends BaseNucleusActivity<MainPresenter> implements NavigationView.OnNavigationItemSelectedListener, IMainView {

    @Bind(R.id.drawer_layout)
    public DrawerLayout mDrawerLayout;
    @Bind(R.id.nav_view)
    public NavigationView mNavigationView;

    /**
     * The header currently added to the drawer. updateNavigation removes it before adding a new
     * one, and avatarImage and usernameText are re-read from each new header.
     */
    public View navHeaderView;
    public ImageView avatarImage;
    public TextView usernameText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and setContentView, so the inflated layout uses AppTheme.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_navigation);

        // Must run before any use of mDrawerLayout or mNavigationView, which are null until bound.
        ButterKnife.bind(this);

        mNavigationView.setNavigationItemSelectedListener(this);
        updateNavigation();

        String feedFragmentName = FeedSelectionFragment.class.getName();
        // After recreation the fragment manager restores its fragments, so the feed is added only
        // when no fragment has its tag and there is no saved state; otherwise it would be added
        // twice.
        if (getSupportFragmentManager().findFragmentByTag(feedFragmentName) == null && savedInstanceState == null) {
            FeedSelectionFragment feedFragment = new FeedSelectionFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, feedFragment, FeedSelectionFragment.class.getName()).commit();
            mNavigationView.setCheckedItem(R.id.nav_feed);
        }

        // The presenter decides from the intent whether this launch came from a notification, and
        // then handles it.
        if (getPresenter().isFromNotification(getIntent())) {
            getPresenter().handleNotificationIntent(getIntent());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar home button opens the drawer from the start edge.
        if (id == android.R.id.home) {
            mDrawerLayout.openDrawer(GravityCompat.START);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Each primary item maps to a fragment class and a constructor. The weather item also logs
        // an analytics event. An id not listed here throws.
        if (item.getGroupId() == R.id.group_primary) {

            Class<?> fragmentClass = null;
            Action0<Fragment> fragmentCreator = null;

            switch (item.getItemId()) {
                case R.id.nav_sources:
                    fragmentClass = SourcesFragment.class;
                    fragmentCreator = SourcesFragment::new;
                    break;
                case R.id.nav_feed:
                    fragmentClass = FeedSelectionFragment.class;
                    fragmentCreator = FeedSelectionFragment::new;
                    break;
                case R.id.nav_regions:
                    fragmentClass = RegionsFragment.class;
                    fragmentCreator = RegionsFragment::new;
                    break;
                case R.id.nav_saved_articles:
                    fragmentClass = SavedArticlesFragment.class;
                    fragmentCreator = SavedArticlesFragment::new;
                    break;
                case R.id.nav_weather:
                    fragmentClass = WeatherFragment.class;
                    fragmentCreator = WeatherFragment::new;
                    getPresenter().analyticsHelper.logEvent("Open_weather_from_menu", (Bundle) null);
                    break;
                default:
                    throw new RuntimeException("Invalid item ID provided, can't create fragment");
            }

            // The drawer begins closing first. The fragment switch runs 250 ms later through a
            // Handler on this thread.
            mDrawerLayout.closeDrawers();

            // The switch assigns both variables more than once, so the lambda needs these final
            // copies.
            final Class<?> finalFragmentClass = fragmentClass;
            final Action0<Fragment> finalFragmentCreator = fragmentCreator;
            final Handler handler = new Handler();
            handler.postDelayed(() -> switchFragment(finalFragmentClass, finalFragmentCreator), 250);

            return true;
        } else if (item.getGroupId() == R.id.group_secondary) {
            switch (item.getItemId()) {
                case R.id.nav_settings:
                    mDrawerLayout.closeDrawers();
                    final Handler handlerSettings = new Handler();
                    handlerSettings.postDelayed(() -> BaseFragmentActivity.startActivityWithFragment(MainNavigationActivity.this, PreferencesFragment.class.getName(), PreferencesActivity.class), 250);
                    break;
                case R.id.nav_about:
                    Action0<Fragment> fragmentCreator = InfoFragment::new;
                    mDrawerLayout.closeDrawers();
                    final Handler handler = new Handler();
                    handler.postDelayed(() -> switchFragment(InfoFragment.class, fragmentCreator), 250);
                    break;
                case R.id.nav_logout:
                    GoogleAnalyticsHelper.sendEvent("General", "Odhlaseni");
                    getPresenter().signOutFromServer();
                    break;
                default:
                    break;
            }
            return true;
        } else {
            // Returning false for items in any other group tells the NavigationView not to show
            // the item as selected.
            return false;
        }
    }

    /**
     * If the manager lists a fragment of the class and the container already shows that class,
     * nothing changes. Otherwise the listed instance, or a new one from the creator, replaces the
     * container's content under its class-name tag and is pushed on the back stack with the same
     * name. The container must hold a fragment whenever a listed instance exists, since its class
     * is read here.
     */
    public final void switchFragment(Class<?> something, Action0<?> actionCreateFragment) {
        Fragment fragment = getActiveFragmentForClass(something);
        if (fragment != null) {
            // the requested screen is already shown
            if (getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass().equals(something)) {
                return;
            }
        } else {
            fragment = (Fragment) actionCreateFragment.call();
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment, fragment.getClass().getName())
                .addToBackStack(fragment.getClass().getName()).commit();
    }

    /**
     * Returns the first fragment in the manager's list whose class is exactly clazz, so subclasses
     * do not match. Null entries are skipped, and a null clazz gives null.
     */
    private Fragment getActiveFragmentForClass(Class clazz) {
        if (clazz == null) {
            return null;
        }

        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null) {
                if (clazz.equals(fragment.getClass())) {
                    return fragment;
                }
            }
        }

        return null;
    }

    @Override
    public void onBackPressed() {
        // Back does not pop the back stack here. It finishes when the feed is on top, and
        // otherwise switches to the feed and checks its drawer item. The container must hold a
        // fragment.
        Fragment currentTopScreen = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Class<?> mainFragmentClass = FeedSelectionFragment.class;

        if (currentTopScreen.getClass().equals(mainFragmentClass)) {
            finish();
        } else {
            Action0<Fragment> feedFragmentCreator = FeedSelectionFragment::new;
            switchFragment(mainFragmentClass, feedFragmentCreator);
            mNavigationView.setCheckedItem(R.id.nav_feed);
        }
    }

    @Override
    public void showErrorMessage(String message) {
        if (!"release".toLowerCase().equals("release")) {
            if (mNavigationView.findViewWithTag("user_id") == null) {
                FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                TextView textView = new TextView(this);
                textView.setTag("user_id");
                textView.setText(message);
                textView.setTextColor(Color.BLACK);
                mNavigationView.addView(textView, textParams);
            }
        }
    }

    @Override
    public void showDefaultError() {
        // The offline dialog gets with_logout set to true in its arguments.
        OfflineDialogFragment dialogFragment = new OfflineDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean("with_logout", true);
        dialogFragment.setArguments(arguments);
        dialogFragment.show(getSupportFragmentManager(), OfflineDialogFragment.class.getName());
    }

    @Override
    public void showNavigationItem(int itemId) {
        // The id must exist in the drawer menu, or findItem returns null and this throws.
        // hideNavigationItem has the same requirement.
        mNavigationView.getMenu().findItem(itemId).setVisible(true);
    }

    @Override
    public void hideNavigationItem(int itemId) {
        mNavigationView.getMenu().findItem(itemId).setVisible(false);
    }

    @Override
    public void showUserProfile(User user, String userId) {
        // usernameText and avatarImage come from updateNavigation, so this relies on that method
        // having already built the header.
        usernameText.setText(user.getFullname());
        // A non-null avatar loads from the user's avatar. Otherwise a default image is used: only
        // a gender of exactly "MALE" gets the male drawable, and any other value, including null,
        // gets the female one.
        if (user.getAvatar() != null) {
            Picasso.with(this)
                    .load(user.getAvatar())
                    .resize((int) getResources().getDimension(R.dimen.drawer_header_avatar_size), (int) getResources().getDimension(R.dimen.drawer_header_avatar_size))
                    .centerCrop()
                    .into(avatarImage, null);
        } else {
            Picasso.with(this)
                    .load("MALE".equals(user.getGender()) ? R.drawable.img_default_avatar_male_green : R.drawable.img_default_avatar_female_green)
                    .resize((int) getResources().getDimension(R.dimen.drawer_header_avatar_size), (int) getResources().getDimension(R.dimen.drawer_header_avatar_size))
                    .centerCrop()
                    .into(avatarImage, null);
        }
    }

    @Override
    public void showNavigation() {
        // Switches to Sources and moves the drawer's checked state to its item.
        switchFragment(SourcesFragment.class, SourcesFragment::new);
        mNavigationView.setCheckedItem(R.id.nav_sources);
    }

    @Override
    public void openOnboarding() {
        // Opens PreferencesActivity showing PreferencesFragment, the same screen as the settings
        // item but without the delay.
        BaseFragmentActivity.startActivityWithFragment(this, PreferencesFragment.class.getName(), PreferencesActivity.class);
    }

    @Override
    public void showResult(boolean alreadyLatest, String url, int priority) {
        // Shows the update dialog, built from the presenter's result, under its class-name tag.
        UpdateAppDialogFragment.newInstance(alreadyLatest, url, priority).show(getSupportFragmentManager(), UpdateAppDialogFragment.class.getName());
    }

    @Override
    public void hideSplash() {
        // Finishes this screen and opens login with createArguments(true). The anonymous header's
        // click uses this method.
        finish();
        BaseFragmentActivity.startActivityWithArguments(this, LoginActivity.class, LoginPresenter.createArguments(true));
    }

    /**
     * Rebuilds the drawer from scratch. It clears the menu and removes the previous header, so
     * repeated calls do not stack items or headers. The signed-in header opens the profile; the
     * anonymous header opens login and hides logout. The avatar and name views are then read from
     * whichever header was made.
     */
    private void updateNavigation() {

        mNavigationView.getMenu().clear();

        if (navHeaderView != null) {
            mNavigationView.removeHeaderView(navHeaderView);
            navHeaderView = null;
        }

        mNavigationView.inflateMenu(R.menu.navigation_main);

        if (getPresenter().isSignedIn()) {
            navHeaderView = getLayoutInflater().inflate(R.layout.nav_header_signed_in, mNavigationView, false);
            TextView textShowProfile = navHeaderView.findViewById(R.id.txt_show_profile);
            // OR-ing in the underline flag keeps the text's existing paint flags.
            textShowProfile.setPaintFlags(textShowProfile.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            navHeaderView.setOnClickListener(v -> {
                mDrawerLayout.closeDrawers();
                // Moves the checked state to nav_profile_fake_item, away from the previously
                // checked entry, before the profile is shown 250 ms later.
                mNavigationView.setCheckedItem(R.id.nav_profile_fake_item);
                final Handler handler = new Handler();
                handler.postDelayed(() -> switchFragment(MyProfileFragment.class, MyProfileFragment::new), 250);
            });
        } else {
            navHeaderView = getLayoutInflater().inflate(R.layout.nav_header_anonymous, mNavigationView, false);
            navHeaderView.setOnClickListener(v -> {
                mDrawerLayout.closeDrawers();
                final Handler handler = new Handler();
                handler.postDelayed(this::hideSplash, 250);
            });
            // This must follow inflateMenu, because the menu was just cleared and rebuilt.
            mNavigationView.getMenu().findItem(R.id.nav_logout).setVisible(false);
        }

        avatarImage = ButterKnife.findById(navHeaderView, R.id.img_nav_avatar);
        usernameText = ButterKnife.findById(navHeaderView, R.id.txt_nav_username);

        // The header is added last, after its views have been read into avatarImage and
        // usernameText.
        mNavigationView.addHeaderView(navHeaderView);
    }

}
