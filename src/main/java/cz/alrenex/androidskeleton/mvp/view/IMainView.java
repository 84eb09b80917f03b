/*
 * Main screen contract that adds calls for the user profile with an unseen-items string, error
 * text, showing or hiding navigation items by id, splash, navigation and onboarding.
 */
package cz.alrenex.androidskeleton.mvp.view;

import cz.alrenex.androidskeleton.domain.model.User;
import cz.alrenex.androidskeleton.mvp.view.base.IBaseView;

public interface IMainView extends IBaseView {

    void showUserProfile(User user, String unseenItems);

    void showErrorMessage(String message);

    void hideNavigationItem(int itemId);

    void showNavigationItem(int itemId);

    void hideSplash();

    void showNavigation();

    void openOnboarding();

    void showResult(boolean b, String url, int counter);
}
