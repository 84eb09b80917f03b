/*
 * Prompts the user to update Google Play services and finishes the hosting activity unless they
 * went to the store. The update button sets updateClicked and opens the store listing. Cancel,
 * back press or any dismissal without that flag records the current time under
 * "gp_services_dialog_time" and finishes the activity. onResume clears the flag, so a dismissal
 * after returning counts as a refusal. An activity implementing OnDismissListener is told of every
 * dismissal.
 */
package cz.alrenex.androidskeleton.ui.fragment.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.utils.IntentUtils;

import javax.inject.Inject;

public class LockscreenUpdateGPSDialogFragment extends DialogFragment {
    @Inject public SPInteractor spInteractor;

    public boolean updateClicked = false;

    @Override
    public void onCancel(final DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);

        finishHostActivity();
    }

    /**
     * Injection happens here rather than in the constructor, so spInteractor stays null until the
     * dialog is first created; onDismiss relies on it being set by then.
     */
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        ((DaggerAppComponent) App.appInstance.appComponent)
                .lockscreenUpdateGPSDialogFragmentMembersInjector
                .injectMembers(this);

        return new AlertDialog.Builder(getContext(), R.style.Theme_AppCompat_Dialog_Alert)
                .setTitle(R.string.dialog_gps_update_title)
                .setMessage(R.string.dialog_gps_update_text)
                .setCancelable(true)
                .setPositiveButton(R.string.dialog_gps_button_update, (dialogInterface, i) -> {
                    updateClicked = true;
                    IntentUtils.openStoreListing(getContext(), "com.google.android.gms");
                })
                .setNegativeButton(R.string.dialog_gps_button_cancel, (dialogInterface, i) -> {
                    finishHostActivity();
                })
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        final Activity activity = getActivity();
        if (activity != null && activity instanceof OnDismissListener) {
            ((OnDismissListener) activity).onDialogDismissed();
        }

        // When update was clicked, the activity is left running while the user is in the store,
        // and no time is recorded.
        if (!updateClicked) {
            spInteractor.preferences.edit()
                    .putLong("gp_services_dialog_time", System.currentTimeMillis())
                    .apply();
            finishHostActivity();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        updateClicked = false;
    }

    public final void finishHostActivity() {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public interface OnDismissListener {
        void onDialogDismissed();
    }
}
