/*
 * Backs a list of feed categories that can be reordered and swiped away. Each row shows the name,
 * an optional type label from getTypeLabel, an edit button and a reorder handle. Both listeners
 * are cast to EditFeedCategoriesFragment on click or touch, so they must be that fragment; a drag
 * uses its itemTouchHelper. onItemMove and onItemDismissed change the shared items list first and
 * then notify the view. isEnabled tells the swipe helper which rows it may act on.
 */
package cz.alrenex.androidskeleton.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.FeedCategory;
import cz.alrenex.androidskeleton.ui.adapter.base.BaseRecyclerViewAdapter;
import cz.alrenex.androidskeleton.ui.fragment.feed.EditFeedCategoriesFragment;
import cz.alrenex.androidskeleton.ui.view.ItemTouchHelperAdapter;
import cz.alrenex.androidskeleton.ui.view.RecyclerViewItemChangeListener;
import cz.alrenex.androidskeleton.ui.view.RecyclerViewItemEditListener;
import cz.alrenex.androidskeleton.ui.view.SwipeToDismissTouchHelper;

import java.util.Collections;

public class EditFeedCategoriesAdapter extends BaseRecyclerViewAdapter<FeedCategory> implements ItemTouchHelperAdapter,
        SwipeToDismissTouchHelper.EnabilityProvider {

    public final RecyclerViewItemChangeListener changeListener;
    /**
     * Cast to EditFeedCategoriesFragment when the edit button is clicked, and asked to open the
     * editor for that row's holder and category.
     */
    public final RecyclerViewItemEditListener<FeedCategory> editListener;

    public EditFeedCategoriesAdapter(RecyclerViewItemChangeListener changeListener, RecyclerViewItemEditListener<FeedCategory> editListener) {
        super();
        this.changeListener = changeListener;
        this.editListener = editListener;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, FeedCategory category) {
        final ViewHolder viewHolder = ((ViewHolder) holder);

        // An empty label, which is what digest and unlisted types give, hides the type line
        // instead of leaving a blank gap.
        final String typeLabel = getTypeLabel(category, viewHolder.mBtnEdit.getContext());
        if (TextUtils.isEmpty(typeLabel)) {
            viewHolder.mTxtTypeName.setVisibility(View.GONE);
        } else {
            viewHolder.mTxtTypeName.setVisibility(View.VISIBLE);
            viewHolder.mTxtTypeName.setText(getTypeLabel(category, viewHolder.mBtnEdit.getContext()));
        }
        viewHolder.mTxtName.setText(category.getName());

        // Only keyword and user-source categories show the edit button; other rows still get the
        // click listener, but the button is hidden.
        final boolean showEditButton = category.getType().equals("KEYWORDS")
                || category.getType().equals("USER_SOURCE");
        viewHolder.mBtnEdit.setVisibility(showEditButton ? View.VISIBLE : View.GONE);
        // Listeners are set again on every bind because holders are recycled, and a stale lambda
        // would act on the category the holder showed before.
        viewHolder.mBtnEdit.setOnClickListener((v) -> ((EditFeedCategoriesFragment) editListener).openCategoryEditor(viewHolder, category));
        viewHolder.mBtnReorder.setOnTouchListener((view, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // Starts dragging the item
                ItemTouchHelper touchHelper = ((EditFeedCategoriesFragment) changeListener).itemTouchHelper;
                touchHelper.startDrag(viewHolder);
            }
            // Returning false leaves the touch unconsumed, so the view's own handling still runs
            // after the drag has started.
            return false;
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_category, parent, false));
    }

    @Override
    public void onItemDismissed(int position) {
        // The model is removed before notifying with the same index, so the RecyclerView animates
        // out the matching row.
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Swapping neighbour by neighbour shifts every item between the two positions by one
        // instead of exchanging only the ends. For example, moving 0 to 2 in [A,B,C] gives [B,A,C]
        // and then [B,C,A].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemClear() {
    }

    /**
     * A CATEGORY whose article category exists and has an empty parent id is labelled top-level. A
     * CATEGORY with no article category, or with a parent id, is labelled a subcategory. DIGEST
     * and any unlisted type give an empty string.
     */
    public final String getTypeLabel(FeedCategory category, Context context) {
        switch (category.getType()) {
            case "CATEGORY":
                if (category.getArticleCategory() != null
                        && TextUtils.isEmpty(category.getArticleCategory().getParentId())) {
                    return context.getString(R.string.feed_category_type_category);
                }
                return context.getString(R.string.feed_category_type_subcatgory);

            case "REGION":
                return context.getString(R.string.feed_category_type_region);

            case "KEYWORDS":
                return context.getString(R.string.feed_category_type_keywords);

            case "USER_SOURCE":
            case "SOURCE":
                return context.getString(R.string.feed_category_type_source);

            case "DIGEST":
                return "";
        }
        return "";
    }

    @Override
    public boolean isEnabled(int index) {
        // A null list or an out-of-range index reports false instead of throwing, and digest rows
        // always report false.
        return items != null
                && index >= 0
                && index < items.size()
                && !"DIGEST".equals(items.get(index).getType());
    }

    /**
     * Holds the four row views, which ButterKnife binds in the constructor. The fields are public
     * so the binder can assign them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.txt_type_name)
        public TextView mTxtTypeName;

        @Bind(R.id.txt_name)
        public TextView mTxtName;

        @Bind(R.id.btn_edit)
        public View mBtnEdit;

        @Bind(R.id.btn_reorder)
        public View mBtnReorder;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
