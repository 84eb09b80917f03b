/*
 * Collects free-text feedback in a dialog and reports it to the target fragment through
 * onActivityResult. It uses result code 0 when the feedback is sent and 1 when the cancel button
 * or a cancel of the dialog closes it. Each result carries an intent built by buildResultIntent
 * from the current text and feedbackRating. feedbackRating is saved to and restored from the
 * instance state, so it survives recreation. The text field is looked up again in onCreateDialog,
 * which must run before any result is built.
 */
package cz.alrenex.androidskeleton.ui.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tapmedia.tapito.R;

/**
 * Show dialog with feedback for user to fill in
 */
public class RateAppFeedbackDialogFragment extends DialogFragment {

    public EditText feedbackInput;
    public int feedbackRating = 0;

    @Override
    public void onCancel(DialogInterface dialog) {
        // A back press or outside touch reports the same result code 1 as the cancel button, with
        // whatever text has been typed so far.
        Fragment target = getTargetFragment();
        android.content.Intent intent = buildResultIntent();
        target.onActivityResult(getTargetRequestCode(), 1, intent);
        super.onCancel(dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if(savedInstanceState != null ) {
            this.feedbackRating = savedInstanceState.getInt("feedback_rating", 0);
        }

        FragmentActivity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert);

        View view = LayoutInflater.from(getContext())
                .inflate(com.tapmedia.tapito.R.layout.dialog_rate_app_feedback, null);

        feedbackInput = view.findViewById(com.tapmedia.tapito.R.id.edit_feedback);
        Button sendButton = view.findViewById(com.tapmedia.tapito.R.id.btn_feedback_send);
        Button cancelButton = view.findViewById(com.tapmedia.tapito.R.id.btn_feedback_cancel);

        // enable send button only when there is some feedback text
        feedbackInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text, even a single space, enables sending; clearing the field
                // disables it again.
                sendButton.setEnabled(s != null && s.length() > 0);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // send feedback to target
        sendButton.setOnClickListener(v -> {
            // Sending dismisses before reporting, while cancel reports before dismissing. dismiss
            // does not go through onCancel, so neither button produces a second result.
            dismissAllowingStateLoss();
            getTargetFragment().onActivityResult(getTargetRequestCode(), 0, buildResultIntent());
        });
        // cancel feedback
        cancelButton.setOnClickListener(v -> {
            getTargetFragment().onActivityResult(getTargetRequestCode(), 1, buildResultIntent());
            dismiss();
        });

        // dialog showing only the custom view
        builder.setView(view);

        AlertDialog dialog = builder.create();

        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Uses the same key as the result extra; onCreateDialog falls back to 0 when the key is
        // absent.
        outState.putInt("feedback_rating", feedbackRating);
    }

    /**
     * Build result intent with dialog data.
     *
     * @return Result intent with single string extra {@code feedback_text} and int
     * {@code feedback_rating}.
     */
    public final android.content.Intent buildResultIntent() {
        android.content.Intent intent = new android.content.Intent();
        // Reads the view inflated in onCreateDialog; a null text yields an empty string extra
        // rather than a missing one.
        Editable feedback = feedbackInput.getText();
        intent.putExtra("feedback_rating", feedbackRating);
        intent.putExtra("feedback_text", feedback != null ? feedback.toString() : "");
        return intent;
    }

}
