/*
 * Handles the two tutorial buttons for the FeedSelectionFragment in fragment, which must be set
 * before any click. Both buttons hide the tutorial, and change also shows navigation through the
 * host activity, which must implement IMainView.
 */
package cz.alrenex.androidskeleton.ui.fragment.feed;

import cz.alrenex.androidskeleton.mvp.view.IMainView;
import cz.alrenex.androidskeleton.ui.view.TutorialFeedView;

/**
 * Tutorial listener that keeps a reference to its owning fragment.
 */
public class FeedTutorialListener implements TutorialFeedView.Listener {

  public FeedSelectionFragment fragment;

  @Override
  public void onChangeClick() {
    FeedSelectionFragment.hideTutorial(fragment);
    ((IMainView) fragment.getActivity()).showNavigation();
  }

  @Override
  public void onKeepClick() {
    FeedSelectionFragment.hideTutorial(fragment);
  }
}
