/*
 * View contract for an article detail screen, combining base messages with a progress indicator.
 */
package cz.alrenex.androidskeleton.mvp.view.article;

import cz.alrenex.androidskeleton.mvp.view.base.IBaseView;
import cz.alrenex.androidskeleton.mvp.view.base.IProgressView;

public interface IArticleDetailView extends IBaseView, IProgressView {

}
