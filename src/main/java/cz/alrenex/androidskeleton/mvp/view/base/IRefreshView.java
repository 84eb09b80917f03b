/*
 * A single callback that turns the view's refreshing state on or off.
 */
package cz.alrenex.androidskeleton.mvp.view.base;

public interface IRefreshView {

    void setRefreshing2(boolean refreshing);
}
