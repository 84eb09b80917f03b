/*
 * View contract with no methods of its own; it joins IBaseView and ITipView.
 */
package cz.alrenex.androidskeleton.mvp.view;

import cz.alrenex.androidskeleton.mvp.view.base.IBaseView;
import cz.alrenex.androidskeleton.mvp.view.base.ITipView;

public interface IEditFeedCategoriesView extends IBaseView, ITipView {
}
