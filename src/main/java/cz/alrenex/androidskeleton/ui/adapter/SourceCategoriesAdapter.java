/*
 * Shows a two-level category list in a RecyclerView where expanding a top-level row splices its
 * subcategories directly beneath it. visibleCategories is the only source for counting, typing and
 * binding rows, and the expand button's click handler edits that list in place and then sends
 * range notifications, so list and notifications must stay in step. Rows with an empty parent id
 * are top-level categories (type 0) with an expand button; any other row is a subcategory (type 1)
 * showing only its name.
 */
package cz.alrenex.androidskeleton.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.ArticleCategory;

import java.util.List;

public class SourceCategoriesAdapter extends RecyclerView.Adapter {

    public List<ArticleCategory> categories;
    public List<ArticleCategory> visibleCategories;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_source_category, parent, false));
            case 1:
                return new SubcategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_source_subcategory, parent, false));
            default:
                return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type comes from the parent id alone: null or empty means top-level (0), and both the
        // inflation in onCreateViewHolder and the cast in onBindViewHolder follow this.
        return TextUtils.isEmpty(visibleCategories.get(position).getParentId()) ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder baseHolder = (BaseViewHolder) holder;
        ArticleCategory category = visibleCategories.get(position);
        baseHolder.mTxtName.setText(category.getName());

        if (getItemViewType(position) == 0) {
            CategoryViewHolder categoryHolder = (CategoryViewHolder) baseHolder;
            // INVISIBLE rather than GONE keeps the button's layout space on rows without
            // subcategories.
            categoryHolder.mBtnExpand.setVisibility(category.getSubcategories() == null || category.getSubcategories().size() == 0 ?
                    View.INVISIBLE : View.VISIBLE);
            categoryHolder.mBtnExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean wasExpanded = false;
                    int position = 0;
                    // The row's index is looked up by id at click time, because earlier expansions
                    // or collapses may have shifted it since binding; if no id matches, position
                    // stays 0.
                    for (int i = 0; i < visibleCategories.size(); i++) {
                        if (visibleCategories.get(i).getId().equals(category.getId())) {
                            position = i;
                            break;
                        }
                    }

                    // The category counts as expanded when the row right after it is a
                    // subcategory; the last row has no following row and so counts as collapsed.
                    if (position != getItemCount() - 1 && !TextUtils.isEmpty(visibleCategories.get(position + 1).getParentId())) {
                        wasExpanded = true;
                    }

                    if (wasExpanded) {
                        List<ArticleCategory> subCategories = category.getSubcategories();
                        for (int i = 0; i < subCategories.size(); i++) {
                            // Removing at the same index each time works because every removal
                            // shifts the next subcategory up: with the parent at 2 and three
                            // subcategories at 3, 4 and 5, index 3 is removed three times.
                            visibleCategories.remove(position + 1);
                            String message = "removing on position " + (position + 1 + i);
                        }
                        notifyItemRangeRemoved(position + 1, subCategories.size());
                        categoryHolder.mBtnExpand.animate().rotation(0).start();
                    } else {
                        categoryHolder.mBtnExpand.animate().rotation(180).start();
                        List<ArticleCategory> subCategories = category.getSubcategories();
                        for (int i = 0; i < subCategories.size(); i++) {
                            String message = "inserting on position " + (position + 1 + i);
                            // Inserting at position + 1 + i keeps the subcategories in their own
                            // order right after the parent.
                            visibleCategories.add(position + 1 + i, subCategories.get(i));
                        }
                        notifyItemRangeInserted(position + 1, subCategories.size());
                    }
                }
            });

            // Holders are recycled, so the arrow's rotation is reset from the current list on
            // every bind: 180 when the next row is a subcategory (expanded), 0 otherwise.
            if (position == getItemCount() - 1 || TextUtils.isEmpty(visibleCategories.get(position + 1).getParentId())) {
                categoryHolder.mBtnExpand.setRotation(0);
            } else {
                categoryHolder.mBtnExpand.setRotation(180);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null visibleCategories shows as an empty list.
        return visibleCategories == null ? 0 : visibleCategories.size();
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.txt_category)
        public TextView mTxtName;

        public BaseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class CategoryViewHolder extends BaseViewHolder {

        @Bind(R.id.btn_expand)
        public View mBtnExpand;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class SubcategoryViewHolder extends BaseViewHolder {

        public SubcategoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
