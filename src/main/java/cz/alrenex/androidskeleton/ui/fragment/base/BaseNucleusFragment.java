/*
 * Adds a Nucleus presenter to BaseFragment by forwarding lifecycle callbacks to a
 * PresenterLifecycleDelegate. Presenter state is restored in onCreate, the view is attached in
 * onResume and released in onPause, and state is saved in onSaveInstanceState under the
 * "presenter_state" key.
 */
package cz.alrenex.androidskeleton.ui.fragment.base;

import android.app.Activity;
import android.os.Bundle;

import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;

import nucleus.factory.PresenterFactory;
import nucleus.factory.ReflectionPresenterFactory;
import nucleus.presenter.Presenter;
import nucleus.view.PresenterLifecycleDelegate;
import nucleus.view.ViewWithPresenter;

/**
 * Adds MVP functionality to {@link BaseFragment}
 */
public abstract class BaseNucleusFragment<P extends Presenter> extends BaseFragment implements ViewWithPresenter<P> {

    public static final String TAG2 = BaseNucleusFragment.class.getName();

    /**
     * getClass() returns the runtime subclass, so the reflection factory reads the presenter type
     * from the concrete fragment class.
     */
    public PresenterLifecycleDelegate<P> presenterDelegate =
            new PresenterLifecycleDelegate<>(ReflectionPresenterFactory.fromViewClass(getClass()));

    public P getPresenter() {
        return presenterDelegate.getPresenter();
    }

    @Override
    public PresenterFactory<P> getPresenterFactory() {
        return presenterDelegate.getPresenterFactory();
    }

    @Override
    public void setPresenterFactory(PresenterFactory<P> presenterFactory) {
        presenterDelegate.setPresenterFactory(presenterFactory);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        String message = "onAttach() called with: activity = [" + activity + "]";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String message = "onCreate() called with: bundle = [" + savedInstanceState + "]";
        // Saved presenter state is restored before the presenter is first requested, so a
        // recreated presenter receives it.
        if (savedInstanceState != null) {
            presenterDelegate.onRestoreInstanceState(savedInstanceState.getBundle("presenter_state"));
        }
        // Only on a fresh start does a BaseRxPresenter receive the fragment arguments, which the
        // BaseFragment constructor guarantees are non-null.
        if (savedInstanceState == null && getPresenter() instanceof BaseRxPresenter) {
            ((BaseRxPresenter) getPresenter()).onRestoreState(getArguments());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes whether the host activity is finishing, so the delegate can tell a final pause
        // from a temporary one.
        presenterDelegate.onPause(getActivity().isFinishing());
    }

    @Override
    public void onResume() {
        super.onResume();
        // attach this view to the presenter
        presenterDelegate.onResume(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("presenter_state", presenterDelegate.onSaveInstanceState());
    }
}
