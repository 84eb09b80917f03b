/*
 * View contract with no methods of its own; it joins IBaseView and IProgressView.
 */
package cz.alrenex.androidskeleton.mvp.view;

import cz.alrenex.androidskeleton.mvp.view.base.IBaseView;
import cz.alrenex.androidskeleton.mvp.view.base.IProgressView;

public interface IEditKeywordTabFragment extends IBaseView, IProgressView {
}
