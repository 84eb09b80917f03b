/*
 * Shows a multi-choice dialog for a MultiSelectListPreference and writes the chosen set back.
 * onPrepareDialogBuilder checks the items that match the stored values and seeds selectedValues.
 * The click listener edits that set and raises changed. onDialogClosed saves the set only on a
 * positive close after a change, then clears the flag.
 */
package cz.alrenex.androidskeleton.ui.fragment.preferences;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v14.preference.MultiSelectListPreference;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.DialogPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceDialogFragmentCompat;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MultiSelectListPreferenceDialogFragmentCompat extends PreferenceDialogFragmentCompat
        implements DialogPreference.TargetFragment {

    /**
     * Working selection, refilled from the preference each time the builder is prepared, so it
     * holds only stored values that are still offered as entry values.
     */
    public final Set<String> selectedValues = new HashSet<>();
    /**
     * Set by any click, so a dialog confirmed without touching anything neither calls the listener
     * nor writes.
     */
    public boolean changed;

    @Override
    public void onPrepareDialogBuilder(final AlertDialog.Builder builder) {
        final MultiSelectListPreference pref = getMultiSelectListPreference();

        if (pref.getEntries() == null
                || pref.getEntryValues() == null) {
            throw new IllegalStateException(
                    "MultiSelectListPreference requires an entries array and an entryValues array."
            );
        }

        MultiSelectListPreference preference = getMultiSelectListPreference();
        CharSequence[] items = preference.getEntryValues();
        Set<String> oldValues = preference.getValues();

        // One flag per entry value, true when the stored set contains it; e.g. entry values
        // {"a","b"} with stored {"b"} give {false, true}.
        boolean[] checked = new boolean[items.length];
        for (int i = 0; i < items.length; i++) {
            checked[i] = oldValues.contains(items[i].toString());
        }

        builder.setMultiChoiceItems(
                pref.getEntries(),
                checked,
                new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog,
                                        final int which,
                                        final boolean isChecked) {
                        changed = true;

                        if (isChecked) {
                            // The index which matches the entries array shown, so the same index
                            // in entryValues gives the value to add or remove.
                            selectedValues.add(pref.getEntryValues()[which].toString());
                        } else {
                            selectedValues.remove(pref.getEntryValues()[which].toString());
                        }
                    }
                }
        );

        // Stored values missing from entryValues are left out here, so a save drops them.
        selectedValues.clear();
        final Set<String> values = pref.getValues();
        for (final String value : values) {
            for (final CharSequence charSequence : pref.getEntryValues()) {
                if (TextUtils.equals(value, charSequence)) {
                    selectedValues.add(value);
                }
            }
        }
    }

    @Override
    public void onDialogClosed(final boolean positiveResult) {
        final MultiSelectListPreference pref = getMultiSelectListPreference();

        if (positiveResult && changed) {
            final Set<String> value = selectedValues;
            // The change listener can veto, and setValues runs only when it returns true.
            if (pref.callChangeListener(value)) {
                pref.setValues(value);
            }
        }

        changed = false;
    }

    public final MultiSelectListPreference getMultiSelectListPreference() {
        return (MultiSelectListPreference) this.getPreference();
    }

    /**
     * Ignores the requested key and returns this dialog's own preference.
     */
    @Override
    public Preference findPreference(final CharSequence charSequence) {
        return getPreference();
    }
}
