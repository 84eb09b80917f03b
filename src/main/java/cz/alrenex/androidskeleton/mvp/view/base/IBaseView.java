/*
 * Base view contract for showing a default error, a message given by string resource id, or a raw
 * message string.
 */
package cz.alrenex.androidskeleton.mvp.view.base;

public interface IBaseView {

    void showDefaultError();

    void showMessageRes(int res);

    void showMessage(String error);
}
