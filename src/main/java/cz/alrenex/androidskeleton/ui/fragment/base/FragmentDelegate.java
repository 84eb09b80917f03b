/*
 * Helper used through the IBaseFragment interface. It resolves the host as a BaseActivity for the
 * title and action bar, registers the fragment with the app's leak watcher on destroy, and shows
 * or hides a single progress dialog keyed by its class name. The onCreate, onActivityCreated,
 * onStart and onPrepareOptionsMenu hooks are empty.
 */
package cz.alrenex.androidskeleton.ui.fragment.base;

import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBar;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.ui.activity.base.BaseActivity;
import cz.alrenex.androidskeleton.ui.fragment.dialog.ProgressDialogFragment;

/**
 * Provides basic functions for simplifying some code re-use
 */
public class FragmentDelegate {

    public final IBaseFragment fragment;

    public FragmentDelegate(IBaseFragment fragment) {
        this.fragment = fragment;
    }

    public void setTitle2(CharSequence title) {
        // A null title leaves the activity title unchanged.
        if (title != null) {
            getBaseActivity().setTitle(title);
        }
    }

    public ActionBar getActionBar() {
        return getBaseActivity().getSupportActionBar();
    }

    public final BaseActivity getBaseActivity() {
        // Throws ClassCastException if the host is not a BaseActivity, and yields null before the
        // fragment is attached.
        return (BaseActivity) fragment.getActivity();
    }

    public void onDestroy() {
        App.leakWatcher.watch(fragment);
    }

    /**
     * Display progress dialog on screen, unless one is already shown.
     */
    public void showProgressDialog(String msg) {
        DialogFragment progressDialog = ProgressDialogFragment.newInstance(msg);
        String fragmentName = ProgressDialogFragment.class.getName();
        // The dialog is built first but shown only if the fragment manager holds none under this
        // tag, so repeated calls display a single dialog.
        if (fragment.getFragmentManager().findFragmentByTag(fragmentName) == null) {
            progressDialog.show(fragment.getFragmentManager(), fragmentName);
        }
    }

    /**
     * Hides progress dialog
     */
    public void hideProgressDialog() {
        String fragmentName = ProgressDialogFragment.class.getName();
        final DialogFragment dialogFragment = (DialogFragment) fragment.getFragmentManager().findFragmentByTag(fragmentName);
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

    public void onCreate() {
    }

    public void onActivityCreated() {
    }

    public void onStart() {
    }

    public void onPrepareOptionsMenu() {
    }
}
