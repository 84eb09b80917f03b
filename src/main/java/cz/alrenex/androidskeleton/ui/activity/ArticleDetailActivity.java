package cz.alrenex.androidskeleton.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.tracking.GoogleAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.activity.base.BaseFragmentActivity;

/**
 * Article detail screen. How back works depends on the action of the intent that started it.
 */
public class ArticleDetailActivity extends BaseFragmentActivity {

    @Override
    public View createContentView() {
        return getLayoutInflater().inflate(R.layout.activity_article_detail, null);
    }

    @Override
    public void onBackPressed() {
        String action = getIntent().getAction();
        // Any of these three actions means the activity was launched with no activity of this app
        // beneath it.
        boolean fromNotification = action != null && (action.equals("com.tapmedia.tapito.action.FROM_NOTIFICATION")
                || action.equals("com.tapmedia.tapito.action.FROM_LOCKSCREEN")
                || action.equals("com.tapmedia.tapito.action.FROM_BRANCH"));

        // When app starting with this Activity, app backstack is empty.
        // We intercept the back button and start the MainNavigationActivity
        if (fromNotification) {
            // Starting the main screen before finishing keeps the user in the app instead of
            // dropping them to the launcher.
            startActivity(new Intent(this, MainNavigationActivity.class));
            finish();
        } else {
            // otherwise we do nothing, this activity will be finished, previous one
            // will be on top of the stack
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleAnalyticsHelper.sendEvent("General", "Otevreni clanku");
    }
}
