/*
 * Shows the current user's profile through ProfileFragment, reports the screen to both analytics
 * helpers, and opens the edit profile screen in a BaseFragmentActivity from openEditProfile.
 */
package cz.alrenex.androidskeleton.ui.fragment.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cz.alrenex.androidskeleton.tracking.GoogleAnalyticsHelper;

import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.activity.base.BaseFragmentActivity;

/**
 * Fragment for displaying current user's profile
 */

public class MyProfileFragment
    extends ProfileFragment {

  public void openEditProfile(View view) {
    // Editing starts with no argument bundle, as a plain startActivity with no result expected.
    Intent intent = BaseFragmentActivity.createIntent(getActivity(), EditProfileFragment.class.getName(), (Bundle) null);
    startActivity(intent);
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    GoogleAnalyticsHelper.sendScreen("Profil");
  }

  @Override
  public FirebaseAnalyticsHelper.ScreenName getScreenName() {
    return FirebaseAnalyticsHelper.ScreenName.PROFILE;
  }
}
