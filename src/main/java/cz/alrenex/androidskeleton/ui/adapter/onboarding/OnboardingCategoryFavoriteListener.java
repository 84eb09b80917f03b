/*
 * Callback for a subcategories row: it flips a category's favorite flag, refreshes that model's
 * row if it is still in the adapter, then forwards to the adapter's favoriteListener.
 */
package cz.alrenex.androidskeleton.ui.adapter.onboarding;

import cz.alrenex.androidskeleton.domain.model.ArticleCategory;

import rx.functions.Action2;

public class OnboardingCategoryFavoriteListener implements Action2 {
    public final CategoriesOnboardingAdapter adapter;
    public final CategoriesModel_ model;

    public OnboardingCategoryFavoriteListener(CategoriesOnboardingAdapter adapter, CategoriesModel_ categoriesModel_) {
        this.adapter = adapter;
        this.model = categoriesModel_;
    }

    @Override
    public void call(Object categoryObject, Object checkedObject) {
        // Raw Action2: arguments of other types fail these casts with ClassCastException.
        ArticleCategory articleCategory = (ArticleCategory) categoryObject;
        Boolean checked = (Boolean) checkedObject;
        articleCategory.setFavorite(!articleCategory.isFavorite());
        int idx = this.adapter.getModelPosition(this.model);
        if (idx != -1) {
            this.adapter.notifyItemChanged(idx, null);
        }
        // checked is forwarded unchanged and is not recomputed from the flipped flag.
        this.adapter.favoriteListener.call(articleCategory, checked);
    }
}
