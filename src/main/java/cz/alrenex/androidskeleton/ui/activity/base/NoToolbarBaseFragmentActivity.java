/*
 * Hosts a fragment in a layout without a toolbar. Callers start it with an intent built by the
 * shared createIntent helper, which gets this class as the target.
 */
package cz.alrenex.androidskeleton.ui.activity.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tapmedia.tapito.R;

/**
 * Fragment host without a toolbar; the fragment brings its own.
 */
public class NoToolbarBaseFragmentActivity extends BaseFragmentActivity {

    public static Intent createIntent(Context context, String fragmentName, Bundle arguments) {
        // Passing this class makes the intent start this host and not another fragment activity.
        return createIntent(context, fragmentName, arguments, NoToolbarBaseFragmentActivity.class);
    }

    @Override
    public View createContentView() {
        // Inflated with no parent view.
        return getLayoutInflater().inflate(R.layout.activity_base_fragment_no_toolbar, null);
    }
}
