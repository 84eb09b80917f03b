/*
 * View contract with no methods of its own; it joins the base, progress, pagination and refresh
 * view interfaces.
 */
package cz.alrenex.androidskeleton.mvp.view;

import cz.alrenex.androidskeleton.mvp.view.base.IBaseView;
import cz.alrenex.androidskeleton.mvp.view.base.IPaginationView;
import cz.alrenex.androidskeleton.mvp.view.base.IProgressView;
import cz.alrenex.androidskeleton.mvp.view.base.IRefreshView;

public interface ISavedArticlesView extends IBaseView, IProgressView, IPaginationView,
        IRefreshView {
}
