/*
 * Lets a view be told to show or stop showing a loading state.
 */
package cz.alrenex.androidskeleton.ui.view;

public interface IRingView {

    void setLoading(boolean loading);

}
