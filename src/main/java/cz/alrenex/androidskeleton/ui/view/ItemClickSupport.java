/*
 * Adds item click and long-click callbacks to a RecyclerView without changes to its adapter. get
 * keeps one instance per RecyclerView, stored as a view tag. The instance watches child attachment
 * and gives each attaching child the shared click and long-click listeners, which look up the
 * child's holder and report its adapter position.
 */
package cz.alrenex.androidskeleton.ui.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tapmedia.tapito.R;

public class ItemClickSupport {

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, int position, View v);
    }

    public interface OnItemLongClickListener {
        void onItemLongClicked(RecyclerView parentView, View childView, int position);
    }

    public final RecyclerView recyclerView;
    public OnItemClickListener itemClickListener;
    public OnItemLongClickListener itemLongClickListener;
    // click listener instance to be used with views
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // itemClickListener is read at click time, so a child that already has the shared
            // listener ignores clicks once the field is null.
            if (itemClickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the item's adapter
                // position is not known, and that value is passed on unchanged.
                itemClickListener.onItemClick(recyclerView, holder.getAdapterPosition(), v);
            }
        }
    };
    // long click listener instance to be used with views
    public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            if (itemLongClickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                int position = holder.getAdapterPosition();
                itemLongClickListener.onItemLongClicked(recyclerView, view, position);
                return true;
            }
            // With no long-click listener set, returning false leaves the long press unconsumed,
            // so the view may still deliver a click on release.
            return false;
        }
    };

    public RecyclerView.OnChildAttachStateChangeListener attachStateListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // A listener set after a child attached does not reach that child, because
            // installation happens only here.
            if (itemClickListener != null) {
                view.setOnClickListener(clickListener);
            }
            if (itemLongClickListener != null) {
                view.setOnLongClickListener(longClickListener);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            // we don't care about detaching
        }
    };

    public ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The tag stored under R.id.item_click_support is what get looks up, so an instance
        // created through the constructor is also found later.
        recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(attachStateListener);
    }

    public static ItemClickSupport get(RecyclerView recyclerView) {
        ItemClickSupport itemClickSupport = (ItemClickSupport) recyclerView.getTag(R.id.item_click_support);
        if (itemClickSupport == null) {
            itemClickSupport = new ItemClickSupport(recyclerView);
        }
        return itemClickSupport;
    }
}
