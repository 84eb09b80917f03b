/*
 * Renders a list of categories as clickable labels in an animating container and reports each
 * click as its category. Two maps link every created Label to its category and back, and both are
 * rebuilt on each full bind. The click handler resolves labels through the first map, and a
 * pending category is collapsed to through the second after the next pre-draw. The holder records
 * which model last filled it, so rebinding the same model to the same holder with nothing pending
 * keeps the labels already there.
 */
package cz.alrenex.androidskeleton.ui.adapter.onboarding;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.dpizarro.autolabel.library.Label;
import com.jakewharton.rxbinding.view.RxView;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.ArticleCategory;
import cz.alrenex.androidskeleton.ui.view.AnimatingLabelContainer;

import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;
import rx.functions.Func0;

public class ExpandingCategoriesModel extends EpoxyModelWithHolder<ExpandingCategoriesModel.CategoriesHolder> {

    /**
     * Filled only by bind and cleared at the start of every rebuild, so both maps always describe
     * the labels currently in the bound container.
     */
    public HashMap<Label, ArticleCategory> mLabelToCategory = new HashMap<>();
    public HashMap<ArticleCategory, Label> mCategoryToLabel = new HashMap<>();
    public Action1<ArticleCategory> mClickListener;
    public List<ArticleCategory> mCategories;
    public int mIconResource;
    /**
     * When set, the next bind rebuilds even for the owning model, then collapses to this category
     * and clears it.
     */
    public ArticleCategory mPendingCategory;
    public CategoriesHolder mBoundHolder;

    @Override
    public void bind(CategoriesHolder holder) {
        mBoundHolder = holder;
        // The rebuild is skipped only when the holder already has labels created by this same
        // model and nothing is pending. A different model bound to a recycled holder always
        // rebuilds.
        if (holder.mLayoutCategories.getChildCount() > 0 && holder.mLabelsOwner == this
                && mPendingCategory == null) {
            return;
        }
        // debug message, built but not logged
        String debugMessage = "bind categories holder: " + hashCode() + " "
                + (mCategories.isEmpty() ? null : mCategories.get(0).getParentId());
        holder.mLayoutCategories.removeAllLabels();
        mLabelToCategory.clear();
        mCategoryToLabel.clear();
        holder.mLabelsOwner = this;
        for (ArticleCategory category : mCategories) {
            Drawable icon = null;
            // A resource id of 0 or less means no icon. Each label gets its own mutated drawable,
            // so changing one label's icon state leaves the others alone.
            if (mIconResource > 0) {
                icon = ContextCompat.getDrawable(holder.mLayoutCategories.getContext(), mIconResource).mutate();
            }
            Label label = new Label(holder.mLayoutCategories.getContext(),
                    category.getName(),
                    icon,
                    R.drawable.bgr_category_unselected,
                    ContextCompat.getColor(holder.mLayoutCategories.getContext(), R.color.color_primary));

            mLabelToCategory.put(label, category);
            mCategoryToLabel.put(category, label);
            holder.mLayoutCategories.addLabel(label);
        }
        if (mPendingCategory != null) {
            // Waits for the first pre-draw, when the new labels exist in the container, before
            // collapsing to the pending category's label. Returning false cancels that draw pass,
            // and first() ends the subscription after one event. Clearing the pending category
            // lets later binds skip the rebuild.
            RxView.preDraws(holder.mLayoutCategories, (Func0<Boolean>) () -> false).first().subscribe(v -> {
                holder.mLayoutCategories.setCollapsedStateByLabel(mCategoryToLabel.get(mPendingCategory));
                mPendingCategory = null;
            });
        }
        // The listener is installed only on a full rebuild. An early return keeps the handler from
        // the earlier bind of this same model.
        holder.mLayoutCategories.setOnLabelClickListener(label -> {
            mClickListener.call(mLabelToCategory.get(label));
        });
    }

    @Override
    public CategoriesHolder createNewHolder() {
        return new CategoriesHolder();
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_categories_expanding_categories;
    }

    public static class CategoriesHolder extends EpoxyHolder {
        @Bind(R.id.layout_categories) public AnimatingLabelContainer mLayoutCategories;
        ExpandingCategoriesModel mLabelsOwner;

        @Override
        public void bindView(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
