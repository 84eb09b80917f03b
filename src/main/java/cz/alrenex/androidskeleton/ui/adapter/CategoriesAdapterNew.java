package cz.alrenex.androidskeleton.ui.adapter;

import com.airbnb.epoxy.EpoxyAdapter;
import com.airbnb.epoxy.EpoxyModel;

import cz.alrenex.androidskeleton.domain.model.ArticleCategory;

import rx.functions.Action1;
import rx.functions.Action2;

/**
 * Categories list {@link EpoxyAdapter}
 */
public class CategoriesAdapterNew extends EpoxyAdapter {

    /**
     * Public so per-model callbacks such as CategoryPinListener can reach both listeners
     * through the adapter.
     */
    public Action2<ArticleCategory, Boolean> pinListener;
    public Action1<ArticleCategory> clickListener;

    /**
     * {@link EpoxyAdapter} initialization
     * @param pinListener listener for category pin events
     * @param clickListener listener for categories
     */
    public CategoriesAdapterNew(Action2<ArticleCategory, Boolean> pinListener, Action1<ArticleCategory> clickListener) {

        this.pinListener = pinListener;
        this.clickListener = clickListener;
        // With stable ids off, row changes are signalled by position, as in notifyItemChanged.
        setHasStableIds(false);
    }

    /**
     * Public, so the per-model pin callbacks can find their model's row.
     */
    @Override
    public int getModelPosition(EpoxyModel<?> model) {
        return super.getModelPosition(model);
    }

    @Override
    public void addModel(EpoxyModel<?> model) {
        super.addModel(model);
    }

    @Override
    public void removeAllModels() {
        super.removeAllModels();
    }
}
