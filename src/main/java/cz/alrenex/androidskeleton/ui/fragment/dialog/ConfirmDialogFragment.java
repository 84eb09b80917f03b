/*
 * Shows a confirmation alert whose title, message and up to two button labels are string resource
 * ids that newInstance stores in the arguments. A label id of 0 omits that button. Both buttons
 * act the same way: if the target fragment implements ConfirmDialogListener, it is cast to
 * PreferencesFragment and openMainActivity is called, and then the dialog is dismissed. Once the
 * dialog is shown, the positive and neutral button texts are recolored.
 */
package cz.alrenex.androidskeleton.ui.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.ui.fragment.preferences.PreferencesFragment;

public class ConfirmDialogFragment extends DialogFragment {

    /**
     * An empty bundle keeps getArguments() non-null when the fragment is created without
     * newInstance; in that case every getInt lookup returns 0 and no button is added.
     */
    public ConfirmDialogFragment() {
        setArguments(new Bundle());
    }

    public static ConfirmDialogFragment newInstance(Fragment targetFragment, int titleRes,
                                                    int textRes, int editTextRes,
                                                    int confirmTextRes) {
        Bundle bundle = new Bundle();

        bundle.putInt("title_key", titleRes);
        bundle.putInt("text_key", textRes);
        bundle.putInt("edit_text_res_key", editTextRes);
        bundle.putInt("confirm_text_res_key", confirmTextRes);

        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.setArguments(bundle);
        // The target fragment, with request code 0, is how the button handlers reach the caller,
        // and the fragment manager keeps that link across recreation.
        fragment.setTargetFragment(targetFragment, 0);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder confirmDialogBuilder = new AlertDialog.Builder(getContext());
        int titleRes = getArguments().getInt("title_key");
        int textRes = getArguments().getInt("text_key");
        int confirmTextRes = getArguments().getInt("confirm_text_res_key");
        int editTextRes = getArguments().getInt("edit_text_res_key");
        confirmDialogBuilder.setTitle(titleRes);
        confirmDialogBuilder.setMessage(textRes);
        // 0 is what getInt returns for a missing key and is never a valid resource id, so only a
        // non-zero id adds the button.
        if (confirmTextRes != 0) {
            confirmDialogBuilder.setPositiveButton(confirmTextRes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (getTargetFragment() != null) {
                        // ConfirmDialogListener declares no methods; it is only tested with
                        // instanceof before the target is cast to PreferencesFragment.
                        if ((getTargetFragment()) instanceof ConfirmDialogListener) {
                            PreferencesFragment preferencesFragment =
                                    ((PreferencesFragment) getTargetFragment());
                            preferencesFragment.openMainActivity();
                        }
                    }
                    dismiss();
                }
            });
        }

        if (editTextRes != 0) {
            confirmDialogBuilder.setNeutralButton(editTextRes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (getTargetFragment() != null) {
                        if ((getTargetFragment()) instanceof ConfirmDialogListener) {
                            PreferencesFragment preferencesFragment =
                                    ((PreferencesFragment) getTargetFragment());
                            preferencesFragment.openMainActivity();
                        }
                    }
                    dismiss();
                }
            });
        }

        Dialog dialog = confirmDialogBuilder.create();

        // AlertDialog creates its button views only when it is shown, so the colors are applied in
        // the show listener rather than right after create().
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                AlertDialog alertDialog = (AlertDialog) dialog;
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                        ContextCompat.getColor(getContext(), R.color.base_green_color)
                );
                alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(
                        ContextCompat.getColor(getContext(), R.color.base_green_color)
                );
            }
        });

        return dialog;
    }

    public interface ConfirmDialogListener {

    }

}
