/*
 * Generic callbacks for list items that can be clicked and checked.
 */
package cz.alrenex.androidskeleton.ui.listener;

public interface CheckableListItemListener<T> {

    public void onItemClick(T item);
    public void onItemChecked(T item, boolean checked);
}
