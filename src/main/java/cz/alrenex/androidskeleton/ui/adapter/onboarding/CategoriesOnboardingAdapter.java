/*
 * Epoxy adapter for choosing categories during onboarding. showCategories replaces all rows with
 * two per category, the category's own row followed by a row of its subcategories. It wires each
 * row's callbacks to flip the pinned or favorite flag, refresh that row, and forward to the
 * adapter's listeners.
 */
package cz.alrenex.androidskeleton.ui.adapter.onboarding;

import com.airbnb.epoxy.EpoxyAdapter;
import com.airbnb.epoxy.EpoxyModel;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.ArticleCategory;

import java.util.List;

import rx.functions.Action2;

public class CategoriesOnboardingAdapter extends EpoxyAdapter {

    /**
     * Read at click time by the row callbacks, so reassigning it changes what existing rows call.
     */
    public Action2<ArticleCategory, Boolean> pinListener;
    public final Action2<ArticleCategory, Boolean> favoriteListener;

    public CategoriesOnboardingAdapter(
            final Action2<ArticleCategory, Boolean> pinListener,
            final Action2<ArticleCategory, Boolean> favoriteListener) {
        this.pinListener = pinListener;
        this.favoriteListener = favoriteListener;
        setHasStableIds(false);
    }

    /**
     * Rebuilds the rows from scratch: for each category its own row, then its subcategories.
     */
    public void showCategories(List<ArticleCategory> categories) {
        models.clear();
        // With 3 categories the list gets 6 rows: category i at row 2i and its subcategories at
        // row 2i+1.
        for (ArticleCategory category : categories) {
            CategoryModel_ categoryModel = new CategoryModel_();
            categoryModel.category = category;
            // Inside this lambda, pinListener is the adapter's field; the model's own pinListener
            // is the lambda being set.
            categoryModel.pinListener = (pinned, isChecked) -> {
                // The flag is flipped before pinListener runs, so the listener sees the new state.
                pinned.setPinned(!pinned.isPinned());
                pinListener.call(pinned, isChecked);
                // A result of -1 means the model was not found among the rows, and the refresh is
                // skipped.
                int idx = getModelPosition(categoryModel);
                if (idx != -1) {
                    notifyItemChanged(idx, null);
                }
            };
            models.add(categoryModel);
            CategoriesModel_ categoriesModel = new CategoriesModel_();
            categoriesModel.categories = category.getSubcategories();
            categoriesModel.iconResource = R.drawable.ic_categories_plus;
            categoriesModel.followListener = (favorite, checked) -> {
                // Unlike the pin callback, this flips the flag and refreshes the row before it
                // forwards to favoriteListener.
                favorite.setFavorite(!favorite.isFavorite());
                int idx = getModelPosition(categoriesModel);
                if (idx != -1) {
                    notifyItemChanged(idx, null);
                }
                favoriteListener.call(favorite, checked);
            };
            categoriesModel.activeProvider = ArticleCategory::isFavorite;
            models.add(categoriesModel);
        }
        notifyDataSetChanged();
    }

    /**
     * Public, so the per-model pin callbacks can find their model's row.
     */
    @Override
    public int getModelPosition(EpoxyModel<?> model) {
        return super.getModelPosition(model);
    }
}
