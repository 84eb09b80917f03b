package cz.alrenex.androidskeleton.ui.fragment.dialog;

import app.shared.util.helpers.LogUtils;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.domain.event.LogoutEvent;
import cz.alrenex.androidskeleton.domain.event.TryAgainEvent;
import cz.alrenex.androidskeleton.utils.NetworkUtils;

public class OfflineDialogFragment extends DialogFragment {

    /**
     * An empty bundle makes "with_logout" read as false when the caller sets no arguments.
     */
    public OfflineDialogFragment() {
        setArguments(new Bundle());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        SafeParcelWriter.a(
                "Offline dialog s pejskem",
                LogUtils.stringBuilder("S odhlasenim: ").append(getArguments().getBoolean("with_logout")).toString()
        );
        // Logs whether the network is available now, together with the logout flag, each time the
        // dialog is built.
        App.appInstance.getFirebaseAnalyticsHelper().logOfflineDialog(
                NetworkUtils.isNetworkAvailable(getContext()),
                getArguments().getBoolean("with_logout")
        );

        //BUILDER
        AlertDialog.Builder builder = new AlertDialog.Builder(
                getContext(), com.facebook.R.style.Theme_AppCompat_Light_Dialog_Alert
        );

        //MESSAGE
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_no_internet, null);
        // The layout's default message is replaced only in the logout case.
        final TextView txtMessage = (TextView) view.findViewById(R.id.txt_message);

        //TITLE
        if (getArguments().getBoolean("with_logout", false)) {
            txtMessage.setText(R.string.first_run_error_dialog_message);
            builder.b(R.string.first_run_error_dialog_title);
        } else {
            builder.b(R.string.dialog_offline_title);
        }

        builder.b(view);

        // With logout, the try-again and logout buttons post events on the app bus. Otherwise a
        // single button with no listener only closes the dialog.
        if (getArguments().getBoolean("with_logout", false)) {
            builder.c(R.string.dialog_offline_try_again, (di, i) -> App.appInstance
                    .rxBus
                    .subject
                    .a(new TryAgainEvent()));
            builder.a(R.string.dialog_offline_logout, (di, i) -> App.appInstance
                    .rxBus
                    .subject
                    .a(new LogoutEvent(null)));
        }
        else {
            builder.c(R.string.dialog_offline_cancel, null);
        }

        return builder.a();
    }
}
