/*
 * View contract with no methods of its own; it joins the base, pagination and tip view interfaces.
 */
package cz.alrenex.androidskeleton.mvp.view;

import cz.alrenex.androidskeleton.mvp.view.base.IBaseView;
import cz.alrenex.androidskeleton.mvp.view.base.IPaginationView;
import cz.alrenex.androidskeleton.mvp.view.base.ITipView;

public interface ICategoryDetailView extends IBaseView, IPaginationView, ITipView {
}
