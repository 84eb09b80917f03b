package cz.alrenex.androidskeleton.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.AppCompatActivity;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.security.ProviderInstaller;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.article.ArticleDetailPresenter;
import cz.alrenex.androidskeleton.ui.activity.base.BaseFragmentActivity;
import cz.alrenex.androidskeleton.ui.fragment.article.ArticleDetailFragment;

import io.branch.referral.Branch;

import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchActivity extends AppCompatActivity {

    @Inject
    public SPInteractor interactor;

    public static final String CLASS_NAME = LaunchActivity.class.getName();

    // Set when onCreate takes the Branch path; its listener then does the navigating.
    private boolean branchNavigates;

    /**
     * Static entry used by the provider callbacks. Returns navigateToStart's result, which is true
     * only when user onboarding was opened.
     */
    public static boolean continueLaunch(LaunchActivity activity) {
        return activity.navigateToStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing 0 for both animations starts this screen with no transition animation.
        this.overridePendingTransition(0, 0);
        ((DaggerAppComponent) App.appInstance.appComponent).launchActivityMembersInjector.injectMembers(this);

        // The flag defaults to true when it is absent, so only a launch that finds no stored value
        // counts as the first run.
        boolean firstRun = interactor.persistentPreferences.getBoolean("first_app_run", true);
        // It is cleared at once, before Branch or any navigation runs, so a later launch is never
        // treated as the first run, even if this one fails.
        interactor.persistentPreferences.edit().putBoolean("first_app_run", false).apply();

        // if first run OR opened from URI . deep link
        if (firstRun || (getIntent() != null && getIntent().getData() != null && (getIntent().getData().getScheme() + "://" + getIntent().getData().getHost()).equals("com.tapmedia.tapito://open"))) {
            // Set before initSession. The provider callbacks started in onResume run after
            // onCreate and check this flag, so they skip navigation and leave it to the listener.
            branchNavigates = true;
            final Branch branch = Branch.getInstance();

            // Success with a signed-in user and an article_id opens that article. Success without
            // either applies any categories_to_follow and goes to the start screen. An error goes
            // straight to the start screen.
            final Branch.BranchReferralInitListener listener = (referringParams, error) -> {
                if (error == null) {
                    // Reads the latest referring params from the Branch singleton rather than from
                    // the referringParams argument.
                    JSONObject json = Branch.getInstance().getLatestReferringParams();
                    new StringBuilder("handleBranchIntent: ").append(json.toString()).toString();
                    if (interactor.hasUserInApp() && json.has("article_id")) {
                        try {
                            String articleId = json.getString("article_id");
                            openArticle(articleId);
                        } catch (JSONException e) {
                            // A non-string or unreadable article_id still ends in normal start
                            // navigation, so the launch never stalls.
                            e.printStackTrace();
                            navigateToStart();
                        }
                    } else {
                        if (json.has("categories_to_follow")) {
                            String categoriesString = json.optString("categories_to_follow", "");
                            // Splits on commas, so "sport,news" gives ["sport", "news"]. Each
                            // piece is passed to setTags as it stands, with spaces kept.
                            String[] categories = categoriesString.split(",");
                            App.appInstance.setTags(categories);
                        }
                        navigateToStart();
                    }
                } else {
                    String message = error.getMessage();
                    navigateToStart();
                }
            };


            // Passes the intent's data URI so that link parameters reach the listener through
            // getLatestReferringParams.
            branch.initSession(listener, this.getIntent().getData(), this);
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, a later getIntent() would still return the intent that first created
        // this activity.
        setIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ends the app's startup trace when the launch screen becomes visible.
        App.appInstance.getStartupTrace().stop();
        // Runs on every resume. On the non-Branch path, each completed install calls
        // continueLaunch.
        installSecurityProvider();
    }

    /**
     * Installs the Play services security provider in the background. It continues the launch on
     * success, after the error dialog is cancelled for a user-resolvable failure, or at once for
     * any other failure, each time only if Branch is not handling navigation.
     */
    public void installSecurityProvider() {
        ProviderInstaller.installIfNeededAsync(this, new ProviderInstaller.ProviderInstallListener() {
            @Override
            public void onProviderInstalled() {
                if (!branchNavigates) {
                    LaunchActivity.continueLaunch(LaunchActivity.this);
                }
            }

            @Override
            public void onProviderInstallFailed(int errorCode, Intent intent) {
                GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
                if (availability.isUserResolvableError(errorCode)) {
                    // Uses request code 0. The lambda is the dialog's cancel listener, so the
                    // launch continues only once the user dismisses the dialog.
                    availability.showErrorDialogFragment(
                            LaunchActivity.this,
                            errorCode,
                            0,
                            dialog -> {
                                if (!branchNavigates) {
                                    LaunchActivity.continueLaunch(LaunchActivity.this);
                                }
                            });
                } else {
                    // Unrecoverable
                    if (!branchNavigates) {
                        LaunchActivity.continueLaunch(LaunchActivity.this);
                    }
                }
            }
        });
    }

    /**
     * The branches are checked in order and the first match wins. show_onboarding defaults to
     * true, so onboarding appears until that flag is stored as false. Two stores are read:
     * persistentPreferences and preferences. Returns true only for the user onboarding branch;
     * every path finishes this activity.
     */
    public final boolean navigateToStart() {
        if (interactor.persistentPreferences.getBoolean("show_onboarding", true)) {
            Intent intent = new Intent(this, OnboardingActivity.class);
            startActivity(intent);
            finish();
        } else if (interactor.getUserId() != null && interactor.preferences.getBoolean("user_onboarding_started", false)) {
            Intent intent = new Intent(this, UserOnboardingActivity.class);
            startActivity(intent);
            finish();
            return true;
        } else if (interactor.hasUserInApp()) {
            // Counts launches that reach main navigation. For example, a stored 9 becomes 10, and
            // 10 % 10 == 0 sends "Session 10". Counts 11 to 19 send nothing, and 20 sends it
            // again.
            int sessionInteractions = interactor.preferences.getInt("session_interactions", 0);
            sessionInteractions++;
            interactor.preferences.edit().putInt("session_interactions", sessionInteractions).apply();
            if (sessionInteractions % 10 == 0) {
                // Any exception from AppsFlyer is caught here, so tracking cannot block the start
                // of MainNavigationActivity.
                try {
                    AppsFlyerLib.getInstance().trackEvent(
                            this, "Session 10", (Map) null);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
            Intent intent = new Intent(this, MainNavigationActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }

        return false;
    }

    /**
     * Starts ArticleDetailActivity with ArticleDetailFragment and arguments holding only the
     * article id, as a one-intent task stack.
     */
    private void openArticle(String articleId) {
        TaskStackBuilder builder = TaskStackBuilder.create(this);
        final Intent detailIntent = BaseFragmentActivity.createIntentForClass(this, ArticleDetailFragment.class.getName(), ArticleDetailPresenter.newArgumentsForIdOnly(articleId), ArticleDetailActivity.class);
        // With the FROM_BRANCH action, ArticleDetailActivity's back press opens
        // MainNavigationActivity instead of leaving an empty stack.
        detailIntent.setAction("com.tapmedia.tapito.action.FROM_BRANCH");

        builder.addNextIntent(detailIntent);
        builder.startActivities();
        finish();
    }
}
