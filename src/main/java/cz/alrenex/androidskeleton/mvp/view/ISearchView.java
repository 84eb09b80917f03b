/*
 * Search view contract that joins the base, progress and pagination views and adds two boolean
 * setters, one for loading and one for loading-complete state.
 */
package cz.alrenex.androidskeleton.mvp.view;

import cz.alrenex.androidskeleton.mvp.view.base.IBaseView;
import cz.alrenex.androidskeleton.mvp.view.base.IPaginationView;
import cz.alrenex.androidskeleton.mvp.view.base.IProgressView;

public interface ISearchView extends IBaseView, IProgressView, IPaginationView {
    void setLoading(boolean loading);

    void setLoadingComplete(boolean complete);
}
