/*
 * Categories view that combines base messages, a progress indicator and tips display.
 */
package cz.alrenex.androidskeleton.mvp.view.sources;

import cz.alrenex.androidskeleton.mvp.view.base.IBaseView;
import cz.alrenex.androidskeleton.mvp.view.base.IProgressView;
import cz.alrenex.androidskeleton.mvp.view.base.ITipView;

public interface ICategoriesView extends IBaseView, IProgressView, ITipView {
}
