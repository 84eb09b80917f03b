/*
 * Login view with no members beyond IBaseLoginView.
 */
package cz.alrenex.androidskeleton.mvp.view.login;

public interface ILoginView extends IBaseLoginView {

}
