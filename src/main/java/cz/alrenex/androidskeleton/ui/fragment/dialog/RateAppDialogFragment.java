/*
 * Shows a non-cancelable dialog holding only a star rating bar, and hands the chosen rating back
 * to the target fragment. Both the constructor and the builder turn off cancelling, so the dialog
 * closes only when the bar is clicked with a rating that rounds above zero. That rating is then
 * passed as the result code of the target's onActivityResult.
 */
package cz.alrenex.androidskeleton.ui.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.tapmedia.tapito.R;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

public class RateAppDialogFragment extends DialogFragment {

    public RateAppDialogFragment() {
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert);

        View view = LayoutInflater.from(getContext()).inflate(com.tapmedia.tapito.R.layout.dialog_rate_app, null);

        SimpleRatingBar simpleRatingBar = view.findViewById(com.tapmedia.tapito.R.id.rating_rate_app);
        simpleRatingBar.setOnClickListener(v -> {
            // Rounds half up, so a rating of 3.6 becomes 4, while 0.4 becomes 0 and leaves the
            // dialog open.
            int rating = Math.round(simpleRatingBar.getRating());
            if (rating > 0) {
                dismissAllowingStateLoss();
                Fragment target = getTargetFragment();
                target.onActivityResult(getTargetRequestCode(), rating, null);
            }
        });

        // not cancelable, showing only the custom view
        builder.setCancelable(false);
        builder.setView(view);

        AlertDialog dialog = builder.create();

        return dialog;
    }

}
