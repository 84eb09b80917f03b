/*
 * Shows an update prompt built from a custom layout, with a message and optionally a postpone
 * button. Update logs analytics, opens the app update through Utils and finishes the activity. In
 * forced mode the postpone button is hidden, outside touches do nothing and back finishes the
 * activity. Otherwise postponing records the offered version in persistent preferences and
 * dismisses the dialog. The SPInteractor used for that is injected in the constructor, so the app
 * component must exist before the fragment is created.
 */
package cz.alrenex.androidskeleton.ui.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cz.alrenex.androidskeleton.tracking.GoogleAnalyticsHelper;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.utils.Utils;

import javax.inject.Inject;

public class UpdateAppDialogFragment extends DialogFragment {

    @Inject
    public SPInteractor spInteractor;

    /**
     * Runs on every instantiation, including recreation by the framework, so spInteractor is set
     * before onCreateDialog.
     */
    public UpdateAppDialogFragment() {
        ((DaggerAppComponent) App.appInstance.appComponent).updateAppDialogFragmentMembersInjector.injectMembers(this);
    }

    /**
     * webVersion is stored under current_version; with forceUpdate false and a webVersion of 42,
     * postponing later saves 42 as declined_update_version.
     */
    public static UpdateAppDialogFragment newInstance(boolean forceUpdate, String message, int webVersion) {
        Bundle args = new Bundle();
        args.putBoolean("force_update", forceUpdate);
        args.putString("message", message);
        args.putInt("current_version", webVersion);
        UpdateAppDialogFragment fragment = new UpdateAppDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int currentVersion = getArguments().getInt("current_version");
        boolean forceUpdate = getArguments().getBoolean("force_update");
        String message = getArguments().getString("message");
        TextView textMessage;
        Button btnUpdate, btnCancel;
        AlertDialog dialog, finalDialog;

        // A null or empty message falls back to the default string resource.
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.dialog_new_version_empty_message);
        }

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_new_version, null);

        textMessage = view.findViewById(R.id.txt_message);
        btnUpdate = view.findViewById(R.id.btn_update);
        btnCancel = view.findViewById(R.id.btn_cancel);

        textMessage.setText(message);

        btnUpdate.setOnClickListener(v -> {
            GoogleAnalyticsHelper.sendEvent("Aktualizace aplikace", "Aktualizovat");
            App.appInstance.getFirebaseAnalyticsHelper().logEvent("Update_dialog_confirm", null);
            Utils.openAppUpdate(getActivity());
            getActivity().finish();
        });

        if (forceUpdate) {
            btnCancel.setVisibility(View.GONE);
        } else {
            btnCancel.setOnClickListener(v -> {
                GoogleAnalyticsHelper.sendEvent("Aktualizace aplikace", "Odložit");
                App.appInstance.getFirebaseAnalyticsHelper().logEvent("Update_dialog_cancel", null);
                // apply writes asynchronously; each postpone overwrites the key, so only the
                // latest postponed version is kept.
                spInteractor.persistentPreferences.edit().putInt("declined_update_version", currentVersion).apply();
                dismiss();
            });
        }

        // dialog showing only the custom view
        FragmentActivity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.NewVersionDialogTheme);
        builder.setView(view);
        dialog = builder.create();

        finalDialog = dialog;

        if (forceUpdate) {
            finalDialog.setCanceledOnTouchOutside(false);

            // Returning true consumes the back key, so the dialog is not cancelled and the
            // activity is finished instead; other keys keep their default handling.
            finalDialog.setOnKeyListener((dialog1, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    getActivity().finish();
                    return true;
                } else {
                    return false;
                }
            });
        } else {
            // A non-forced dialog closes on an outside touch without storing a declined version,
            // since only the postpone button writes it.
            finalDialog.setCanceledOnTouchOutside(true);
        }
        return dialog;
    }

}
