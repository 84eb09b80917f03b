/*
 * Asks the user, in a dialog that back presses and outside touches cannot close, whether to open
 * the system screen for setting a new device lock. Allow starts the DevicePolicyManager
 * set-new-password activity from this fragment, and cancel only closes the dialog. TAG is the
 * fully qualified class name.
 */
package cz.alrenex.androidskeleton.ui.fragment.dialog;

import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.tapmedia.tapito.R;

public class ReplaceLockscreenDialogFragment extends DialogFragment {

    public static final String TAG = ReplaceLockscreenDialogFragment.class.getName();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.replace_lockscreen_title)
                .setMessage(R.string.replace_lockscreen_text)
                .setPositiveButton(R.string.replace_lockscreen_allow, (dialog, which) -> {
                    Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
                    startActivity(intent);
                })
                .setNegativeButton(R.string.dialog_action_cancel, (dialog, which) -> {
                })
                .setCancelable(false)
                .create();
    }

}
