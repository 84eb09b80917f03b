/*
 * Lists widget categories as rows of a title and checkbox and keeps each WidgetCategoryItem's
 * checked flag in step with its checkbox. BaseRecyclerViewAdapter passes each holder and item to
 * bindItem, which sets the title and attaches listeners; tapping anywhere on the row flips the
 * checkbox, whose change listener writes the new state into the item.
 */
package cz.alrenex.androidskeleton.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.widget.WidgetCategoryItem;
import cz.alrenex.androidskeleton.ui.adapter.base.BaseRecyclerViewAdapter;

public class WidgetCategoriesAdapter extends BaseRecyclerViewAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_widget_category, parent, false));
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, Object item) {
        ViewHolder h = (ViewHolder) holder;
        WidgetCategoryItem widgetItem = (WidgetCategoryItem) item;

        h.mTitle.setText(widgetItem.getCategoryName());
        h.mCheckFollow.setChecked(h.mCheckFollow.isChecked());
        h.itemView.setOnClickListener(h::toggleCheckBox);
        // The listener is replaced on every bind, so a recycled holder writes only to the item it
        // currently shows.
        h.mCheckFollow.setOnCheckedChangeListener((buttonView, isChecked) ->
                ViewHolder.syncItemChecked(widgetItem, buttonView, isChecked));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.txt_title)
        public TextView mTitle;

        @Bind(R.id.chck_simple)
        public CheckBox mCheckFollow;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void toggleCheckBox(View view) {
            mCheckFollow.setChecked(!mCheckFollow.isChecked());
        }

        /**
         * Reads the state from the button itself, which equals isChecked for a change callback.
         */
        public static void syncItemChecked(WidgetCategoryItem widgetCategoryItem, CompoundButton buttonView, boolean isChecked) {
            widgetCategoryItem.setIsChecked(buttonView.isChecked());
        }
    }
}
