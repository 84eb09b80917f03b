package cz.alrenex.androidskeleton.ui.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertController;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.facebook.R;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

/**
 * Rating prompt that cannot be closed by back or an outside touch, because the constructor calls
 * setCancelable(false). Only a click that carries a rating above zero closes it.
 */
public class RateAppDialogFragment extends DialogFragment {

    public RateAppDialogFragment() {
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        AlertController.AlertParams params = new AlertController.AlertParams(new ContextThemeWrapper(activity,
                AlertDialog.a(activity, R.style.Theme_AppCompat_Light_Dialog_Alert)));

        View view = LayoutInflater.from(getContext()).inflate(com.tapmedia.tapito.R.layout.dialog_rate_app, null);

        SimpleRatingBar simpleRatingBar = (SimpleRatingBar) view.findViewById(com.tapmedia.tapito.R.id.rating_rate_app);
        simpleRatingBar.setOnClickListener(v -> {
            // The rounded star count becomes the resultCode, so 3.6 stars is sent as 4. A rating
            // of 0 keeps the dialog open.
            int rating = Math.round(simpleRatingBar.getRating());
            if (rating > 0) {
                dismissAllowingStateLoss();
                Fragment target = getTargetFragment();
                // A target fragment must be set before showing. A null target throws here, after
                // the dialog has already been dismissed.
                target.onActivityResult(getTargetRequestCode(), rating, null);
            }
        });

        // not cancelable, showing only the custom view
        params.r = false;
        params.z = view;
        params.y = 0;
        params.E = false;

        AlertDialog dialog = new AlertDialog(params.a, R.style.Theme_AppCompat_Light_Dialog_Alert);
        params.a(dialog.d);
        dialog.setCancelable(params.r);
        if (params.r) {
            dialog.setCanceledOnTouchOutside(true);
        }
        dialog.setOnCancelListener(params.s);
        dialog.setOnDismissListener(params.t);
        DialogInterface.OnKeyListener keyListener = params.u;
        if (keyListener != null) {
            dialog.setOnKeyListener(keyListener);
        }

        return dialog;
    }

}
