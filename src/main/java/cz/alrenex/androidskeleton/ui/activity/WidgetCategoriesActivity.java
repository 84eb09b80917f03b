/*
 * Shows the widget categories fragment in the base fragment activity and sets its toolbar to fit
 * the system windows.
 */
package cz.alrenex.androidskeleton.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.ui.activity.base.BaseFragmentActivity;
import cz.alrenex.androidskeleton.ui.fragment.preferences.WidgetCategoriesFragment;

public class WidgetCategoriesActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read after super.onCreate. If the layout has no R.id.toolbar, findViewById returns null
        // and setFitsSystemWindows throws.
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setFitsSystemWindows(true);
    }

    @Override
    public String getFragmentName() {
        return WidgetCategoriesFragment.class.getName();
    }
}
