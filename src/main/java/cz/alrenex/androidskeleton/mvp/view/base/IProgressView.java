/*
 * A single callback that shows or hides a progress indicator.
 */
package cz.alrenex.androidskeleton.mvp.view.base;

public interface IProgressView {

    void setProgressVisible(boolean visible);
}
