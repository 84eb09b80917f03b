/*
 * Same presenter wiring as BaseNucleusFragment, but on a PreferenceFragmentCompat and without
 * BaseFragment's injection, tracking or action bar handling. The presenter's state goes into the
 * saved Bundle under "presenter_state" and is read back in onCreate.
 */
package cz.alrenex.androidskeleton.ui.fragment.base;

import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;

import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;

import nucleus.factory.PresenterFactory;
import nucleus.factory.ReflectionPresenterFactory;
import nucleus.presenter.Presenter;
import nucleus.view.PresenterLifecycleDelegate;
import nucleus.view.ViewWithPresenter;

public abstract class BasePreferenceNucleusFragment<P extends Presenter> extends PreferenceFragmentCompat implements ViewWithPresenter<P> {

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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            presenterDelegate.onRestoreInstanceState(savedInstanceState.getBundle("presenter_state"));
        }
        // Nothing in this class sets default arguments, so on a fresh start a BaseRxPresenter may
        // receive null here.
        if (savedInstanceState == null && getPresenter() instanceof BaseRxPresenter) {
            ((BaseRxPresenter) getPresenter()).onRestoreState(getArguments());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // getActivity() must be non-null at this point. Its finishing flag tells the delegate
        // whether this pause is final.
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
        // The key must match the one read back in onCreate.
        outState.putBundle("presenter_state", presenterDelegate.onSaveInstanceState());
    }
}
