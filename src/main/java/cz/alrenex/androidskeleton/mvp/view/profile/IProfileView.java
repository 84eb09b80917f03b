/*
 * Profile view that shows a User and has its own setLoading flag instead of extending
 * IProgressView.
 */
package cz.alrenex.androidskeleton.mvp.view.profile;

import cz.alrenex.androidskeleton.domain.model.User;
import cz.alrenex.androidskeleton.mvp.view.base.IBaseView;

public interface IProfileView extends IBaseView {
    void showUser(User user);

    void setLoading(boolean loading);
}
