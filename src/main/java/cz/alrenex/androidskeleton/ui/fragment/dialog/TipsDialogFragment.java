/*
 * Shows queued tips one after another as full-screen dialogs. Callers add tips with addTip, which
 * rejects duplicate keys, then call show, which does nothing on an empty queue; each dialog
 * creation removes the head of the queue. Confirming a tip notifies the target fragment, or the
 * activity when there is none, and opens the next queued tip directly. The edit action notifies
 * the same receiver through the edit interface and does not advance the queue. isShowing is true
 * from show until the fragment's dialog is dismissed.
 */
package cz.alrenex.androidskeleton.ui.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.ui.view.tips.TipTargetView;
import cz.alrenex.androidskeleton.ui.view.tips.TipsView;
import cz.alrenex.androidskeleton.utils.UiUtils;

import java.util.ArrayList;

/**
 * DialogFragment zobrazuje Tips
 */
public class TipsDialogFragment extends DialogFragment {

    /**
     * Queue of tips still to show, in insertion order, with at most one entry per key because of
     * addTip.
     */
    public ArrayList<TipTargetView> pendingTips = new ArrayList<>();
    public boolean isShowing = false;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment TipsDialogFragment.
     */
    public static TipsDialogFragment newInstance(Fragment targetFragment) {
        TipsDialogFragment fragment = new TipsDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("is_lockscreen", false);
        fragment.setArguments(args);
        fragment.setTargetFragment(targetFragment, 0);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createNextDialog();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        isShowing = false;
        super.onDismiss(dialog);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (pendingTips.isEmpty())
            return;
        isShowing = true;
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    public final Dialog createNextDialog() {
        if (pendingTips.isEmpty()) {
            // With an empty queue the fragment stops showing a dialog and null is returned; the
            // chained call below only runs when the queue is non-empty.
            setShowsDialog(false);
            return null;
        }

        final TipTargetView tip = pendingTips.get(0);
        pendingTips.remove(0);

        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.view_tutorial, null);
        // The minimum size is the screen width and the default display's height, so the tutorial
        // layout covers the screen.
        layout.setMinimumWidth(UiUtils.getScreenWidth(getContext()));
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        layout.setMinimumHeight(wm.getDefaultDisplay().getHeight());

        FragmentActivity activity = getActivity();
        int theme = getArguments().getBoolean("is_lockscreen") ? R.style.TipsDialog_Lockscreen : R.style.TipsDialog;

        // dialog showing only the tutorial layout
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, theme);
        builder.setView(layout);
        final AlertDialog dialog = builder.create();
        setCancelable(true);

        // A tap on the layout itself closes this tip without a callback and without advancing the
        // queue.
        layout.setOnClickListener(view -> {
            if (dialog != null)
                dialog.dismiss();
        });

        ((TipsView) layout.findViewById(R.id.view_tip)).showTip(tip, getContext(), tip.key.equals("feed") || tip.key.equals("lockscreen"), view -> {
            dialog.dismiss();

            // The receiver must implement OnTipsConfirmListener, or the cast throws
            // ClassCastException.
            if (getTargetFragment() != null)
                ((OnTipsConfirmListener) getTargetFragment()).onTipConfirm(tip.key);
            else
                ((OnTipsConfirmListener) getActivity()).onTipConfirm(tip.key);

            if (!pendingTips.isEmpty())
                createNextDialog().show();

        }, view -> {
            dialog.dismiss();
            if (getTargetFragment() != null)
                ((OnTipsEditListener) getTargetFragment()).onTipEdit(tip.key);
            else
                ((OnTipsEditListener) getActivity()).onTipEdit(tip.key);
        });

        return dialog;
    }

    /**
     * Metoda pro zarazeni do fronty.
     * @param tipTargetView Tip
     * @return Zda je navrzeny dialog zaarazen jako dalsi pro zobrazeni
     */
    public boolean addTip(TipTargetView tipTargetView) {
        // Example: with a tip keyed feed queued, adding another feed tip returns false and leaves
        // the queue unchanged; any new key is appended and true is returned.
        for (TipTargetView tip : pendingTips) {
            if (tip.key.equals(tipTargetView.key))
                return false;
        }
        pendingTips.add(tipTargetView);


        return true;
    }

    /**
     * Interface pro listen na potvrzeni Tipu
     */
    public interface OnTipsConfirmListener {
        void onTipConfirm(String key);
    }

    /**
     * Interface pro listen na editaci Setting z Tipu
     */
    public interface OnTipsEditListener {
        void onTipEdit(String key);
    }
}
