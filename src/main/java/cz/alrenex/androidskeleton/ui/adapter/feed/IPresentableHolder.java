/*
 * Holder that can be released and that exposes its AdapterPresenter as a raw type.
 */
package cz.alrenex.androidskeleton.ui.adapter.feed;

public interface IPresentableHolder {
    void release();
    AdapterPresenter getPresenter();
}
