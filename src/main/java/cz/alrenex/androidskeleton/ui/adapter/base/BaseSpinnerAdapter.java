/*
 * ArrayAdapter for spinners that implements ThemedSpinnerAdapter. The getter and setter for the
 * drop-down theme only forward to a support Helper built from the adapter's context.
 */
package cz.alrenex.androidskeleton.ui.adapter.base;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.ThemedSpinnerAdapter;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * ArrayAdapter for spinners whose drop-down follows the toolbar's theme.
 */
public class BaseSpinnerAdapter<T> extends ArrayAdapter<T> implements ThemedSpinnerAdapter {

    public final LayoutInflater inflater;
    public final ThemedSpinnerAdapter.Helper themeHelper;

    public BaseSpinnerAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
        inflater = LayoutInflater.from(context);
        // Built from the same context as the adapter; it holds whatever drop-down theme is set
        // later.
        themeHelper = new ThemedSpinnerAdapter.Helper(context);
    }

    @Override
    public void setDropDownViewTheme(Resources.Theme theme) {
        // A Spinner calls this with its popup theme; the helper keeps it for drop-down views.
        themeHelper.setDropDownViewTheme(theme);
    }

    @Override
    public Resources.Theme getDropDownViewTheme() {
        return themeHelper.getDropDownViewTheme();
    }
}
