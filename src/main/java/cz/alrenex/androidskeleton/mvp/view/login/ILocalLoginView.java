/*
 * Local-login view with no members beyond IBaseLoginView.
 */
package cz.alrenex.androidskeleton.mvp.view.login;

public interface ILocalLoginView extends IBaseLoginView {

}
