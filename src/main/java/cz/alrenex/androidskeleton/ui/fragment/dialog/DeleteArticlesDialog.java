/*
 * Confirms deleting all saved articles in a dialog that cannot be canceled by back press or an
 * outside touch. Confirming calls the target fragment's onActivityResult directly, with
 * SavedArticlesFragment's delete request and result codes and an empty Intent. Canceling only
 * dismisses.
 */
package cz.alrenex.androidskeleton.ui.fragment.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.ui.fragment.SavedArticlesFragment;

public class DeleteArticlesDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert
        );
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View view = layoutInflater.inflate(R.layout.dialog_delete_saved_articles, null);

        // DialogFragment applies its own cancelable flag to the dialog it creates, so this
        // fragment-level call is the one that takes effect; the builder flag alone would be
        // overridden.
        setCancelable(false);
        builder.setTitle(R.string.dialog_delete_all);
        builder.setCancelable(false);

        builder.setView(view);

        builder.setPositiveButton(R.string.dialog_conflict_ok, (di, i) -> getTargetFragment().onActivityResult(
                SavedArticlesFragment.REQUEST_DELETE_ARTICLES,
                SavedArticlesFragment.RESULT_ARTICLES_DELETED,
                new Intent()
        ));

        builder.setNegativeButton(R.string.dialog_action_cancel, (di, i) -> dismiss());

        return builder.create();
    }
}
