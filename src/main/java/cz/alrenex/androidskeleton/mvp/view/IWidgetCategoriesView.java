/*
 * View contract with no methods beyond those inherited from IBaseView.
 */
package cz.alrenex.androidskeleton.mvp.view;

import cz.alrenex.androidskeleton.mvp.view.base.IBaseView;

public interface IWidgetCategoriesView extends IBaseView {
}
