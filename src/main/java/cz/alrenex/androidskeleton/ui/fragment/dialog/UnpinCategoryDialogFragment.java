/*
 * Confirms unpinning an article category and reports the choice to the parent fragment through
 * onActivityResult with request code 15. Result code 0 means unpin, 1 means keep sources and 2
 * means cancel. Each result intent carries the fragment's arguments, so the receiver gets the
 * category back under the key cat. Each choice also sends an analytics event, and onResume
 * recolours the dialog's buttons once they exist.
 */
package cz.alrenex.androidskeleton.ui.fragment.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.TextView;

import cz.alrenex.androidskeleton.tracking.GoogleAnalyticsHelper;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.ArticleCategory;

public class UnpinCategoryDialogFragment extends BaseInfoDialogFragment {

    /**
     * The category is stored as a parcelable argument, so it survives recreation and is echoed in
     * every result.
     */
    public static UnpinCategoryDialogFragment newInstance(ArticleCategory category) {
        Bundle args = new Bundle();
        args.putParcelable("cat", category);
        UnpinCategoryDialogFragment fragment = new UnpinCategoryDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void populateMessage(TextView textMessage, AlertDialog.Builder builder) {
        builder.setOnCancelListener(dialog -> sendCancelResult());

        builder.setTitle(getString(R.string.unfollow_category_dialog_title));
        textMessage.setText(R.string.unfollow_category_dialog_message);
        builder.setPositiveButton(R.string.dialog_conflict_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getParentFragment().onActivityResult(15, 0, new Intent().putExtras(getArguments()));
                GoogleAnalyticsHelper.sendEvent("Odsledovani kategorie - dialog", "Odepnout");
            }
        });
        builder.setNegativeButton(R.string.unfollow_category_dialog_keep_sources, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getParentFragment().onActivityResult(15, 1, new Intent().putExtras(getArguments()));
                GoogleAnalyticsHelper.sendEvent("Odsledovani kategorie - dialog", "Zachovat");
            }
        });
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        sendCancelResult();
    }

    @Override
    public void onResume() {
        super.onResume();
        // getButton can return null when the buttons have not been created, which the null checks
        // cover; the negative button is dimmed and the positive one takes the accent colour.
        Button btnNegative = ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE);
        if (btnNegative != null) {
            btnNegative.setTextColor(ContextCompat.getColor(getContext(), R.color.black_50_alpha));
        }

        Button btnPostitive = ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        if (btnPostitive != null) {
            btnPostitive.setTextColor(ContextCompat.getColor(getContext(), R.color.color_accent));
        }
    }

    public final void sendCancelResult() {
        // Requires the dialog to be shown as a child of a fragment, since getParentFragment is
        // dereferenced directly.
        getParentFragment().onActivityResult(15, 2, new Intent().putExtras(getArguments()));
        GoogleAnalyticsHelper.sendEvent("Odsledovani kategorie - dialog", "Cancel");
    }
}
