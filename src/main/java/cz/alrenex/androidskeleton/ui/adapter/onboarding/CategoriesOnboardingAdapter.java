package cz.alrenex.androidskeleton.ui.adapter.onboarding;

import com.airbnb.epoxy.EpoxyAdapter;

import cz.alrenex.androidskeleton.domain.model.ArticleCategory;

import rx.functions.Action2;

/**
 * Epoxy adapter for onboarding categories; stable ids are turned off.
 */
public class CategoriesOnboardingAdapter extends EpoxyAdapter {

    public Action2<ArticleCategory, Boolean> pinListener;
    /**
     * pinListener may be replaced after construction, favoriteListener may not.
     */
    public final Action2<ArticleCategory, Boolean> favoriteListener;

    public CategoriesOnboardingAdapter(
            final Action2<ArticleCategory, Boolean> pinListener,
            final Action2<ArticleCategory, Boolean> favoriteListener) {
        this.pinListener = pinListener;
        this.favoriteListener = favoriteListener;
        setHasStableIds(false);
    }
}
