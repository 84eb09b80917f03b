package cz.alrenex.androidskeleton.ui.listener;

import cz.alrenex.androidskeleton.utils.Tip;

/**
 * Callbacks of the feed tip items: closing a tip (close or negative button) and its positive
 * action (positive button or a click on the info tip).
 */
public interface TipListener {

    void onTipClosed(Tip tip);

    void onTipPositiveClicked(Tip tip);
}
