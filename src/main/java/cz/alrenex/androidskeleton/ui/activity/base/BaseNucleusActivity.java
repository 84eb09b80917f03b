/*
 * Binds the activity lifecycle to a Nucleus PresenterLifecycleDelegate. Each callback first runs
 * the superclass and then forwards to the delegate. The delegate's factory is built from the
 * runtime class, so the presenter type comes from the concrete subclass. Presenter state travels
 * in its own bundle nested in the activity's saved state. Resume hands this activity to the
 * delegate as the view, and pause tells it whether the activity is finishing.
 */
package cz.alrenex.androidskeleton.ui.activity.base;

import android.os.Bundle;
import android.support.design.widget.Snackbar;

import cz.alrenex.androidskeleton.ui.fragment.dialog.OfflineDialogFragment;

import nucleus.factory.PresenterFactory;
import nucleus.factory.ReflectionPresenterFactory;
import nucleus.presenter.Presenter;
import nucleus.view.PresenterLifecycleDelegate;
import nucleus.view.ViewWithPresenter;

/**
 * Adds a Nucleus presenter to {@link BaseActivity}: created from @RequiresPresenter, its state
 * kept across re-creation, the view taken on resume and dropped on pause.
 */
public abstract class BaseNucleusActivity<P extends Presenter> extends BaseActivity implements ViewWithPresenter<P> {

    /**
     * Key of the nested bundle holding the presenter state; onSaveInstanceState writes it and
     * onCreate reads it back.
     */
    public static final String PRESENTER_STATE_KEY = "presenter_state";

    /**
     * getClass() returns the runtime subclass, so the factory reads the presenter annotation of
     * the concrete activity, not of this abstract base.
     */
    public PresenterLifecycleDelegate<P> presenterDelegate =
            new PresenterLifecycleDelegate<>(ReflectionPresenterFactory.<P>fromViewClass(getClass()));

    @Override
    public PresenterFactory<P> getPresenterFactory() {
        return presenterDelegate.getPresenterFactory();
    }

    @Override
    public void setPresenterFactory(PresenterFactory<P> presenterFactory) {
        presenterDelegate.setPresenterFactory(presenterFactory);
    }

    @Override
    public P getPresenter() {
        return presenterDelegate.getPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Only a re-created activity has a saved bundle; the nested bundle read here is the
            // one written in onSaveInstanceState.
            presenterDelegate.onRestoreInstanceState(savedInstanceState.getBundle(PRESENTER_STATE_KEY));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nesting keeps the presenter's keys apart from the keys the activity and its superclass
        // save.
        outState.putBundle(PRESENTER_STATE_KEY, presenterDelegate.onSaveInstanceState());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The delegate gets this activity as the view on every resume, so the presenter reaches
        // the live instance.
        presenterDelegate.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // isFinishing() lets the delegate tell a final pause from one the activity comes back
        // from.
        presenterDelegate.onPause(isFinishing());
    }

    /**
     * Message defaults for the views the subclasses implement.
     */
    public void showMessage(String message) {
        // Anchored to android.R.id.content, the window's content root, so it works whatever layout
        // a subclass sets.
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

    public void showMessageRes(int messageRes) {
        Snackbar.make(findViewById(android.R.id.content), messageRes, Snackbar.LENGTH_LONG).show();
    }

    public void showDefaultError() {
        // The class name serves as the dialog's fragment tag.
        new OfflineDialogFragment().show(getSupportFragmentManager(), OfflineDialogFragment.class.getName());
    }
}
