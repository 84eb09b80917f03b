package cz.alrenex.androidskeleton.mvp.view;

import cz.alrenex.androidskeleton.mvp.view.base.IBaseFormErrorView;
import cz.alrenex.androidskeleton.mvp.view.base.IBaseView;
import cz.alrenex.androidskeleton.mvp.view.base.IProgressView;

/**
 * View for editing a source, with progress display and form error clearing.
 */
public interface IEditSourceView extends IBaseView, IProgressView, IBaseFormErrorView {
}
