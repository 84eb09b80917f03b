package cz.alrenex.androidskeleton.ui.adapter.base;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of items; subclasses bind one item to its holder.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<T> items = new ArrayList<>();

    /**
     * Binds one item; subclasses that bind by position override onBindViewHolder instead.
     */
    public void bindItem(RecyclerView.ViewHolder holder, T item) {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem(holder, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void removeItem(int index) {
        items.remove(index);
        notifyDataSetChanged();
    }

    /**
     * Puts a removed item back at its index.
     */
    public void restoreItem(int index, T item) {
        items.add(index, item);
        notifyDataSetChanged();
    }
}
