/*
 * View contract that joins the base, progress and tip views, and adds one call receiving a
 * FeedCategory list and one for an empty state.
 */
package cz.alrenex.androidskeleton.mvp.view;

import cz.alrenex.androidskeleton.domain.model.FeedCategory;
import cz.alrenex.androidskeleton.mvp.view.base.IBaseView;
import cz.alrenex.androidskeleton.mvp.view.base.IProgressView;
import cz.alrenex.androidskeleton.mvp.view.base.ITipView;

import java.util.List;

public interface IFeedSelectionView extends IBaseView, IProgressView,
        ITipView {

    void showCategories2(List<FeedCategory> categories);

    void showEmptyState();
}
