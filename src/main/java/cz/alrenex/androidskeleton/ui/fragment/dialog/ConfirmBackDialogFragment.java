/*
 * Asks whether to leave while the data is not valid. The positive button finishes the hosting
 * activity, and the negative button only closes the dialog.
 */
package cz.alrenex.androidskeleton.ui.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.tapmedia.tapito.R;

public class ConfirmBackDialogFragment extends DialogFragment {

    public static final String TAG = ConfirmBackDialogFragment.class.getName();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder confirmBackDialogBuilder = new AlertDialog.Builder(
                this.getActivity()
        );

        confirmBackDialogBuilder.setMessage(R.string.data_not_valid_message);
        confirmBackDialogBuilder.setPositiveButton(android.R.string.yes, (di, i) -> getActivity().finish());
        // The empty listener still makes the button appear, and the dialog dismisses itself after
        // the click.
        confirmBackDialogBuilder.setNegativeButton(android.R.string.no, (di, i) -> {
        });

        return confirmBackDialogBuilder.create();
    }
}
