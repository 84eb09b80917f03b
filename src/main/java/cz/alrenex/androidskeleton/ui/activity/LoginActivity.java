/*
 * Shows the login fragment in a transparent-toolbar fragment activity, painting the content view
 * with a login gradient background.
 */
package cz.alrenex.androidskeleton.ui.activity;

import android.view.View;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.ui.activity.base.TransparentToolbarBaseFragmentActivity;
import cz.alrenex.androidskeleton.ui.fragment.login.LoginFragment;

public class LoginActivity extends TransparentToolbarBaseFragmentActivity {

    @Override
    public String getFragmentName() {
        return LoginFragment.class.getName();
    }

    @Override
    public View createContentView() {
        // Reuses the base class's content view and only replaces its background, so the base
        // layout and fragment container stay as they are.
        View contentView = super.createContentView();
        contentView.setBackgroundResource(R.drawable.bgr_login_gradient);
        return contentView;
    }

}
