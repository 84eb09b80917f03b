package cz.alrenex.androidskeleton.mvp.view.profile;

import cz.alrenex.androidskeleton.mvp.view.base.IBaseView;

/**
 * Profile screen, which needs only the shared message calls.
 */
public interface IProfileView extends IBaseView {
}
