/*
 * Callback for a category row: it flips the category's pinned flag, forwards to the adapter's
 * pinListener, then refreshes that model's row if it is still present.
 */
package cz.alrenex.androidskeleton.ui.adapter.onboarding;

import cz.alrenex.androidskeleton.domain.model.ArticleCategory;

import rx.functions.Action2;

public class OnboardingCategoryPinListener implements Action2 {
    public final CategoriesOnboardingAdapter adapter;
    public final CategoryModel_ model;

    public OnboardingCategoryPinListener(CategoriesOnboardingAdapter adapter, CategoryModel_ categoryModel_) {
        this.adapter = adapter;
        this.model = categoryModel_;
    }

    @Override
    public void call(Object categoryObject, Object checkedObject) {
        ArticleCategory articleCategory = (ArticleCategory) categoryObject;
        Boolean isChecked = (Boolean) checkedObject;
        articleCategory.setPinned(!articleCategory.isPinned());
        // The listener runs before the row refresh and sees the flag already flipped.
        this.adapter.pinListener.call(articleCategory, isChecked);
        // A position of -1 means the model is not among the adapter's rows, and no refresh
        // happens.
        int idx = this.adapter.getModelPosition(this.model);
        if (idx != -1) {
            this.adapter.notifyItemChanged(idx, null);
        }
    }
}
