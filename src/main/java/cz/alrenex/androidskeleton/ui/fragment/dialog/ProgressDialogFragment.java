/*
 * Shows a non-cancelable spinner ProgressDialog with the message given to newInstance. A title
 * appears only if the "title" argument is non-empty, and newInstance stores null there. When
 * cancelListener is assigned, it receives every cancel event. show commits with state loss
 * allowed, so it can be called after the host has saved its state.
 */
package cz.alrenex.androidskeleton.ui.fragment.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

public class ProgressDialogFragment extends DialogFragment {

    public static final String TAG = ProgressDialogFragment.class.getName();
    public DialogInterface.OnCancelListener cancelListener;

    public static ProgressDialogFragment newInstance(String message) {
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putString("title", null);
        final ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setCancelable(false);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (this.cancelListener != null) {
            this.cancelListener.onCancel(dialog);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return null;
        } else {
            ProgressDialog pd = new ProgressDialog(this.getActivity());
            // The dialog copies the fragment's cancelable flag, which newInstance sets to false.
            pd.setCancelable(this.isCancelable());
            pd.setMessage(getArguments().getString("message"));
            if (!TextUtils.isEmpty(getArguments().getString("title"))) {
                pd.setTitle(getArguments().getString("title"));
            }
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            return pd;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss avoids the IllegalStateException that commit throws after
        // onSaveInstanceState, at the cost that the dialog may be missing after state restoration.
        FragmentTransaction record = manager.beginTransaction();
        record.add(this, tag);
        record.commitAllowingStateLoss();
    }

}
