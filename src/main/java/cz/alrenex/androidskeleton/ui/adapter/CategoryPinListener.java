/*
 * Pin callback for one CategoryModel_ row. It flips the category's pinned flag and passes the
 * category and the received Boolean on to the adapter's pinListener. It then refreshes that
 * model's row.
 */
package cz.alrenex.androidskeleton.ui.adapter;

import cz.alrenex.androidskeleton.domain.model.ArticleCategory;
import cz.alrenex.androidskeleton.ui.adapter.onboarding.CategoryModel_;

import rx.functions.Action2;

public class CategoryPinListener implements Action2 {
    public final CategoriesAdapterNew adapter;
    public final CategoryModel_ model;

    public CategoryPinListener(CategoriesAdapterNew adapter, CategoryModel_ model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void call(Object v, Object p) {
        // Both arguments are cast unchecked, so anything other than an ArticleCategory and a
        // Boolean throws ClassCastException.
        ArticleCategory category = (ArticleCategory) v;
        Boolean pinned = (Boolean) p;
        category.setPinned(!category.isPinned());
        this.adapter.pinListener.call(category, pinned);
        int pos = this.adapter.getModelPosition(this.model);
        // A position of -1 means the model was not found in the adapter, so no row is refreshed.
        if (pos != -1) {
            this.adapter.notifyItemChanged(pos, null);
        }
    }
}
