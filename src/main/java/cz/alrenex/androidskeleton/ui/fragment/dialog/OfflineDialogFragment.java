/*
 * Shows a no-internet dialog in two variants, chosen by the "with_logout" argument. Creating it
 * first reports the display and the flag to two analytics helpers; the second also receives
 * whether a network is available right now. With the flag, the title and message change and the
 * two buttons post TryAgainEvent or LogoutEvent to the app's rx bus. Without it, a single button
 * just closes the dialog.
 */
package cz.alrenex.androidskeleton.ui.fragment.dialog;

import app.util.common.LogUtils;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cz.alrenex.androidskeleton.tracking.GoogleAnalyticsHelper;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.domain.event.LogoutEvent;
import cz.alrenex.androidskeleton.domain.event.TryAgainEvent;
import cz.alrenex.androidskeleton.utils.NetworkUtils;

public class OfflineDialogFragment extends DialogFragment {

    /**
     * The empty bundle keeps getArguments() non-null, so when no flag is supplied getBoolean
     * returns false and the plain offline variant is shown.
     */
    public OfflineDialogFragment() {
        setArguments(new Bundle());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        GoogleAnalyticsHelper.sendEvent(
                "Offline dialog s pejskem",
                LogUtils.newStringBuilderWith("S odhlasenim: ").append(getArguments().getBoolean("with_logout")).toString()
        );
        App.appInstance.getFirebaseAnalyticsHelper().trackOfflineDialogShown(
                NetworkUtils.isNetworkAvailable(getContext()),
                getArguments().getBoolean("with_logout")
        );

        //BUILDER
        AlertDialog.Builder builder = new AlertDialog.Builder(
                getContext(), R.style.Theme_AppCompat_Light_Dialog_Alert
        );

        //MESSAGE
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_no_internet, null);
        final TextView txtMessage = view.findViewById(R.id.txt_message);

        //TITLE
        if (getArguments().getBoolean("with_logout", false)) {
            // Only the logout variant replaces the message; the plain variant keeps the text
            // defined in the layout.
            txtMessage.setText(R.string.first_run_error_dialog_message);
            builder.setTitle(R.string.first_run_error_dialog_title);
        } else {
            builder.setTitle(R.string.dialog_offline_title);
        }

        builder.setView(view);

        if (getArguments().getBoolean("with_logout", false)) {
            builder.setPositiveButton(R.string.dialog_offline_try_again, (di, i) -> App.appInstance
                    .rxBus
                    .eventSubject
                    .onNext(new TryAgainEvent()));
            builder.setNegativeButton(R.string.dialog_offline_logout, (di, i) -> App.appInstance
                    .rxBus
                    .eventSubject
                    .onNext(new LogoutEvent(null)));
        }
        else {
            builder.setPositiveButton(R.string.dialog_offline_cancel, null);
        }

        return builder.create();
    }
}
