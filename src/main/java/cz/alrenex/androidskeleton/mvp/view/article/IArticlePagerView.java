/*
 * View contract for an article pager, combining base messages, progress, and page number and
 * pagination switching.
 */
package cz.alrenex.androidskeleton.mvp.view.article;

import cz.alrenex.androidskeleton.mvp.view.base.IBaseView;
import cz.alrenex.androidskeleton.mvp.view.base.IPaginationView;
import cz.alrenex.androidskeleton.mvp.view.base.IProgressView;

public interface IArticlePagerView extends IBaseView, IProgressView, IPaginationView {
}
