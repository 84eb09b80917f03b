/*
 * Feed view contract with no methods of its own; it joins the base, progress, refresh and
 * pagination view interfaces.
 */
package cz.alrenex.androidskeleton.mvp.view;

import cz.alrenex.androidskeleton.mvp.view.base.IBaseView;
import cz.alrenex.androidskeleton.mvp.view.base.IPaginationView;
import cz.alrenex.androidskeleton.mvp.view.base.IProgressView;
import cz.alrenex.androidskeleton.mvp.view.base.IRefreshView;

public interface IFeedView extends IBaseView, IProgressView, IRefreshView, IPaginationView {
}
