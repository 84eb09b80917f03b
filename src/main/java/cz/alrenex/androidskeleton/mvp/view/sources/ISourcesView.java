/*
 * View contract with only the IBaseView message methods.
 */
package cz.alrenex.androidskeleton.mvp.view.sources;

import cz.alrenex.androidskeleton.mvp.view.base.IBaseView;

public interface ISourcesView extends IBaseView {
}
