/*
 * Spinner adapter for countries. Its closed view shows the country name, with an extra title line
 * when a title is given. Its drop-down rows colour the spinner's currently selected country in the
 * accent colour. Layout ids are chosen in the constructor and used by getView and getDropDownView
 * when they inflate.
 */
package cz.alrenex.androidskeleton.ui.adapter;

import android.content.Context;
import android.support.v7.widget.ThemedSpinnerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.Country;
import cz.alrenex.androidskeleton.ui.adapter.base.BaseSpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CountryAdapter extends BaseSpinnerAdapter implements ThemedSpinnerAdapter {

    /**
     * Read only in getDropDownView to find the selected position; when null, drop-down text
     * colours are not set.
     */
    public AdapterView spinner;
    public Context context;
    public String title;
    public int itemLayoutResId;
    public int dropDownLayoutResId;

    public CountryAdapter(Context context, AdapterView spinner) {
        this(context, null, new ArrayList<Country>(), spinner);
    }

    public CountryAdapter(Context context, String title, List<Country> countries, AdapterView spinner) {
        super(context, R.layout.item_country_toolbar_title_1, countries);

        this.context = context;
        this.title = title;
        this.spinner = spinner;

        // choose layout based on whether a title is set
        if (this.title == null) {
            itemLayoutResId = R.layout.item_country_toolbar_title_1;
        } else {
            itemLayoutResId = R.layout.item_country_toolbar_title_2;
        }

        dropDownLayoutResId = R.layout.item_country_toolbar_dropdown;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Choose good layout (some cases with title, some not)
        if (convertView == null) {
            // Only a fresh view is inflated with itemLayoutResId; a recycled convertView keeps the
            // layout it was made with.
            convertView = inflater.inflate(itemLayoutResId, parent, false);
        }

        Country country = getItem(position);
        if (country != null) {
            TextView txtTitle = convertView.findViewById(android.R.id.title);
            TextView txtSubtitle = convertView.findViewById(android.R.id.text1);

            // The title view is optional in the layout, while text1 is used without a check and
            // must exist.
            if (txtTitle != null) {
                txtTitle.setText(title);
            }

            txtSubtitle.setText(country.getName());

        }
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The theme helper's inflater makes drop-down rows follow the drop-down theme when one
            // has been set.
            convertView = themeHelper.getDropDownViewInflater().inflate(dropDownLayoutResId, parent, false);
        }

        Country r = getItem(position);
        if (r != null) {
            TextView txtName = convertView.findViewById(android.R.id.text1);
            // Colour is set only when a spinner is known; otherwise a recycled row keeps the
            // colour it had.
            if (spinner != null) {
                if (spinner.getSelectedItemPosition() == position) {
                    txtName.setTextColor(context.getResources().getColor(R.color.color_accent_dark));
                } else {
                    txtName.setTextColor(context.getResources().getColor(R.color.black));
                }
            }
            txtName.setAlpha(0.7f);
            txtName.setText(r.getName());

        }
        return convertView;
    }

    @Override
    public void setDropDownViewResource(int resource) {
        // Affects only rows inflated afterwards; recycled drop-down views keep their old layout.
        this.dropDownLayoutResId = resource;
    }


    @Override
    public Country getItem(int position) {
        return (Country) super.getItem(position);
    }
}
