/*
 * Shows tips, either as a whole list or as one string at a time.
 */
package cz.alrenex.androidskeleton.mvp.view.base;

import java.util.List;

public interface ITipView {

    void showTips(List<String> tips);

    void showTip(String error);
}
