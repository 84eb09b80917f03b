/*
 * Shared login view contract that adds switching between the login form, social login and local
 * login on top of base messages and progress.
 */
package cz.alrenex.androidskeleton.mvp.view.login;

import cz.alrenex.androidskeleton.mvp.view.base.IBaseView;
import cz.alrenex.androidskeleton.mvp.view.base.IProgressView;

public interface IBaseLoginView extends IBaseView, IProgressView {

    void showLoginForm();

    void showSocialLogin();

    void showLocalLogin();
}
