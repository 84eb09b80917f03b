/*
 * Edit-profile view with base messages, progress, a separate avatar progress indicator and a way
 * to show the default avatar for a given User.
 */
package cz.alrenex.androidskeleton.mvp.view.profile;

import cz.alrenex.androidskeleton.domain.model.User;
import cz.alrenex.androidskeleton.mvp.view.base.IBaseView;
import cz.alrenex.androidskeleton.mvp.view.base.IProgressView;

public interface IEditProfileView extends IBaseView, IProgressView {
    void showAvatarProgress(boolean visible);

    void showDefaultAvatar(User user);
}
