/*
 * Shows an age chooser. newInstance stores the starting age in the arguments, and onCreateDialog
 * inflates a layout holding a NumberPicker limited to 13 through 99, preselects that age and wraps
 * it in an alert dialog. Pressing the set button passes the picked value to the target fragment
 * through OnAgeSetListener. The caller must therefore set a target fragment implementing that
 * interface before the dialog is shown.
 */
package cz.alrenex.androidskeleton.ui.fragment.dialog;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.tapmedia.tapito.R;

import java.lang.reflect.Field;

public class AgePickerDialogFragment extends DialogFragment {

    /**
     * The age travels in the arguments bundle under "age" so it survives fragment recreation,
     * which a constructor parameter would not.
     */
    public static AgePickerDialogFragment newInstance(int age) {

        Bundle args = new Bundle();
        args.putInt("age", age);
        AgePickerDialogFragment fragment = new AgePickerDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_age, null);
        NumberPicker picker = view.findViewById(R.id.picker);

        // Tint the picker's selection divider via reflection
        for (Field pf : NumberPicker.class.getDeclaredFields()) {
            // The loop stops after the first field with that name; if no such field exists, the
            // picker keeps its default divider.
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(picker, new ColorDrawable(getResources().getColor(R.color.color_accent)));
                } catch (IllegalArgumentException | Resources.NotFoundException | IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }

        // When the "age" key is missing, 30 is preselected.
        final int age = getArguments().getInt("age", 30);

        picker.setMinValue(13);
        picker.setMaxValue(99);
        picker.setValue(age);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.dialog_age_title)
                .setNegativeButton(R.string.dialog_action_cancel, null)
                .setView(view)
                .setPositiveButton(R.string.dialog_age_set, (dialog, which) -> {
                    OnAgeSetListener listener = (OnAgeSetListener) getTargetFragment();
                    listener.onAgeSet(picker.getValue());
                });

        return builder.create();
    }


    public interface OnAgeSetListener {
        void onAgeSet(int age);
    }
}
