package cz.alrenex.androidskeleton.ui.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.ui.fragment.base.IBaseFragment;

/**
 * Host activity that shows one fragment, named in its intent, in R.id.fragment_container under a
 * toolbar. The static helpers build the intents that start it or its subclasses.
 */
public class BaseFragmentActivity extends BaseActivity {

    public static final String EXTRA_FRAGMENT_NAME = "fragment_name";
    public static final String EXTRA_ARGUMENTS = "arguments";

    public static Intent createIntent(Context context, String fragmentName, Bundle arguments) {
        return createIntent(context, fragmentName, arguments, BaseFragmentActivity.class);
    }

    public static Intent createIntent(Context context, String fragmentName, Bundle arguments, Class<?> activityClass) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra(EXTRA_FRAGMENT_NAME, fragmentName);
        intent.putExtra(EXTRA_ARGUMENTS, arguments);
        return intent;
    }

    public static Intent createIntentForClass(Context context, String fragmentName, Bundle arguments, Class<?> activityClass) {
        return createIntent(context, fragmentName, arguments, activityClass);
    }

    public static Intent createClassIntent(Context context, Class<?> activityClass) {
        return new Intent(context, activityClass);
    }

    public static void startFragmentActivity(Context context, String fragmentName, Bundle arguments) {
        context.startActivity(createIntent(context, fragmentName, arguments));
    }

    public static void startActivityWithFragment(Context context, String fragmentName, Class<?> activityClass) {
        context.startActivity(createIntent(context, fragmentName, null, activityClass));
    }

    public static void startActivityWithArguments(Context context, Class<?> activityClass, Bundle arguments) {
        context.startActivity(createIntent(context, null, arguments, activityClass));
    }

    public static void startActivityWithFragmentAndArguments(Context context, String fragmentName, Class<?> activityClass, Bundle arguments) {
        context.startActivity(createIntent(context, fragmentName, arguments, activityClass));
    }

    public static void startActivityForResultWithFragment(Activity activity, String fragmentName, Class<?> activityClass, Bundle arguments, int requestCode) {
        activity.startActivityForResult(createIntent(activity, fragmentName, arguments, activityClass), requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createContentView());
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        // After re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            Fragment fragment = Fragment.instantiate(this, getFragmentName(), getIntent().getBundleExtra(EXTRA_ARGUMENTS));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment, fragment.getClass().getName()).commit();
        }
    }

    /**
     * The fragment to show; by default the one named in the intent.
     */
    public String getFragmentName() {
        return getIntent().getStringExtra(EXTRA_FRAGMENT_NAME);
    }

    /**
     * The layout with R.id.toolbar and R.id.fragment_container.
     */
    public View createContentView() {
        return getLayoutInflater().inflate(R.layout.activity_base_fragment, null);
    }

    /**
     * Adds the fragment over the current one; Back returns to it.
     */
    public void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, fragment, fragment.getClass().getName())
                .addToBackStack(null).commit();
    }

    /**
     * Replaces the current fragment; Back returns to it.
     */
    public void replaceFragment(Fragment fragment) {
        showFragmentAndSetBackStack(fragment, true);
    }

    public void showFragmentAndSetBackStack(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment, fragment.getClass().getName());
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * Results of requests started with the activity (Google sign-in, article pager) go on to the
     * shown fragment; those a fragment started reach it through super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment != null && requestCode >> 16 == 0) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A fragment that sets the toolbar again leaves the action bar holding the title it had; the
     * new title is handed to the action bar directly.
     */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public void onBackPressed() {
        // The shown fragment may handle Back itself.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment instanceof IBaseFragment && ((IBaseFragment) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
