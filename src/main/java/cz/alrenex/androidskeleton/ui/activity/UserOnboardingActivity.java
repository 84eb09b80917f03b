/*
 * Shows the categories onboarding fragment in a fragment activity without a toolbar.
 * LaunchActivity opens it when user onboarding has started.
 */
package cz.alrenex.androidskeleton.ui.activity;

import cz.alrenex.androidskeleton.ui.activity.base.NoToolbarBaseFragmentActivity;
import cz.alrenex.androidskeleton.ui.fragment.CategoriesOnboardingFragment;

public class UserOnboardingActivity extends NoToolbarBaseFragmentActivity {
    @Override
    public String getFragmentName() {
        return CategoriesOnboardingFragment.class.getName();
    }

}
